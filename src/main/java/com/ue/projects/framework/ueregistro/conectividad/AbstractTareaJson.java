package com.ue.projects.framework.ueregistro.conectividad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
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
 * A task that sends a JSON body to a path of the registration portal and parses its answer.
 */
public abstract class AbstractTareaJson extends AbstractTareaComunicacion {

    public AbstractTareaJson(RegistroActivity activity) {
        super(activity);
    }

    /**
     * Sends the pairs key, value of clavesValores as a JSON object with the method to the portal's
     * ruta. With guardarToken a token in the answer is kept as the login token. Null if it fails.
     */
    protected UEResponse enviarJson(String metodo, String ruta, boolean guardarToken, Object... clavesValores) {
        UEResponse respuesta = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(UtilUERegistro.obtenerDominioPortal() + ruta);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setRequestMethod(metodo);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.connect();

            JSONObject json = new JSONObject();
            for (int i = 0; i < clavesValores.length; i += 2) {
                json.put((String) clavesValores[i], clavesValores[i + 1]);
            }

            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.write(json.toString().getBytes());
            wr.flush();
            wr.close();

            respuesta = UtilParser.getUeRegistroRespuesta(urlConnection.getInputStream());
            if (guardarToken && !TextUtils.isEmpty(respuesta.getToken())) {
                activity.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE).edit()
                    .putString("pref_registro_token", respuesta.getToken()).apply();
            }
        } catch (JSONException | IOException e) {
            Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return respuesta;
    }
}
