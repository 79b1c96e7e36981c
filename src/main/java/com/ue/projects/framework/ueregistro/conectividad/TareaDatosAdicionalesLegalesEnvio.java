/*
 * Reports the user's acceptance of the legal terms to the portal as a background PUT request
 * carrying only the login token. If the reply has a token, that token is written straight to the
 * UERegistroPreferences file. A null result is replaced by the base class's error response. After
 * the base class dismisses the loading dialog, an OK status moves the additional data fragment to
 * its next steps, and anything else makes the fragment show the legal send error.
 */
package com.ue.projects.framework.ueregistro.conectividad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ue.projects.framework.library.R;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.fragments.FragmentAdditionalData;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.utils.UtilParser;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TareaDatosAdicionalesLegalesEnvio extends AbstractTareaComunicacion {

    /**
     * Receives both outcome callbacks in onPostExecute.
     */
    private FragmentAdditionalData fragmentDatosAdicionales;


    public TareaDatosAdicionalesLegalesEnvio(RegistroActivity activity, FragmentAdditionalData fragmentDatosAdicionales) {
        super(activity);
        this.fragmentDatosAdicionales = fragmentDatosAdicionales;
    }

    @Override
    protected void onPostExecute(UEResponse response) {
        super.onPostExecute(response);

        // Success depends only on the status, so an OK reply without a token still advances the
        // flow.
        if (response != null && "OK".equals(response.getStatus())) {
           fragmentDatosAdicionales.goToSelectAdditionalSteps();
        } else {
            fragmentDatosAdicionales.errorLegalsSend();
        }

    }

    @Override
    protected UEResponse doInBackground(String... params) {

        UEResponse uResponse = null;

        HttpURLConnection httpConnection = null;
        DataOutputStream dataoutputStream = null;

        try {

            // Uses the same domain-plus-formatted-resource pattern as the other send task, with
            // the legal acceptance path.
            URL uri = new URL(UtilUERegistro.obtenerDominioPortal() + activity.getString(R.string.url_put_datos_adicionales_aceptacion_bases_legales, UERegistroManager.getInstance().getCodPortal()));

            httpConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(uri.openConnection());
            httpConnection.setRequestMethod("PUT");
            httpConnection.setRequestProperty("Content-Type", "application/json");
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);


            httpConnection.connect();

            // The body holds only the token; no field values are sent.
            JSONObject jLoginData = new JSONObject();
            jLoginData.put("token", UERegistroManager.getInstance().getTokenLogin(activity));

            dataoutputStream = new DataOutputStream(httpConnection.getOutputStream());

            dataoutputStream.write(jLoginData.toString().getBytes());
            dataoutputStream.flush();

            uResponse = UtilParser.getUeRegistroRespuesta(httpConnection.getInputStream());

            if (uResponse.getToken() !=null) {

                // The token is stored in a private preferences file under pref_registro_token. It
                // is saved with apply, so the write finishes asynchronously.
                SharedPreferences prefs = activity.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE);

                SharedPreferences.Editor ed = prefs.edit();

                //Lo guardamos para persistir
                ed.putString("pref_registro_token", uResponse.getToken());

                ed.apply();

                Log.v("UERegistro", "Token recibido");

            } else {
                Log.e("UERegistro", "Adicionales legales No se ha recibido ningun token para estar logado...");
            }

        } catch (JSONException | IOException e) {

            // Failures are only logged, which leaves uResponse null for the fallback below.
            Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());

        } finally {

            if (dataoutputStream != null) {
                try {
                    dataoutputStream.close();
                } catch (IOException e) {
                    Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
                }
            }

            if(httpConnection != null) {
                httpConnection.disconnect();
            }
        }

        // A null result becomes an ERR response, which onPostExecute routes to errorLegalsSend.
        return getRespuestaIfNotExists(uResponse);
    }
}
