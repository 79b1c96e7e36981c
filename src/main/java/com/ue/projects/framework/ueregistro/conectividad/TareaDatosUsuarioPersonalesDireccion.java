package com.ue.projects.framework.ueregistro.conectividad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.component.UEDialogModal;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.utils.UtilParser;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the edited personal data (with the address) of the user with a PUT. On OK the data is
 * stored locally and the screen is popped; field errors go back to the personal data fragment.
 */
public class TareaDatosUsuarioPersonalesDireccion extends AbstractTareaComunicacion {

    private JSONObject datosPersonales;

    public TareaDatosUsuarioPersonalesDireccion(RegistroActivity activity) {
        super(activity);
    }

    public void setDatosPersonales(JSONObject datosPersonales) {
        this.datosPersonales = datosPersonales;
    }

    @Override
    protected void onPostExecute(UEResponse response) {
        super.onPostExecute(response);
        if (response != null && "OK".equals(response.getStatus())) {
            UtilParser.parserDatosPersonalesUsuario(activity, response);
            activity.getSupportFragmentManager().popBackStack();
        } else if (response != null && "NOK".equals(response.getStatus()) && response.getDatosAdicionales() != null) {
            activity.irMiCuentaDatosPersonalesErrores(response);
        } else if (response != null && "NOK".equals(response.getStatus())) {
            UEDialogModal dialogModal = new UEDialogModal(activity);
            dialogModal.setTextTitle("Aviso de error");
            String mensaje = response.getData() != null ? response.getData().optString("descripcion") : null;
            // Code 401 ends the session once the dialog is dismissed.
            if (response.getCodigo() == 401) {
                dialogModal.setOnDismissListener(dialog -> {
                    UERegistroManager.getInstance().logoutUsuario(activity);
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                });
            } else if (TextUtils.isEmpty(mensaje)) {
                mensaje = "Ha surgido un error desconocido, por favor, inténtalo mas tarde.";
            }
            dialogModal.setText(mensaje);
            dialogModal.show();
        } else {
            UtilUERegistro.showGenericError(activity);
        }
    }

    /**
     * One parameter: the portal code.
     */
    @Override
    protected UEResponse doInBackground(String... params) {
        UEResponse respuesta = null;
        if (params.length == 1 && datosPersonales != null) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(UtilUERegistro.obtenerDominioPortal() + activity.getString(R.string.url_put_datos_personales, params[0]));
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                urlConnection.setRequestMethod("PUT");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                JSONObject json = new JSONObject();
                json.put("token", UERegistroManager.getInstance().getTokenLogin(activity));
                json.put("portal", params[0]);
                json.put("datosPersonalesUsuario", datosPersonales);

                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.write(json.toString().getBytes());
                wr.flush();
                wr.close();

                respuesta = UtilParser.getUeRegistroRespuesta(urlConnection.getInputStream());
                if (!TextUtils.isEmpty(respuesta.getToken())) {
                    SharedPreferences settings = activity.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE);
                    settings.edit().putString("pref_registro_token", respuesta.getToken()).apply();
                }
            } catch (JSONException | IOException e) {
                Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        } else {
            respuesta = getRespuestaErrorParametros();
        }
        return getRespuestaIfNotExists(respuesta);
    }
}
