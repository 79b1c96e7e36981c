/*
 * Fetches the logged-in user's newsletter subscriptions and, when there are any, shows them in the
 * account newsletters screen. doInBackground posts the stored login token as JSON to a portal URL
 * built from its single parameter. It parses the returned list, attaches to each newsletter the
 * matching NewsletterDetail from NewsletterDetailsFetcher, and keeps the result in
 * newslettersWithDetails. It also saves any token the server returns. onPostExecute reads that
 * field: a non-empty list replaces the registration container with FragmentMiCuentaNewsletters, a
 * NOK status logs the user out behind an invalid-user dialog, and any other outcome shows a
 * generic error dialog.
 */
package com.ue.projects.framework.ueregistro.conectividad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.component.UEDialogModal;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaNewsletters;
import com.ue.projects.framework.ueregistro.model.Newsletter;
import com.ue.projects.framework.ueregistro.model.NewsletterDetail;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.utils.UtilParser;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TareaDatosUsuarioPersonalesNewslettersObtener extends AbstractTareaComunicacion {
    /**
     * Shared state between the two phases: doInBackground writes it only when the server list is
     * non-empty, so a null or empty value is what onPostExecute treats as failure.
     */
    private ArrayList<Newsletter> newslettersWithDetails;
    /**
     * Decides whether the newsletters fragment goes on the back stack. It defaults to false, so it
     * has to be set before the result is handled to take effect.
     */
    private boolean mIsFromMenu = false;

    public void isFromMenu(boolean fromMenu) {
        mIsFromMenu = fromMenu;
    }

    public TareaDatosUsuarioPersonalesNewslettersObtener(RegistroActivity activity) {
        super(activity);
    }

    /**
     * Guards all UI work in onPostExecute, because the activity may have finished or been
     * destroyed while the request ran. Its fragment manager and dialogs are then no longer usable.
     */
    private boolean isActivityAlive() {
        boolean alive = activity != null && !activity.isFinishing() && !activity.isDestroyed();
        if (!alive) {
            Log.w("UERegistro", "Activity ya no está activa. Se cancela onPostExecute.");
        }
        return alive;
    }


    @Override
    protected void onPostExecute(final UEResponse ueResponse){
        super.onPostExecute(ueResponse);
        if (!isActivityAlive()) return;
        // si se ha podido cargar la lista de newsletters con los detalles, entonces se pasa a mostrar otro fragment

        if (newslettersWithDetails != null && !newslettersWithDetails.isEmpty()) {

            // 1 = POP_BACK_STACK_INCLUSIVE: se vacía toda la pila
            activity.getSupportFragmentManager().popBackStackImmediate(null, 1);

            // From the menu the replace transaction is not recorded on the back stack; from
            // anywhere else it is recorded under the same tag, so it can be popped later.
            if (mIsFromMenu) {
                activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                        .replace(R.id.frameLayoutUERegistro, FragmentMiCuentaNewsletters.Companion.getInstance(newslettersWithDetails), "FragmentMiCuentaNewsletters")
                        .commit();

            } else {
                activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                        .replace(R.id.frameLayoutUERegistro, FragmentMiCuentaNewsletters.Companion.getInstance(newslettersWithDetails), "FragmentMiCuentaNewsletters")
                        .addToBackStack("FragmentMiCuentaNewsletters")
                        .commit();
            }

        } else {
            // An empty result with status NOK is handled as an invalid session. The user is logged
            // out before the dialog appears, and again on dismiss, just before the activity
            // finishes with RESULT_CANCELED.
            if (ueResponse != null && "NOK".equals(ueResponse.getStatus())) {

                UERegistroManager.getInstance().logoutUsuario(activity);

                UEDialogModal dialogModal = new UEDialogModal(activity);
                dialogModal.setTextTitle(activity.getString(R.string.invalid_user));
                dialogModal.setText(activity.getString(R.string.invalid_user_message));
                dialogModal.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        UERegistroManager.getInstance().logoutUsuario(activity);
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                });
                dialogModal.show();
            } else {
                // Any other outcome gets the generic error dialog. This includes a null response,
                // or an OK response whose list came back empty or could not be parsed.
                UEDialogModal dialogModal = new UEDialogModal(activity);
                dialogModal.setTextTitle(activity.getResources().getString(R.string.mensaje_titulo_error_generico));
                dialogModal.setText(activity.getResources().getString(R.string.mensaje_error_generico));
                dialogModal.show();
            }
        }
    }



    @Override
    protected UEResponse doInBackground(String... params) {
        UEResponse ueResponse = null;

        // Exactly one parameter is accepted: the value substituted into the newsletters URL. Any
        // other count yields the parameter-error response without a network call.
        if (params.length == 1){
            String parametro = params[0];
            DataOutputStream objDataOutPutStream = null;
            HttpURLConnection urlConnection = null;
            try {
                String uri = UtilUERegistro.obtenerDominioPortal() + activity.getString(R.string.url_post_datos_newsletters, parametro);
                URL url = new URL(uri);
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                // The body is a JSON object whose single key, token, holds the login token stored
                // by UERegistroManager.
                JSONObject datosBody = new JSONObject();
                datosBody.put("token", UERegistroManager.getInstance().getTokenLogin(activity));

                objDataOutPutStream = new DataOutputStream(urlConnection.getOutputStream());
                // getBytes() without arguments encodes the JSON text with the platform default
                // charset.
                objDataOutPutStream.write(datosBody.toString().getBytes());

                objDataOutPutStream.flush();

                // Reading the input stream completes the exchange and blocks until the server
                // replies. The whole reply is parsed into a UEResponse first, and the newsletter
                // list is then extracted from it.
                ueResponse = UtilParser.getUeRegistroRespuesta(urlConnection.getInputStream());

                // obtenemos la lista de newsletters del servidor
                ArrayList<Newsletter> newsletters = UtilParser.parserDatosPersonalesNewsletters(ueResponse);

                // si se ha podido cargar la lista de newsletters, se procede a obtener la lista de newsletter con los detalles
                if (newsletters != null && !newsletters.isEmpty()) {
                    // Details are fetched once for the whole list rather than once per newsletter,
                    // and are then matched in memory.
                    NewsletterDetailsFetcher detailsFetcher = new NewsletterDetailsFetcher();
                    List<NewsletterDetail> newsletterDetailList = detailsFetcher.getDetails();

                    // se añaden los detalles correspondientes para cada newsletter de la lista
                    for (Newsletter newsletter : newsletters) {
                        // Newsletters are matched by id, comparing the numeric code converted to a
                        // string with the detail id; for example, codigo 12 matches id "12". The
                        // first match wins, and newsletters with no match never get setDetail
                        // called.
                        for (NewsletterDetail detail : newsletterDetailList) {
                            if (String.valueOf(newsletter.getCodigo()).equals(detail.getId())) {
                                newsletter.setDetail(detail);
                                break;
                            }
                        }
                    }

                    newslettersWithDetails = newsletters;
                }


                // A token in the reply replaces the stored login token, so later requests use the
                // refreshed value.
                if(ueResponse.getToken() != null) {

                    SharedPreferences settings = activity.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("pref_registro_token", ueResponse.getToken());
                    editor.apply();

                    Log.v("UERegistro", "Token recibido");
                }else{
                    Log.e("UERegistro", "datos Usuarios newsletter obtener No se ha recibido ningun token para estar logado...");
                }

            }catch (JSONException | IOException ex){
                Log.e("UERegistro", ex.getMessage() + "\n" + ex.getLocalizedMessage());
            }finally {

                // Closing the stream and disconnecting run on every path, success or error; a
                // failing close is only logged.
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
            ueResponse = this.getRespuestaErrorParametros();
        }

        // The response may still be null after an error; it is passed through
        // getRespuestaIfNotExists before being returned.
        return this.getRespuestaIfNotExists(ueResponse);
    }
}
