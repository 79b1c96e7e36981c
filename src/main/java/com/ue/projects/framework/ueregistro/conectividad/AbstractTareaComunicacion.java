package com.ue.projects.framework.ueregistro.conectividad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.dialog.UERegisterLoadingDialogFragment;
import com.ue.projects.framework.ueregistro.model.Constants;
import com.ue.projects.framework.ueregistro.model.UEResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Gestiona el dialogo de loading que se muestra antes del doInBackground y que se oculta
 * cuando se vuelve al onPostExecute (o onCancelled)
 * El error personalizado con los codigos se debe de controlar desde el doInBackground en las subclases
 */
public abstract class AbstractTareaComunicacion extends AsyncTask<String, Void, UEResponse> {

    /**
     * UI callbacks use this activity on the main thread for the task's whole lifetime.
     */
    protected RegistroActivity activity;
    private UERegisterLoadingDialogFragment dialogFragment;

    public AbstractTareaComunicacion(RegistroActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Dismisses any dialog left from an earlier show, so only one loading dialog is tracked.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }

        FragmentManager mgr = this.activity.getSupportFragmentManager();
        // Showing on a destroyed manager would throw. In that case no dialog is tracked and later
        // dismissal is skipped.
        if (!mgr.isDestroyed()) {
            dialogFragment = new UERegisterLoadingDialogFragment();

            dialogFragment.show(mgr, "dialogFragment");
        }
    }

    @Override
    protected void onPostExecute(UEResponse uResponse) {

        // Subclasses call this first, so the dialog is gone before they navigate or finish.
        // dismiss can throw IllegalStateException after the state is saved; that is only logged.
        try {

            if (dialogFragment != null) {
                dialogFragment.dismiss();
                dialogFragment = null;
            }

        } catch (IllegalStateException e) {

            Log.d("AbstractTareaComunicacion", "onPostExecute: " +e.getMessage());

        }

    }

    @Override
    protected void onCancelled() {
        // Cancellation runs this instead of onPostExecute, so the dialog must be dismissed here
        // too.
        super.onCancelled();

        try {

            if (dialogFragment != null) {
                dialogFragment.dismiss();
                dialogFragment = null;
            }

        } catch (IllegalStateException e) {

            Log.d("AbstractTareaComunicacion", "onCancelled: " + e.getMessage());

        }
    }


    /**
     * Metodo para cuando no se ha podido hacer una peticion por los parametros.
     *
     * @return Un objeto UEResponse con los valores para mostrar una alerta diferente
     */
    protected UEResponse getRespuestaErrorParametros() {
        // Stays null only if a JSON put fails.
        UEResponse uResponse = null;

        try {
            uResponse = new UEResponse();
            // Status "NOK" with codigo "-1" marks a parameter error, apart from the "ERR" codes
            // "-2" (server) and "-3" (offline).
            uResponse.setStatus("NOK");
            uResponse.setData(new JSONObject());
            uResponse.getData().put("codigo", Constants.ERROR_INTERNAL_CODIGO_FALTAN_PARAMETROS);
            uResponse.getData().put("mensaje", "Los parámetros para hacer la petición no son los esperados");
        } catch (JSONException je) {
            Log.e("UERegistro", je.getMessage() + "\n" + je.getLocalizedMessage());
        }

        return uResponse;
    }

    /**
     * Metodo para controlar cuando el doInBackground devuelve una respuesta null:
     * se genera una respuesta de error segun haya conexion o no
     *
     * @param uResponse Un objeto UEResponse con los valores para mostrar una alerta diferente
     */
    protected UEResponse getRespuestaIfNotExists(UEResponse uResponse) {
        UEResponse uResponseNull = null;

        // A non-null response is returned unchanged.
        if (uResponse == null) {

            try {
                ConnectivityManager cm = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);

                // No active network, or one that isn't connecting, gives "-3". Otherwise the null
                // result is treated as a server error, "-2".
                if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnectedOrConnecting()) {

                    uResponseNull = new UEResponse();
                    uResponseNull.setStatus("ERR");
                    uResponseNull.setData(new JSONObject());
                    uResponseNull.getData().put("codigo", Constants.ERROR_INTERNAL_CODIGO_SIN_CONECTIVIDAD);
                    uResponseNull.getData().put("mensaje", "Por favor, conecta tu dispositivo a Internet");

                } else {

                    uResponseNull = new UEResponse();
                    uResponseNull.setStatus("ERR");
                    uResponseNull.setData(new JSONObject());
                    uResponseNull.getData().put("codigo", Constants.ERROR_INTERNAL_CODIGO_ERROR_SERVIDOR);
                    uResponseNull.getData().put("mensaje", "Se ha producido un error de servidor al insertar los datos adicionales");

                }


            } catch (Exception je) {
                // If building the error response fails, null is returned.
                Log.e("UERegistro", je.getMessage() + "\n" + je.getLocalizedMessage());
            }

            uResponse = uResponseNull;
        }


        return uResponse;
    }


}
