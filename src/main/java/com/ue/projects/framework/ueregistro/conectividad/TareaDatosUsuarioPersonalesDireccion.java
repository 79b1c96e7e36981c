/*
 * The personal data JSON must be given to setDatosPersonales before the task runs; doInBackground
 * sends it nested under datosPersonalesUsuario in a PUT, with the login token and the portal,
 * keeping any returned token. onPostExecute sorts the response into four outcomes: OK stores the
 * data and pops the screen, NOK with extra data goes to the field errors, NOK without it shows a
 * dialog, and anything else, null included, shows the generic error.
 */
package com.ue.projects.framework.ueregistro.conectividad;

import android.app.Activity;
import android.text.TextUtils;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.component.UEDialogModal;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.utils.UtilParser;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import org.json.JSONObject;

/**
 * Sends the edited personal data (with the address) of the user with a PUT. On OK the data is
 * stored locally and the screen is popped; field errors go back to the personal data fragment.
 */
public class TareaDatosUsuarioPersonalesDireccion extends AbstractTareaJson {

    /**
     * Holds the same JSONObject passed to the setter, so changes made to it before the background
     * work runs are sent too.
     */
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
            // Taken from the descripcion field of the response data; with no data object the
            // message stays null.
            String mensaje = response.getData() != null ? response.getData().optString("descripcion") : null;
            // Code 401 ends the session once the dialog is dismissed.
            if (response.getCodigo() == 401) {
                // The listener is set before show, so however the dialog is dismissed, the user is
                // logged out, the result is set to RESULT_CANCELED and the activity finishes.
                dialogModal.setOnDismissListener(dialog -> {
                    UERegistroManager.getInstance().logoutUsuario(activity);
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                });
            } else if (TextUtils.isEmpty(mensaje)) {
                // The fallback text is used only when the code is not 401 and the description is
                // null or empty.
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
        // Both must hold, exactly one parameter and data already set; otherwise the parameter
        // error response is returned and no request is made.
        return getRespuestaIfNotExists(params.length == 1 && datosPersonales != null
            ? enviarJson("PUT", activity.getString(R.string.url_put_datos_personales, params[0]), true,
                "token", UERegistroManager.getInstance().getTokenLogin(activity), "portal", params[0], "datosPersonalesUsuario", datosPersonales)
            : getRespuestaErrorParametros());
    }
}
