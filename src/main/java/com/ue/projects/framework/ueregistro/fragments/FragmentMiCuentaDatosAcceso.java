/*
 * Builds the access-data screen. It shows the stored email from UERegistroManager, then chooses
 * what to show based on whether a password has been created: either the email and password
 * options, or a prompt to create a password. The two option buttons navigate through goToFragment
 * to the email and password editing fragments; goToFragment replaces the content of
 * frameLayoutUERegistro and adds the step to the back stack. The create-password button instead
 * opens FragmentTabRemindPass with the displayed email. The toolbar title is set on each resume.
 */
package com.ue.projects.framework.ueregistro.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.view.UETextViewLayout;
import com.ue.projects.framework.ueregistro.UERegistroManager;

public class FragmentMiCuentaDatosAcceso extends FragmentWithTitle {

    public static final String TAG = "FragmentMiCuentaDatosAcceso";

    public static FragmentMiCuentaDatosAcceso getInstance() {
        return new FragmentMiCuentaDatosAcceso();
    }

    public FragmentMiCuentaDatosAcceso() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mi_cuenta_datos_cuenta, container, false);
        UETextViewLayout texto_email_registro_unico = view.findViewById(R.id.texto_email_registro_unico);
        Button opcion_datos_acceso_mail             = view.findViewById(R.id.opcion_datos_acceso_mail);
        Button opcion_datos_acceso_password         = view.findViewById(R.id.opcion_datos_acceso_password);

        // Zona crear clave
        View crear_pass_container = view.findViewById(R.id.ue_layout_regitro_pass_container);
        TextView tv_regitro_crear_pass_title= view.findViewById(R.id.tv_regitro_crear_pass_title);
        Button boton_regitro_crear_pass = view.findViewById(R.id.boton_regitro_crear_pass);

        // Read once when the view is built. The click lambdas below capture this value, so they
        // keep the answer from that moment until the view is recreated.
        boolean isClaveCreada = UERegistroManager.getInstance().isClaveCreada(view.getContext());

        View ue_registro_content = view.findViewById(R.id.ue_registro_content);

        String datoEmailUsuario = UERegistroManager.getInstance().getDatoPersonalUsuario(view.getContext(), "email");
        // A missing or empty stored email leaves the field's existing text unchanged.
        if (!TextUtils.isEmpty(datoEmailUsuario)) {
            texto_email_registro_unico.setText(datoEmailUsuario);
        }

        // Both option listeners are always attached, but the isClaveCreada check makes a press do
        // nothing when no password has been created.
        opcion_datos_acceso_mail.setOnClickListener(v -> {
            if (isClaveCreada) {
                irMiCuentaDatosAccesoEmail();
            }
        });

        opcion_datos_acceso_password.setOnClickListener(v -> {
            if (isClaveCreada) {
                irMiCuentaDatosAccesoPassword();
            }
        });

        // With no password, the content and the password container are hidden and only the
        // create-password title and button are shown. With a password, exactly those four
        // visibilities are reversed.
        if (!isClaveCreada) {
            crear_pass_container.setVisibility(View.GONE);
            boton_regitro_crear_pass.setVisibility(View.VISIBLE);
            tv_regitro_crear_pass_title.setVisibility(View.VISIBLE);
            ue_registro_content.setVisibility(View.GONE);

            // The email is read from the field when the button is pressed, so it carries the
            // stored email set above if one existed.
            boton_regitro_crear_pass.setOnClickListener(v ->
                    goToFragment(
                            FragmentTabRemindPass.Companion.getInstance(
                                    texto_email_registro_unico.getText().toString()
                            ), TAG));
        } else {
            ue_registro_content.setVisibility(View.VISIBLE);
            crear_pass_container.setVisibility(View.VISIBLE);
            boton_regitro_crear_pass.setVisibility(View.GONE);
            tv_regitro_crear_pass_title.setVisibility(View.GONE);
        }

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

                setFragmentTitleCustom(getString(R.string.ue_datos_acceso), R.color.mi_cuenta_toolbar_bg, R.color.mi_cuenta_toolbar_text, R.color.mi_cuenta_toolbar_back_button);
            } else {
                setFragmentTitle(getString(R.string.ue_datos_acceso));
            }
        }
    }

    // #region
    private void irMiCuentaDatosAccesoEmail() {
        goToFragment(FragmentMiCuentaDatosAccesoEmail.getInstance(), FragmentMiCuentaDatosAccesoEmail.TAG);
    }

    /**
     * Unlike the email route this method is public, so code outside this class can also open the
     * password editor.
     */
    public void irMiCuentaDatosAccesoPassword () {
        goToFragment(FragmentMiCuentaDatosAccesoPassword.getInstance(), FragmentMiCuentaDatosAccesoPassword.TAG);
    }

    /**
     * Replaces whatever fragment sits in frameLayoutUERegistro and records the transaction on the
     * back stack under fragmentName, so Back returns to this screen. The four animations apply, in
     * order, to enter, exit, pop enter and pop exit. Nothing happens if the fragment is no longer
     * attached to an activity.
     */
    private void goToFragment(Fragment fragment, String fragmentName) {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.fragment_slide_right_in,
                            R.anim.fragment_slide_left_out,
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right)
                    .replace(R.id.frameLayoutUERegistro, fragment, fragmentName)
                    .addToBackStack(fragmentName)
                    .commit();
        }
    }
    // #endregion
}
