/*
 * Shows a password field and a main button. When the button is pressed with a non-empty password
 * while the fragment is attached, the password goes to a UEDialogFragmenMiCuentaConfirmarBaja
 * dialog, which is shown through the activity's support fragment manager; an empty password marks
 * the field with an error instead. The toolbar title is set on each resume, using the
 * account-section colors when the mi_cuenta_customized flag is true.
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
import com.ue.projects.framework.ueregistro.dialog.UEDialogFragmenMiCuentaConfirmarBaja;

public class FragmentMiCuentaBajaDesactivacionUnidadEditorial extends FragmentWithTitle {

    public static final String TAG = "FragmentMiCuentaBajaDesactivacionUnidadEditorial";

    /**
     * Kept as a field so the click listener reads the text the user has typed at the moment of the
     * press, not when the view was built.
     */
    private UEEditPasswordLayout input_password_registro_unico;

    public static FragmentMiCuentaBajaDesactivacionUnidadEditorial getInstance() {
        return new FragmentMiCuentaBajaDesactivacionUnidadEditorial();
    }

    public FragmentMiCuentaBajaDesactivacionUnidadEditorial() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mi_cuenta_baja_desactivacion_unidadeditorial, container, false);

        input_password_registro_unico = view.findViewById(R.id.input_password_registro_unico);

        Button boton_principal_registro_unico = view.findViewById(R.id.boton_principal_registro_unico);
        boton_principal_registro_unico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String clave = input_password_registro_unico.getText();
                // Any earlier error is cleared first, so the field only shows an error again if
                // this press also fails.
                input_password_registro_unico.removeError();

                // Both conditions must hold to open the dialog. If the password is filled but the
                // fragment is detached, the else branch runs but sets no error, so the press has
                // no visible effect.
                if (!TextUtils.isEmpty(clave) && getActivity() != null) {
                    UEDialogFragmenMiCuentaConfirmarBaja fmcb = new UEDialogFragmenMiCuentaConfirmarBaja();
                    fmcb.setClave(clave);
                    fmcb.show(getActivity().getSupportFragmentManager(), "Baja Unidad Editorial");
                } else {
                    if (TextUtils.isEmpty(clave)) {
                        input_password_registro_unico.setError(getString(R.string.user_deregistration_cancel_account_hint_password));
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Setting the title in onResume rather than onCreateView reapplies it each time the
        // fragment returns to the foreground.
        if (getActivity() != null) {
            // Si se necesita el customizado de la toolbar
            if (getContext() != null && getContext().getResources().getBoolean(R.bool.mi_cuenta_customized)) {
                // Este metodo te exige obligatoriamente los colores a definir:
                // Toolbar Background, texto del titulo y la flecha de la izquierda
                setFragmentTitleCustom(getString(R.string.ue_reg_baja), R.color.mi_cuenta_toolbar_bg, R.color.mi_cuenta_toolbar_text, R.color.mi_cuenta_toolbar_back_button);
            } else {
                setFragmentTitle(getString(R.string.ue_reg_baja));
            }
        }
    }
}
