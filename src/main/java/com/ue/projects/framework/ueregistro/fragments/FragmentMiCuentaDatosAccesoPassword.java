/*
 * Collects the current and new password. On the main button it checks them in a fixed order, then
 * asks RegistroActivity to make the change through irMiCuentaDatosAccesoPasswordEditar. Only the
 * first failing rule is reported, as an error on the field it concerns. A valid press does nothing
 * if the host activity is not a RegistroActivity. The toolbar title is a fixed Spanish text set on
 * each resume.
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
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;

public class FragmentMiCuentaDatosAccesoPassword extends FragmentWithTitle {

    public static final String TAG = "FragmentMiCuentaDatosAccesoPassword";

    private UEEditPasswordLayout input_password_registro_unico;
    private UEEditPasswordLayout input_password_registro_unico_nueva;

    public static FragmentMiCuentaDatosAccesoPassword getInstance() {
        return new FragmentMiCuentaDatosAccesoPassword();
    }

    public FragmentMiCuentaDatosAccesoPassword() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_mi_cuenta_datos_cuenta_password, container, false);

        input_password_registro_unico = view.findViewById(R.id.input_password_registro_unico);
        input_password_registro_unico_nueva = view.findViewById(R.id.input_password_registro_unico_nueva);

        Button boton_principal_registro_unico = view.findViewById(R.id.boton_principal_registro_unico);
        boton_principal_registro_unico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String clave = input_password_registro_unico.getText();
                String nuevaClave = input_password_registro_unico_nueva.getText();
                // Both errors are cleared before checking, so at most one field shows an error
                // after each press.
                input_password_registro_unico.removeError();
                input_password_registro_unico_nueva.removeError();

                // The order matters: both empty gives a general message on the current-password
                // field, then the current password is checked, then the new one, then a minimum
                // length of 8 characters. For example, a new password of 7 characters stops at the
                // length rule, while one of 8 passes it.
                if (TextUtils.isEmpty(clave) && TextUtils.isEmpty(nuevaClave)) {
                    input_password_registro_unico.setError("Por favor, completa los datos para continuar");
                } else if (TextUtils.isEmpty(clave)) {
                    input_password_registro_unico.setError("Por favor, introduce tu contraseña para continuar");
                } else if (TextUtils.isEmpty(nuevaClave)) {
                    input_password_registro_unico_nueva.setError("Por favor, introduce tu nueva contraseña para continuar");
                } else if (!TextUtils.isEmpty(nuevaClave) && nuevaClave.length() < 8) {
                    input_password_registro_unico_nueva.setError("La contraseña debe tener al menos 8 caracteres");
                } else {
                    // The cast is guarded by instanceof, so in any other host activity a valid
                    // press is silently ignored.
                    if (getActivity() instanceof RegistroActivity) {
                        RegistroActivity registroActivity = (RegistroActivity) getActivity();
                        registroActivity.irMiCuentaDatosAccesoPasswordEditar(clave, nuevaClave);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            // Si se necesita el customizado de la toolbar
            if (getContext() != null && getContext().getResources().getBoolean(R.bool.mi_cuenta_customized)) {
                // Este metodo te exige obligatoriamente los colores a definir:
                // Toolbar Background, texto del titulo y la flecha de la izquierda
                setFragmentTitleCustom("Editar contraseña", R.color.mi_cuenta_toolbar_bg, R.color.mi_cuenta_toolbar_text, R.color.mi_cuenta_toolbar_back_button);
            } else {
                setFragmentTitle("Editar contraseña");
            }
        }
    }
}
