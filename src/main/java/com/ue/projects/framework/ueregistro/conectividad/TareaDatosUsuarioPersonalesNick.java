/*
 * Changes the user's nick on a portal and reports the outcome. doInBackground takes the portal
 * code, the new nick and the password, sends them with the login token as a JSON PUT, saves any
 * returned token, and remembers the nick in a field. onPostExecute then acts on the reply. On
 * status OK it stores that nick in preferences and pops the current fragment. On NOK it shows the
 * server's error description, and for code 401 it logs out and closes the activity on dismiss. Any
 * other reply gets the generic error dialog.
 */
package com.ue.projects.framework.ueregistro.conectividad;

import android.app.Activity;
import android.content.Context;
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
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TareaDatosUsuarioPersonalesNick extends AbstractTareaComunicacion {

    /**
     * Set in doInBackground from the second parameter and read in onPostExecute, so it is
     * persisted only after the server accepts the change.
     */
    private String nick;

    public TareaDatosUsuarioPersonalesNick(RegistroActivity activity) {
        super(activity);
    }

    @Override
    protected void onPostExecute(UEResponse uEResponse) {
        super.onPostExecute(uEResponse);

        if (uEResponse != null && "OK".equals(uEResponse.getStatus())) {

            SharedPreferences settings = activity.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // The nick is written locally only on OK, so a rejected nick never overwrites the
            // stored one.
            editor.putString("nick", nick);
            editor.apply();

            // Pops the top back stack entry, leaving the edit screen for the fragment beneath it.
            activity.getSupportFragmentManager().popBackStack();

        } else {
            if (uEResponse != null && "NOK".equals(uEResponse.getStatus())) {
                UEDialogModal dialogModal = new UEDialogModal(activity);
                dialogModal.setTextTitle("Aviso de error");

                // If data is null or lacks "codigo", the exception is caught and the
                // dialog shows with its title only.
                try {
                    JSONObject data = uEResponse.getData();
                    String message = data.optString("descripcion");

                    // codigo decides how the dialog behaves. For 401, dismissing it logs out and
                    // finishes the activity with RESULT_CANCELED. For any other code, an empty
                    // descripcion is replaced with a fixed message; for example, codigo 409 with
                    // descripcion "" shows that fallback text.
                    switch (data.getInt("codigo")) {
                        case 401:
                            dialogModal.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    UERegistroManager.getInstance().logoutUsuario(activity);
                                    activity.setResult(Activity.RESULT_CANCELED);
                                    activity.finish();
                                }
                            });
                            break;
                        default:
                            if (TextUtils.isEmpty(message)) {
                                message = "Ha surgido un error desconocido, por favor, inténtalo mas tarde.";
                            }
                    }

                    // In the 401 case the text is the server's descripcion as received, even when
                    // it is empty.
                    dialogModal.setText(message);
                } catch (Exception e) {
                    Log.e("UERegistro", "Error al parsear la respuesta de la edición de la password");
                }

                dialogModal.show();
            } else {
                // Reached for a null response, or for a status that is neither OK nor NOK.
                UEDialogModal dialogModal = new UEDialogModal(activity);
                dialogModal.setTextTitle(activity.getResources().getString(R.string.mensaje_titulo_error_generico));
                dialogModal.setText(activity.getResources().getString(R.string.mensaje_error_generico));
                dialogModal.show();
            }
        }
    }

    @Override
    protected UEResponse doInBackground(String... params)
    {
        UEResponse ueResponse = null;

        // Exactly three parameters are required, in this order: portal code, nick, password. Any
        // other count gives the parameter-error response.
        if (params.length == 3){
            String codigoPortal = params[0];
            nick = params[1];
            String password = params[2];
            DataOutputStream objDataOutPutStream = null;
            HttpURLConnection urlConnection = null;
            try {
                // The portal code is used twice: it is substituted into the URL and also sent in
                // the body as portal.
                String uri = UtilUERegistro.obtenerDominioPortal() + activity.getString(R.string.url_put_datos_registro_editar_nick, codigoPortal);
                URL url = new URL(uri);
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                urlConnection.setRequestMethod("PUT");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                // The body carries four keys: token (the stored login token), nick, portal and
                // clave, which holds the password parameter.
                JSONObject datosBody = new JSONObject();
                datosBody.put("token", UERegistroManager.getInstance().getTokenLogin(activity));
                datosBody.put("nick", nick);
                datosBody.put("portal", codigoPortal);
                datosBody.put("clave", password);

                objDataOutPutStream = new DataOutputStream(urlConnection.getOutputStream());
                objDataOutPutStream.write(datosBody.toString().getBytes());

                objDataOutPutStream.flush();

                ueResponse = UtilParser.getUeRegistroRespuesta(urlConnection.getInputStream());

                // A returned token replaces the stored login token here; the nick itself is saved
                // only later, in onPostExecute.
                if(ueResponse.getToken() != null) {

                    SharedPreferences settings = activity.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("pref_registro_token", ueResponse.getToken());
                    editor.apply();

                    Log.v("UERegistro", "Token recibido");
                }else{
                    Log.e("UERegistro", "datos Usuarios nick No se ha recibido ningun token para estar logado...");
                }

            }catch (JSONException | IOException ex){
                // After a JSON or I/O error the nick field is already set, but onPostExecute
                // stores it only when the status is OK.
                Log.e("UERegistro", ex.getMessage() + "\n" + ex.getLocalizedMessage());
            }finally {

                if (objDataOutPutStream != null){
                    try {
                        objDataOutPutStream.close();
                    } catch (IOException e) {
                        Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
                    }
                }
                if (urlConnection != null){
                    urlConnection.disconnect();
                }
            }

        }
        else
        {
            // No request is made in this case, and the nick field keeps its previous value.
            ueResponse = this.getRespuestaErrorParametros();
        }

        return this.getRespuestaIfNotExists(ueResponse);
    }
}
