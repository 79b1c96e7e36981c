/*
 * Lets the user enter a new email and their current password. On the main button it checks that
 * the email has a valid format and length and that the password is not empty, then passes both to
 * a UEDialogFragmenMiCuentaConfirmarMail dialog. Validation errors are shown directly on the two
 * input layouts, which are kept as fields so the click listener and isMailValido read their
 * current text. The toolbar title is set on each resume.
 */
package com.ue.projects.framework.ueregistro.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.view.UEEditMailLayout;
import com.ue.projects.framework.uecomponents.view.UEEditPasswordLayout;
import com.ue.projects.framework.ueregistro.dialog.UEDialogFragmenMiCuentaConfirmarMail;
import com.ue.projects.framework.ueregistro.model.Constants;

public class FragmentMiCuentaDatosAccesoEmail extends FragmentWithTitle {

    public static final String TAG = "FragmentMiCuentaDatosAccesoEmail";

    private UEEditMailLayout  inputMailRegistroUnico;
    private UEEditPasswordLayout input_password_registro_unico;

    public static FragmentMiCuentaDatosAccesoEmail getInstance() {
        return new FragmentMiCuentaDatosAccesoEmail();
    }

    public FragmentMiCuentaDatosAccesoEmail() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mi_cuenta_datos_cuenta_email, container, false);

        inputMailRegistroUnico = view.findViewById(R.id.input_mail_registro_unico);
        input_password_registro_unico = view.findViewById(R.id.input_password_registro_unico);

        Button boton_principal_registro_unico = view.findViewById(R.id.boton_principal_registro_unico);
        boton_principal_registro_unico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is read here and again inside isMailValido. Both reads happen in the
                // same click, so they see the same text.
                String mail = inputMailRegistroUnico.getText();
                String clave = input_password_registro_unico.getText();
                input_password_registro_unico.removeError();

                // isMailValido runs first and sets or clears the email error on its own. With an
                // invalid email and an empty password, both fields show an error; with an invalid
                // email and a filled password, only the email error appears.
                if (isMailValido() && !TextUtils.isEmpty(clave)) {
                    UEDialogFragmenMiCuentaConfirmarMail fmcb = new UEDialogFragmenMiCuentaConfirmarMail();
                    fmcb.setEmail(mail);
                    fmcb.setClave(clave);
                    fmcb.show(getActivity().getSupportFragmentManager(), "Desactivar correo electrónico");
                } else {
                    if (TextUtils.isEmpty(clave)) {
                        input_password_registro_unico.setError("Por favor, introduce tu contraseña");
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
                setFragmentTitleCustom(getString(R.string.ue_datos_acceso_mail), R.color.mi_cuenta_toolbar_bg, R.color.mi_cuenta_toolbar_text, R.color.mi_cuenta_toolbar_back_button);
            } else {
                setFragmentTitle(getString(R.string.ue_datos_acceso_mail));
            }
        }
    }

    // Privados
    // #region
    private boolean isMailValido() {
        inputMailRegistroUnico.removeError();
        String mail = inputMailRegistroUnico.getText();
        boolean isValido = false;

        // Both checks must pass, so an address that matches the pattern but exceeds the maximum
        // length is still rejected.
        if (Patterns.EMAIL_ADDRESS.matcher(mail).matches() && mail.length() <= Constants.MAX_LONG_EMAIL) {
            isValido = true;
        }

        if (!isValido) {
            inputMailRegistroUnico.setError("Dirección de correo no válida");
        } else {
            inputMailRegistroUnico.removeError();
        }

        return isValido;
    }
    // #endregion
}
