/*
 * Fetches the signed-in user's personal data from the portal with a POST that carries the stored
 * login token, stores what comes back, and can then open the account screen that matches the
 * requested code. doInBackground sets datosSolicitados from its second parameter and sends the
 * request. It saves any refreshed token and the "claveCreada" flag into the
 * "UERegistroPreferences" shared preferences, then returns the parsed UEResponse. onPostExecute
 * reads that same datosSolicitados field, so it depends on doInBackground having run first on the
 * same instance. An "OK" status parses and navigates, "NOK" reports an unknown user, and anything
 * else shows a generic error dialog; the optional listener is told in every case.
 */
package com.ue.projects.framework.ueregistro.conectividad;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.component.UEDialogModal;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaDatosAcceso;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaDatosPerfil;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaDatosPersonales;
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
 * Tarea encargada de consultar la información personal del usuario logado, tras la consulta de esta
 * se abrirá el fragment por el cual ha sido lanzada esta tarea, ya que usualmente se consulta
 * para mostrar una sección u otra de los datos personales y dicha información es necesario pintarla
 * y para pintarla debe consultarse primero.
 */
public class TareaDatosUsuarioPersonalesObtener extends AbstractTareaComunicacion {

    /**
     * Código que determina qué datos se solicitan y qué fragment se abre tras la consulta
     */
    private String datosSolicitados;

    /**
     * When false, an "OK" response is still parsed into the user data, but no fragment transaction
     * is made.
     */
    private boolean mNavigateToFragment;

    /**
     * Null unless the second constructor is used; when set, its onFinish runs at the end of
     * onPostExecute after whichever branch was taken.
     */
    private OnDataListener mOnDataListener;

    /**
     * For callers that only want the screen opened: navigation is on and no listener is set.
     */
    public TareaDatosUsuarioPersonalesObtener(RegistroActivity activity) {
        super(activity);
        mNavigateToFragment = true;
    }

    public TareaDatosUsuarioPersonalesObtener(RegistroActivity activity, boolean navigateToFragment, OnDataListener onDataListener) {
        super(activity);
        mOnDataListener = onDataListener;
        mNavigateToFragment = navigateToFragment;
    }

    @Override
    protected void onPostExecute(UEResponse ueRegistroRespuesta) {
        super.onPostExecute(ueRegistroRespuesta);
        // Parsing happens before the fragment swap, so the opened screen can draw the data that
        // has just been loaded.
        if (ueRegistroRespuesta != null && "OK".equals(ueRegistroRespuesta.getStatus())) {
            UtilParser.parserDatosPersonalesUsuario(activity, ueRegistroRespuesta);
            if (mNavigateToFragment) {
                // Code "1" opens the access fragment, "2" the profile fragment and "3" the
                // personal-data fragment; any other code opens nothing. Each one replaces the
                // registration frame and is added to the back stack under its tag, so back returns
                // to the previous screen.
                switch (datosSolicitados) {
                    case "1":
                        activity.getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out,
                                        android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                                .replace(R.id.frameLayoutUERegistro, FragmentMiCuentaDatosAcceso.getInstance(),
                                        "FragmentMiCuentaDatosAcceso")
                                .addToBackStack("FragmentMiCuentaDatosAcceso")
                                .commit();
                        break;
                    case "2":
                        activity.getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out,
                                        android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                                .replace(R.id.frameLayoutUERegistro, FragmentMiCuentaDatosPerfil.getInstance(),
                                        "FragmentMiCuentaDatosPerfil")
                                .addToBackStack("FragmentMiCuentaDatosPerfil")
                                .commit();
                        break;
                    case "3":
                        activity.getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out,
                                        android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                                .replace(R.id.frameLayoutUERegistro, FragmentMiCuentaDatosPersonales.getInstance(),
                                        "FragmentMiCuentaDatosPersonales")
                                .addToBackStack("FragmentMiCuentaDatosPersonales")
                                .commit();
                        break;
                }
            }
        } else if (ueRegistroRespuesta != null && "NOK".equals(ueRegistroRespuesta.getStatus())) {
            // A "NOK" status is handed to the manager's userUnknown instead of being shown as a
            // dialog here.
            UERegistroManager.getInstance().userUnknown(activity);
        } else {
            // Reached for a null response or for any status other than "OK" or "NOK".
            UEDialogModal ueDialogModal = new UEDialogModal(activity);
            ueDialogModal.setTextTitle(activity.getResources().getString(R.string.mensaje_titulo_error_generico));
            ueDialogModal.setText(activity.getResources().getString(R.string.mensaje_error_generico));
            ueDialogModal.show();
        }
        // Runs after success, "NOK" and generic errors alike, so a caller gets one onFinish per
        // execution.
        if (mOnDataListener != null) {
            mOnDataListener.onFinish();
        }
    }

