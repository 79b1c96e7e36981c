/*
 * Sends the user's additional registration fields and typologies to the portal as a background PUT
 * request. doInBackground builds a JSON body with the login token and both collections, sends it,
 * parses the reply, and persists any returned token and nick. A null result is replaced by the
 * base class's connectivity or server error. onPostExecute first lets the base class dismiss the
 * loading dialog, then either finishes the activity or asks it to show the error.
 */
package com.ue.projects.framework.ueregistro.conectividad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ue.projects.framework.library.R;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.model.CampoRegistro;
import com.ue.projects.framework.ueregistro.model.Tipologia;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.utils.UtilParser;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TareaDatosAdicionalesEnvio extends AbstractTareaComunicacion {

    private final Collection<Tipologia> tipologias;
    private final Collection<CampoRegistro> camposRegistro;
    /**
     * When false, a successful send leaves the activity open.
     */
    private final boolean mFinish;
    /**
     * Set while fields are serialized, from the value of the field whose code is NICK. If several
     * fields carry that code, the last one wins.
     */
    private String nickAdditionalData;


    /**
     * Defaults mFinish to true, so a successful send closes the activity.
     */
    public TareaDatosAdicionalesEnvio(RegistroActivity activity, @NonNull Collection<CampoRegistro> camposRegistro, @NonNull Collection<Tipologia> tipologias) {
        super(activity);
        this.camposRegistro = camposRegistro;
        this.tipologias = tipologias;
        this.mFinish = true;
    }

    public TareaDatosAdicionalesEnvio(RegistroActivity activity, @NonNull Collection<CampoRegistro> camposRegistro, @NonNull Collection<Tipologia> tipologias, boolean mFinish) {
        super(activity);
        this.camposRegistro = camposRegistro;
        this.tipologias = tipologias;
        this.mFinish = mFinish;
    }

    @Override
    protected void onPostExecute(UEResponse response) {
        super.onPostExecute(response);

        // A null response or any status other than OK goes to the error path. An OK response with
        // mFinish false does nothing beyond dismissing the dialog.
        if (response != null && "OK".equals(response.getStatus())) {
            if(mFinish) {
                activity.setResult(Activity.RESULT_OK);
                UERegistroManager.getInstance().cleanStaticAdditionalData();
                activity.finish();
            }
        } else {
            activity.mostrarErrorDatosAdicionalesEnvio(response);
        }

    }

    @Override
    protected UEResponse doInBackground(String... params) {
        UEResponse uResponse = null;

        HttpURLConnection httpConnection = null;
        DataOutputStream dataoutputStream = null;

        try {

            // The endpoint path comes from a string resource formatted with the portal code, and
            // it is appended to the portal domain.
            URL uri = new URL(UtilUERegistro.obtenerDominioPortal() + activity.getString(R.string.url_put_datos_adicionales, UERegistroManager.getInstance().getCodPortal()));

            httpConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(uri.openConnection());
            httpConnection.setRequestMethod("PUT");
            httpConnection.setRequestProperty("Content-Type", "application/json");
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);

            httpConnection.connect();

            // The body is an object holding the login token, a camposRegistro array and a
            // tipologias array. Each entry in the arrays has codigo, tipo and valor.
            JSONObject jLoginData = new JSONObject();
            jLoginData.put("token", UERegistroManager.getInstance().getTokenLogin(activity));

            JSONArray array = new JSONArray();
            JSONObject jObjecto;

            if (this.camposRegistro != null) {

                for (CampoRegistro campoRegistro : this.camposRegistro) {

                    jObjecto = new JSONObject();
                    jObjecto.put("codigo", campoRegistro.getCodCampo());
                    // The field type is sent as a number, so a codTipo of "3" becomes 3. A
                    // non-numeric value throws NumberFormatException, which is caught below and
                    // leaves uResponse null.
                    jObjecto.put("tipo", Integer.valueOf(campoRegistro.getCodTipo()));
                    jObjecto.put("valor", campoRegistro.getValor());

                    if (TextUtils.equals(campoRegistro.getCodCampo(), "NICK")){
                        nickAdditionalData = campoRegistro.getValor();
                    }

                    array.put(jObjecto);
                }

            }

            jLoginData.put("camposRegistro", array);


            JSONArray arrayTipologias = new JSONArray();

            if (this.tipologias != null) {

                for (Tipologia tipologia : this.tipologias) {

                    jObjecto = new JSONObject();
                    jObjecto.put("codigo", tipologia.getCodigo());
                    jObjecto.put("tipo", tipologia.getCodTipo());
                    jObjecto.put("valor", tipologia.getValor());

                    arrayTipologias.put(jObjecto);
                }

            }

            jLoginData.put("tipologias", arrayTipologias);

            dataoutputStream = new DataOutputStream(httpConnection.getOutputStream());

            // getBytes uses the platform default charset.
            dataoutputStream.write(jLoginData.toString().getBytes());
            dataoutputStream.flush();

            uResponse = UtilParser.getUeRegistroRespuesta(httpConnection.getInputStream());

            // The token and nick are stored only when the reply carries a token. The nick must
            // also be non-empty.
            if (uResponse.getToken() != null) {

                //Lo guardamos para persistir
                UERegistroManager.getInstance().putDatoPersonalUsuario(activity,"pref_registro_token",uResponse.getToken());

                if (nickAdditionalData != null && !TextUtils.isEmpty(nickAdditionalData)) {
                    UERegistroManager.getInstance().putDatoPersonalUsuario(activity, "nick", nickAdditionalData);
                }

                Log.v("UERegistro", "Token recibido");

            } else {
                Log.e("UERegistro", "Addicionales Envio No se ha recibido ningun token para estar logado...");
            }

        } catch (JSONException | IOException | NumberFormatException e) {

            // Any I/O, JSON or number failure is only logged, so the method falls through with a
            // null uResponse.
            Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());

        } finally {

            if (dataoutputStream != null) {
                try {
                    dataoutputStream.close();
                } catch (IOException e) {
                    Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
                }
            }

            // Closing the stream and disconnecting run on every path, including failures.
            if(httpConnection != null) {
                httpConnection.disconnect();
            }

        }

        // A null result becomes an ERR response whose code says whether the device lacks
        // connectivity or the server failed.
        return getRespuestaIfNotExists(uResponse);
    }

}
