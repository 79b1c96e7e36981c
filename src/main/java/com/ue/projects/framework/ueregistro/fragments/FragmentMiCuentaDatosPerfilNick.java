/*
 * Lets the user change their nick. It pre-fills the stored nick, asks for the password and passes
 * both to RegistroActivity.irMiCuentaDatosPerfilNickEditar when the main button is pressed. When a
 * field is missing, the screen flags it instead. onResume sets the toolbar title from the
 * set_nck_name string.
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
import com.ue.projects.framework.uecomponents.view.UEEditTextLayout;
import com.ue.projects.framework.uecomponents.view.UETextViewLayout;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

public class FragmentMiCuentaDatosPerfilNick extends FragmentWithTitle {

    public static final String TAG = "FragmentMiCuentaDatosPerfilNick";

    /**
     * Both inputs are fields because the click listener reads them on each press.
     */
    private UEEditTextLayout inputNickRegistroUnico;
    private UEEditPasswordLayout input_password_registro_unico;

    public static FragmentMiCuentaDatosPerfilNick getInstance(){
        return new FragmentMiCuentaDatosPerfilNick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflamos el layout XML en una vista
        View view = inflater.inflate(R.layout.fragment_mi_cuenta_datos_perfil_alias, container, false);

        // Obtenemos las vistas usadas mediante los identificadores XML
        UETextViewLayout texto_nombre_cabecera = view.findViewById(R.id.texto_nombre_cabecera);
        inputNickRegistroUnico = view.findViewById(R.id.input_nick_registro_unico);
        input_password_registro_unico = view.findViewById(R.id.input_password_registro_unico);
        Button boton_principal_registro_unico = view.findViewById(R.id.boton_principal_registro_unico);

        // Estableciendo el portal actual a la cabecera
        texto_nombre_cabecera.setText(UtilUERegistro.obtenerNombrePortal());

        // Pre-filled with the stored "nick" value, so the user edits the current nick rather than
        // typing it from scratch.
        inputNickRegistroUnico.setText(UERegistroManager.getInstance().getDatoPersonalUsuario(view.getContext(), "nick"));

        boton_principal_registro_unico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = inputNickRegistroUnico.getText();
                String password = input_password_registro_unico.getText();
                // Both field errors are cleared before the fields are checked again.
                inputNickRegistroUnico.removeError();
                input_password_registro_unico.removeError();
                // Both values must be non-empty and the host must be a RegistroActivity. With both
                // filled but a different host, neither error branch matches and the press does
                // nothing.
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(nick) && getActivity() instanceof RegistroActivity) {
                    ((RegistroActivity) getActivity()).irMiCuentaDatosPerfilNickEditar(nick, password);
                }else if (TextUtils.isEmpty(nick)) {
                    inputNickRegistroUnico.setError("Por favor, introduce un nick");
                }else if (TextUtils.isEmpty(password)){
                    input_password_registro_unico.setError("Por favor, introduce tu contraseña");
                }
            }
        });

        // Devuelve la vista
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null){
            // When the mi_cuenta_customized resource is true, the title also gets the mi_cuenta
            // toolbar, text and back-button colours.
            if (getContext() != null && getContext().getResources().getBoolean(R.bool.mi_cuenta_customized)){
                setFragmentTitleCustom(getString(R.string.set_nck_name),R.color.mi_cuenta_toolbar_bg,R.color.mi_cuenta_toolbar_text, R.color.mi_cuenta_toolbar_back_button);
            }else {
                setFragmentTitle(getString(R.string.set_nck_name));
            }
        }
    }
}