    @Override
    protected UEResponse doInBackground(String... params) {
        URL url;
        HttpURLConnection client = null;
        DataOutputStream dataOutputStream = null;
        UEResponse ueRegistroRespuesta = null;
        // Exactly two parameters are expected, the portal and the data code, e.g. ("portalX",
        // "2"); any other count skips the network call and returns the parameter-error response.
        if (params.length == 2) {
            String portal = params[0];
            datosSolicitados = params[1];
            try {
                // The resource string is formatted with the portal and the code, so both travel in
                // the URL while the body carries only the token.
                url = new URL(UtilUERegistro.obtenerDominioPortal() + activity.getString(R.string.url_post_obtener_datos_personales, portal, datosSolicitados));
                Log.e("UERegistro", "Datos personales URL: " + url + " \n" + "- datos: " + datosSolicitados);
                client = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                client.setRequestMethod("POST");
                client.setRequestProperty("Content-Type","application/json");
                client.setDoOutput(true);
                client.setDoInput(true);
                client.connect();
                JSONObject jsonOutput = new JSONObject();
                jsonOutput.put("token", UERegistroManager.getInstance().getTokenLogin(activity));
                OutputStream out = client.getOutputStream();
                dataOutputStream = new DataOutputStream(out);
                // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
                dataOutputStream.write(jsonOutput.toString().getBytes());
                dataOutputStream.flush();

                // HttpURLConnection throws IOException from getInputStream on an HTTP error
                // status, which sends control to the catch block below.
                ueRegistroRespuesta = UtilParser.getUeRegistroRespuesta(client.getInputStream());
                Log.e("UERegistro", "Datos personales response: " + ueRegistroRespuesta.getData());

                // A returned token overwrites the stored "pref_registro_token"; when none comes
                // back, the previously stored token stays in place.
                if(ueRegistroRespuesta.getToken() != null) {
                    SharedPreferences.Editor editor = activity.getSharedPreferences("UERegistroPreferences", activity.MODE_PRIVATE).edit();
                    editor.putString("pref_registro_token", ueRegistroRespuesta.getToken());
                    editor.apply();
                    Log.v("UERegistro", "Token recibido");
                } else {
                    Log.e("UERegistro", "datos Usuarios personales No se ha recibido ningun token para estar logado...");
                }
                if (ueRegistroRespuesta.getDatosAdicionales() != null) {
                    JSONObject jsonObjectAdicional = ueRegistroRespuesta.getDatosAdicionales();
                    if (jsonObjectAdicional.has("datosPersonalesUsuario")) {
                        JSONObject jsonObjectPersonal = jsonObjectAdicional.optJSONObject("datosPersonalesUsuario");
                        if (jsonObjectPersonal != null) {
                            // A missing "claveCreada" key is stored as true, so only an explicit
                            // false records that no password has been created.
                            boolean claveCreada = jsonObjectPersonal.optBoolean("claveCreada", true);
                            SharedPreferences.Editor editor = activity.getSharedPreferences("UERegistroPreferences", activity.MODE_PRIVATE).edit();
                            editor.putBoolean("pref_clave_creada", claveCreada);
                            editor.apply();
                        }
                    }
                }
            } catch (JSONException | IOException e) {
                Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
                try {
                    if (client != null) {
                        // On failure the body is read from the error stream, so a server error
                        // reply can still become a UEResponse with its own status; if that read
                        // also fails, the response stays null.
                        ueRegistroRespuesta = UtilParser.getUeRegistroRespuesta(client.getErrorStream());
                    }
                } catch (IOException | JSONException e1) {
                    Log.e("UERegistro", e1.getMessage() + "\n" + e1.getLocalizedMessage());
                }
            } finally {
                // Closing the output stream and disconnecting happen on every path, including
                // after an exception.
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    } catch (IOException e2) {
                        Log.e("UERegistro", e2.getMessage() + "\n" + e2.getLocalizedMessage());
                    }
                }
                if (client != null) {
                    client.disconnect();
                }
            }
        } else {
            ueRegistroRespuesta = getRespuestaErrorParametros();
        }
        // A null response, left by a failure with no readable error body, is passed to
        // getRespuestaIfNotExists like any other.
        return getRespuestaIfNotExists(ueRegistroRespuesta);
    }

    /**
     * Lets a caller learn when the fetch and its handling have completed, whatever the outcome.
     */
    public interface OnDataListener {
        public void onFinish();
    }

}
