package com.ue.projects.framework.ueregistro.conectividad;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ue.projects.framework.library.R;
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
 * Checks the token of a password recovery link. On OK the screen to set a new password opens
 * with the nil, token and usuarioAntiguo of the response; otherwise the error is shown.
 */
public class TareaRecuperarPasswordCheck extends AbstractTareaComunicacion {

    public TareaRecuperarPasswordCheck(RegistroActivity activity) {
        super(activity);
    }

    @Override
    protected void onPostExecute(UEResponse response) {
        super.onPostExecute(response);
        if (response != null && "OK".equals(response.getStatus())) {
            activity.irEstablecerNuevaPassword(response);
        } else {
            activity.showErrorConfirmRegister(response);
        }
    }

    /**
     * Parameters, in order: the link token and the old portal code (may be null).
     */
    @Override
    protected UEResponse doInBackground(String... params) {
        UEResponse respuesta = null;
        if (params.length == 2) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(UtilUERegistro.obtenerDominioPortal() + activity.getString(R.string.url_post_recuperar_password_check));
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                JSONObject json = new JSONObject();
                json.put("token", params[0]);
                json.put("old", params[1]);

                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.write(json.toString().getBytes());
                wr.flush();
                wr.close();

                respuesta = UtilParser.getUeRegistroRespuesta(urlConnection.getInputStream());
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
