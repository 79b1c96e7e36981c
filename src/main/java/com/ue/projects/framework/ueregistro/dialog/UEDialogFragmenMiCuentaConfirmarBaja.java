/*
 * DialogFragment that builds an AlertDialog with a cancel button and a confirm button. The clave
 * stored by setClave is read only when confirm is tapped, so it must be set before then. Cancel
 * only closes the dialog.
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
 * Asks the user to confirm deleting the account. On confirm the host RegistroActivity runs the
 * account deletion with the password set through setClave.
 */
public class UEDialogFragmenMiCuentaConfirmarBaja extends DialogFragment {

    /**
     * A plain field, not saved in arguments or instance state, so after the fragment is recreated
     * it is null until set again.
     */
    private String clave;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.ue_reg_baja)
                .setMessage("¿Seguro que quieres darte de baja? Se eliminará tu cuenta.")
                .setNegativeButton(R.string.ue_cancel, null)
                .setPositiveButton(R.string.ue_reg_baja, (dialog, which) -> {
                    // If the host is not a RegistroActivity, or getActivity returns null because
                    // the fragment is detached, confirming only closes the dialog.
                    if (getActivity() instanceof RegistroActivity) {
                        ((RegistroActivity) getActivity()).irMiCuentaBajaDesactivacionUnidadEditorialAccion(clave);
                    }
                })
                .create();
    }

    public void setClave(String clave) {
        this.clave = clave;
    }
}
