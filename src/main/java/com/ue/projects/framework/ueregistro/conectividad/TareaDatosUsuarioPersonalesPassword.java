/*
 * Changes the signed-in user's password with a PUT whose JSON body carries the login token, the
 * current and new password, and the portal. doInBackground sends the request, stores any refreshed
 * token and returns the parsed response, and onPostExecute then acts on its status. An "OK" status
 * parses the returned user data and pops the back stack. A "NOK" status shows a dialog built from
 * the server's "descripcion" and "codigo", where code 401 logs the user out and closes the
 * activity once the dialog is dismissed. Anything else shows the generic error dialog.
 */
package com.ue.projects.framework.ueregistro.conectividad;

import android.content.DialogInterface;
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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tarea encargada de la edición de la contraseña de usuario
 */
public class TareaDatosUsuarioPersonalesPassword extends AbstractTareaComunicacion {

    public TareaDatosUsuarioPersonalesPassword(RegistroActivity activity) {
        super(activity);
    }

    @Override
    protected void onPostExecute(UEResponse ueRegistroRespuesta) {
        super.onPostExecute(ueRegistroRespuesta);
        if (ueRegistroRespuesta != null && "OK".equals(ueRegistroRespuesta.getStatus())) {
            UtilParser.parserDatosPersonalesUsuario(activity, ueRegistroRespuesta);
            // Popping the back stack leaves the password screen and returns to the one beneath it
            // once the change is accepted.
            activity.getSupportFragmentManager().popBackStack();
        } else if (ueRegistroRespuesta != null && "NOK".equals(ueRegistroRespuesta.getStatus())) {
            UEDialogModal ueDialogModal = new UEDialogModal(activity);
            ueDialogModal.setTextTitle("Aviso de error");
            try {
                // getInt throws if "codigo" is missing. setText is
                // then skipped and the dialog shows with its title only.
                String errorText = ueRegistroRespuesta.getData().optString("descripcion");
                int errorCode = ueRegistroRespuesta.getData().getInt("codigo");
                // For 401 the server's description is shown unchanged, even when empty. Dismissing
                // the dialog logs out, sets RESULT_CANCELED and finishes the activity, so the
                // caller sees a cancelled flow.
                if (errorCode == 401) {
                    ueDialogModal.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            UERegistroManager.getInstance().logoutUsuario(activity);
                            activity.setResult(RegistroActivity.RESULT_CANCELED);
                            activity.finish();
                        }
                    });
                } else {
                    // Only non-401 errors fall back to a fixed message when "descripcion" is empty
                    // or absent, since optString returns an empty string for a missing key.
                    if (TextUtils.isEmpty(errorText)) {
                        errorText = "Ha surgido un error desconocido, por favor, inténtalo mas tarde.";
                    }
                }
                ueDialogModal.setText(errorText);
            } catch (Exception e) {
                Log.e("UERegistro", "Error al parsear la respuesta de la edición de la password");
            }
            ueDialogModal.show();
        } else {
            UEDialogModal ueDialogModal = new UEDialogModal(activity);
            ueDialogModal.setTextTitle(activity.getResources().getString(R.string.mensaje_titulo_error_generico));
            ueDialogModal.setText(activity.getResources().getString(R.string.mensaje_error_generico));
            ueDialogModal.show();
        }
    }

    @Override
    protected UEResponse doInBackground(String... params) {
        URL url;
        HttpURLConnection client = null;
        DataOutputStream dataOutputStream = null;
        UEResponse ueRegistroRespuesta = null;
        // Exactly three parameters are expected, in order: portal, current password, new password;
        // any other count returns the parameter-error response without making a request.
        if (params.length == 3) {
            String portal = params[0];
            String claveActual = params[1];
            String nuevaClave = params[2];
            try {
                // Unlike the personal-data fetch, this URL takes no format arguments; the portal
                // goes in the body instead.
                url = new URL(UtilUERegistro.obtenerDominioPortal() + activity.getString(R.string.url_put_datos_registro_editar_clave));
                client = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                client.setRequestMethod("PUT");
                client.setRequestProperty("Content-Type", "application/json");
                client.setDoOutput(true);
                client.setDoInput(true);
                client.connect();
                JSONObject jsonOutput = new JSONObject();
                jsonOutput.put("token", UERegistroManager.getInstance().getTokenLogin(activity));
                jsonOutput.put("claveActual", claveActual);
                jsonOutput.put("nuevaClave", nuevaClave);
                // The repeat field is filled from nuevaClave, so the repeat in the request always
                // equals the new password.
                jsonOutput.put("repeticionClave", nuevaClave);
                jsonOutput.put("portal", portal);
                OutputStream out = client.getOutputStream();
                dataOutputStream = new DataOutputStream(out);
                dataOutputStream.write(jsonOutput.toString().getBytes());
                dataOutputStream.flush();

                ueRegistroRespuesta = UtilParser.getUeRegistroRespuesta(client.getInputStream());
                // A returned token replaces the stored "pref_registro_token"; without one, the
                // stored token is kept.
                if (ueRegistroRespuesta.getToken() != null) {
                    SharedPreferences.Editor editor = activity.getSharedPreferences("UERegistroPreferences", activity.MODE_PRIVATE).edit();
                    editor.putString("pref_registro_token", ueRegistroRespuesta.getToken());
                    editor.apply();
                    Log.v("UERegistro", "Token recibido");
                } else {
                    Log.e("UERegistro", "datos Usuarios passNo se ha recibido ningun token para estar logado...");
                }
            } catch (JSONException | IOException e) {
                Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
            } finally {
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    } catch (IOException e2) {
                        Log.e("UERegistro", e2.getMessage() + "\n" + e2.getLocalizedMessage());
                    }
                }
                // Closing the stream and disconnecting run on every path, including after an
                // exception.
                if (client != null) {
                    client.disconnect();
                }
            }
        } else {
            ueRegistroRespuesta = getRespuestaErrorParametros();
        }
        return getRespuestaIfNotExists(ueRegistroRespuesta);
    }

}
