/*
 * Asks for the current password before the account is deactivated on the portal. The main button
 * reads the field, and a non-empty value is passed with the portal name to a confirmation dialog.
 * That dialog is shown from the activity's fragment manager and handles the rest. An empty field
 * only gets an error hint, and the dialog is not opened.
 */
package com.ue.projects.framework.ueregistro.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.view.UEEditPasswordLayout;
import com.ue.projects.framework.uecomponents.view.UETextViewLayout;
import com.ue.projects.framework.ueregistro.dialog.UEDialogFragmenMiCuentaConfirmarDesactivacion;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

/**
 * Fragment para confirmar con la contraseña la desactivación de la cuenta
 */
public class FragmentMiCuentaBajaDesactivacionPortal extends FragmentWithTitle {

    public static final String TAG = "FragmentMiCuentaBajaDesactivacionPortal";

    private UEEditPasswordLayout input_password_registro_unico;

    public FragmentMiCuentaBajaDesactivacionPortal() {
        // Constructor vacío requerido por el FragmentManager, no usar directamente
    }

    public static FragmentMiCuentaBajaDesactivacionPortal getInstance() {
        return new FragmentMiCuentaBajaDesactivacionPortal();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mi_cuenta_baja_desactivacion_portal, container, false);
        UETextViewLayout textoTitulo = view.findViewById(R.id.texto_titulo_desactivar);
        input_password_registro_unico = view.findViewById(R.id.input_password_registro_unico);
        Button botonPrincipal = view.findViewById(R.id.boton_principal_registro_unico);

        // The header text is a format string filled with the portal name.
        textoTitulo.setText(getString(R.string.user_deregistration_marca_text, UtilUERegistro.obtenerNombrePortal()));

        botonPrincipal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String psw = input_password_registro_unico.getText();
                // Clearing first means a stale hint from an earlier empty attempt disappears once
                // a password is typed.
                input_password_registro_unico.removeError();
                // Only emptiness is checked here; the password itself is passed on unvalidated to
                // the confirmation dialog.
                if (!TextUtils.isEmpty(psw)) {
                    if (getActivity() != null) {
                        UEDialogFragmenMiCuentaConfirmarDesactivacion dialog = new UEDialogFragmenMiCuentaConfirmarDesactivacion();
                        dialog.setClave(psw);
                        dialog.setNombrePortal(UtilUERegistro.obtenerNombrePortal());
                        // Shown through the activity's manager with an empty tag, so each tap with
                        // a password opens another dialog instance.
                        dialog.show(getActivity().getSupportFragmentManager(), "");
                    }
                } else if (TextUtils.isEmpty(psw)) {
                    input_password_registro_unico.setError(getString(R.string.user_deregistration_cancel_account_hint_password));
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (getContext() != null && getContext().getResources().getBoolean(R.bool.mi_cuenta_customized)) {
                // The title is a fixed literal here rather than a string resource like the other
                // account screens use.
                setFragmentTitleCustom("Desactivación",
                        R.color.mi_cuenta_toolbar_bg,
                        R.color.mi_cuenta_toolbar_text,
                        R.color.mi_cuenta_toolbar_back_button);

                return;
            }
            setFragmentTitle("Desactivación");
        }
    }
}
