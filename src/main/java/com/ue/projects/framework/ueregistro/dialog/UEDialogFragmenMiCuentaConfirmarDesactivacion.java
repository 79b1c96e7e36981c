/*
 * Builds a confirm/cancel alert whose message names the portal. The portal name and the password
 * come only from the setters, so they must be set before the dialog is shown. A portal name never
 * set appears as the word null in the message, because Java string concatenation prints null that
 * way.
 */
package com.ue.projects.framework.ueregistro.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;

/**
 * Asks the user to confirm deactivating the profile on the portal. On confirm the host
 * RegistroActivity runs the deactivation with the password set through setClave.
 */
public class UEDialogFragmenMiCuentaConfirmarDesactivacion extends DialogFragment {

    /**
     * Both values live only in these fields. Neither is put in the arguments bundle or the saved
     * state.
     */
    private String clave;
    private String nombrePortal;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("Desactivación")
                .setMessage("¿Seguro que quieres desactivar tu perfil en " + nombrePortal + "?")
                .setNegativeButton(R.string.ue_cancel, null)
                .setPositiveButton("Desactivar", (dialog, which) -> {
                    // If the host is any other activity, or the fragment is detached, Desactivar
                    // only closes the dialog.
                    if (getActivity() instanceof RegistroActivity) {
                        ((RegistroActivity) getActivity()).irMiCuentaBajaDesactivacionPortalAccion(clave);
                    }
                })
                .create();
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public void setNombrePortal(String nombrePortal) {
        this.nombrePortal = nombrePortal;
    }
}
