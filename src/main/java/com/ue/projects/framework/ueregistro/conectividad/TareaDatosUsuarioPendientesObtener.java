/*
 * Fetches the signed-in user's pending data for a portal and CSP through a JSON POST, then returns
 * it to the calling activity as its result. doInBackground stores the portal and CSP codes in
 * fields, sends the CSP with the login token to a URL built from the portal, parses the reply and
 * saves any returned token. onPostExecute reads those same fields on the main thread. On "OK" it
 * puts them, with the reply's "datosAdicionales" object, into the result Intent and finishes with
 * RESULT_OK. On "NOK" it logs out, and any failure ends with RESULT_CANCELED after a dialog.
 */
package com.ue.projects.framework.ueregistro.conectividad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tarea asíncrona para obtener los datos pendientes del usuario logueado.
 */
public class TareaDatosUsuarioPendientesObtener extends AbstractTareaComunicacion {
    /**
     * Código del portal que se procesa.
     */
    private String codPortal;
    /**
     * Código del csp que se procesa.
     */
    private String codCSP;

    /**
     * Constructor principal de la tarea.
     *
     * @param pActivity actividad que lanza la tarea. Será utilizada para mostrar diálogos
     */
    public TareaDatosUsuarioPendientesObtener(RegistroActivity pActivity) {
        super(pActivity);
    }

    @Override
    protected void onPostExecute(UEResponse pData) {
        super.onPostExecute(pData);

        if (pData == null || !"OK".equals(pData.getStatus())) {
            // "NOK" is treated as an invalid user: the session is cleared right away, before the
            // dialog is shown, and dismissing it cancels and closes the activity.
            if (pData != null && "NOK".equals(pData.getStatus())) {
                UERegistroManager.getInstance().logoutUsuario(activity);

                UEDialogModal dialog = new UEDialogModal(activity);
                dialog.setTextTitle(activity.getString(R.string.invalid_user));
                dialog.setText(activity.getString(R.string.invalid_user_message));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface pDialog) {
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                });
                dialog.show();
            } else {
                // Null responses and other statuses get the generic error texts, and closing this
                // dialog also ends the activity with RESULT_CANCELED, so the caller always
                // receives a result.
                UEDialogModal dialog = new UEDialogModal(activity);
                dialog.setTextTitle(activity.getResources().getString(R.string.mensaje_titulo_error_generico));
                dialog.setText(activity.getResources().getString(R.string.mensaje_error_generico));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface pDialog) {
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                });
                dialog.show();
            }
        } else {
            Intent output = new Intent();

            try {
                // Extras are added only when a CSP code was given and the reply has data;
                // otherwise RESULT_OK is still sent with an Intent that has no extras.
                if (codCSP != null && (pData.getData() != null)) {
                    output.putExtra("extra_registro_csp", codCSP);
                    // getJSONObject throws if "datosAdicionales" is missing or not an object; the
                    // catch then leaves the CSP extra set but neither the data nor the portal
                    // extra, and the activity still returns RESULT_OK.
                    output.putExtra("datosAdicionales", pData.getData().getJSONObject("datosAdicionales").toString());
                    output.putExtra("extra_registro_codigo_portal", codPortal);
                }
            } catch (Exception exception) {
                Log.e("UERegistro", exception.getMessage() + "\n" + exception.getLocalizedMessage());
            }

            activity.setResult(Activity.RESULT_OK, output);
            activity.finish();
        }
    }

    @Override
    protected UEResponse doInBackground(String... pParams) {
        // Exactly two values are required, portal code then CSP code. They are kept in fields
        // because onPostExecute needs them, and AsyncTask makes values written here visible there.
        if (pParams.length == 2) {
            codPortal = pParams[0];
            codCSP = pParams[1];

            UEResponse respuesta = null;
            HttpURLConnection conn = null;
            DataOutputStream os = null;
            try {
                // The portal code fills the format argument of the URL resource, while the CSP
                // goes in the body.
                URL url = new URL(UtilUERegistro.obtenerDominioPortal() + activity.getString(R.string.url_post_obtener_informacion_usuario, codPortal));
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setDoOutput(true);
                conn.setDoInput(true);

                conn.connect();

                JSONObject jsonDatosPendientes = new JSONObject();
                // Body shape: {"csp": CSP code, "token": stored login token}.
                jsonDatosPendientes.put("csp", codCSP);
                jsonDatosPendientes.put("token", UERegistroManager.getInstance().getTokenLogin(activity));

                os = new DataOutputStream(conn.getOutputStream());
                os.write(jsonDatosPendientes.toString().getBytes());
                os.flush();

                // HTTP error statuses make this throw IOException, so respuesta stays null and is
                // passed on to getRespuestaIfNotExists.
                InputStream is = conn.getInputStream();
                respuesta = UtilParser.getUeRegistroRespuesta(is);

                // A returned token replaces the stored "pref_registro_token"; without one the old
                // token is kept and only an error is logged.
                if (respuesta.getToken() != null) {
                    SharedPreferences sp = activity.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorSP = sp.edit();
                    editorSP.putString("pref_registro_token", respuesta.getToken());
                    editorSP.apply();
                    Log.v("UERegistro", "Token recibido");
                } else {
                    Log.e("UERegistro", "datos Usuarios No se ha recibido ningun token para estar logado...");
                }
            } catch (JSONException | IOException e) {
                Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return getRespuestaIfNotExists(respuesta);
        } else {
            // With a wrong parameter count no request is made and codPortal and codCSP keep their
            // null values.
            UEResponse errorParametros = getRespuestaErrorParametros();
            return getRespuestaIfNotExists(errorParametros);
        }
    }
}
