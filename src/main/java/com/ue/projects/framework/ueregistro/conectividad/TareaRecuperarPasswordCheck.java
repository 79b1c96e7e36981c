package com.ue.projects.framework.ueregistro.conectividad;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.model.UEResponse;

/**
 * Checks the token of a password recovery link. On OK the screen to set a new password opens
 * with the nil, token and usuarioAntiguo of the response; otherwise the error is shown.
 */
public class TareaRecuperarPasswordCheck extends AbstractTareaJson {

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
        return getRespuestaIfNotExists(params.length == 2
            ? enviarJson("POST", activity.getString(R.string.url_post_recuperar_password_check), false, "token", params[0], "old", params[1])
            : getRespuestaErrorParametros());
    }
}
