/*
 * doInBackground reads the whole image behind a content Uri into memory, Base64-encodes it without
 * line breaks and sends it through enviarJson as a PUT, together with the login token and the
 * portal, asking enviarJson to keep any token in the answer. The result passes through
 * getRespuestaIfNotExists and then reaches onPostExecute on the main thread, after the base class
 * handling of the response.
 */
package com.ue.projects.framework.ueregistro.conectividad;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.model.UEResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Uploads the chosen avatar image (Base64 in a JSON PUT). On OK the returned avatar URL is stored
 * and the screen is popped; otherwise the error is shown.
 */
public class TareaDatosUsuarioPersonalesAvatar extends AbstractTareaJson {

    public TareaDatosUsuarioPersonalesAvatar(RegistroActivity activity) {
        super(activity);
    }

    @Override
    protected void onPostExecute(UEResponse response) {
        super.onPostExecute(response);
        if (response != null && "OK".equals(response.getStatus())) {
            JSONObject datos = response.getDatosAdicionales();
            // Only a non-empty urlAvatar in the extra data is stored; an OK without it still pops
            // the screen and leaves the stored avatar unchanged.
            if (datos != null && !TextUtils.isEmpty(datos.optString("urlAvatar"))) {
                UERegistroManager.getInstance().putDatoPersonalUsuario(activity, "urlAvatar", datos.optString("urlAvatar"));
            }
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.showErrorConfirmRegister(response, "Aviso de error");
        }
    }

    /**
     * Parameters, in order: the portal code and the image Uri as a string.
     */
    @Override
    protected UEResponse doInBackground(String... params) {
        UEResponse respuesta = null;
        // Any count other than two yields the parameter error response without opening the image
        // or the network.
        if (params.length == 2) {
            // try-with-resources closes the stream even when reading or sending fails.
            try (InputStream imagen = activity.getContentResolver().openInputStream(Uri.parse(params[1]))) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int leidos;
                // openInputStream can return null, in which case the loop is skipped and an empty
                // byte array is encoded and sent.
                while (imagen != null && (leidos = imagen.read(buffer)) != -1) {
                    // Copies at most 8192 bytes per read; when each read fills the buffer, a
                    // 20000-byte image takes reads of 8192, 8192 and 3616 before read returns -1.
                    bytes.write(buffer, 0, leidos);
                }

                respuesta = enviarJson("PUT", activity.getString(R.string.url_put_datos_registro_editar_avatar, params[0]), true,
                    "token", UERegistroManager.getInstance().getTokenLogin(activity), "portal", params[0],
                    "avatar", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                // The failure is only logged, leaving respuesta null.
                Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
            }
        } else {
            respuesta = getRespuestaErrorParametros();
        }
        // respuesta is null here after an IOException or a failed request, and in every case goes
        // through getRespuestaIfNotExists before onPostExecute.
        return getRespuestaIfNotExists(respuesta);
    }
}
