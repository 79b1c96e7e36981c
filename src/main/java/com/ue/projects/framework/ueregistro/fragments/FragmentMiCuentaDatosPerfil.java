/*
 * Shows the profile screen: the user's nick with the portal name, an avatar loaded through
 * UERegistroManager, and options to edit the nick or avatar, which are handed to RegistroActivity.
 * When no password has been created, the profile data container is hidden and a create-password
 * button calling RegistroActivity.irRecuperarPassword is shown instead. The avatar is loaded both
 * when the view is created and on each resume, and becomes visible only when a load succeeds. The
 * toolbar title is set on each resume.
 */
package com.ue.projects.framework.ueregistro.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.view.UETextViewLayout;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.listener.OnImageLoaded;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

public class FragmentMiCuentaDatosPerfil extends FragmentWithTitle {

    public static final String TAG = "FragmentMiCuentaDatosPerfil";

    /**
     * Kept as a field so onResume can reload the avatar into the same image view.
     */
    private ImageView imagen_avatar_registro_unico;

    public static FragmentMiCuentaDatosPerfil getInstance() {
        return new FragmentMiCuentaDatosPerfil();
    }

    public FragmentMiCuentaDatosPerfil() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mi_cuenta_datos_perfil, container, false);

        // Without a context, the bare inflated layout is returned with no data, listeners or
        // visibility changes applied.
        if (getContext() == null) {
            return view;
        }

        UETextViewLayout texto_alias_registro_unico = view.findViewById(R.id.texto_alias_registro_unico);
        imagen_avatar_registro_unico = view.findViewById(R.id.imagen_avatar_registro_unico);

        Button opcion_datos_acceso_alias  = view.findViewById(R.id.opcion_datos_acceso_alias);
        Button opcion_datos_acceso_avatar = view.findViewById(R.id.opcion_datos_acceso_avatar);

        TextView tv_regitro_crear_pass_title= view.findViewById(R.id.tv_regitro_crear_pass_title);
        Button boton_regitro_crear_pass = view.findViewById(R.id.boton_regitro_crear_pass);

        View container_profile_data = view.findViewById(R.id.container_profile_data);

        // Read once per view creation and captured by the lambdas below.
        boolean isClaveCreada = UERegistroManager.getInstance().isClaveCreada(view.getContext());

        // With no password, only the create-password title and button are shown and the profile
        // data is hidden. With a password, all three visibilities are reversed.
        if (!isClaveCreada) {
            boton_regitro_crear_pass.setVisibility(View.VISIBLE);
            tv_regitro_crear_pass_title.setVisibility(View.VISIBLE);
            container_profile_data.setVisibility(View.GONE);

            boton_regitro_crear_pass.setOnClickListener(v -> {
                if (getActivity() instanceof RegistroActivity) {
                    ((RegistroActivity) getActivity()).irRecuperarPassword();
                }
            });
        } else {
            boton_regitro_crear_pass.setVisibility(View.GONE);
            tv_regitro_crear_pass_title.setVisibility(View.GONE);
            container_profile_data.setVisibility(View.VISIBLE);
        }

        // The alias and avatar listeners are always attached, but they act only when a password
        // exists and the host is a RegistroActivity.
        opcion_datos_acceso_alias.setOnClickListener(v -> {
            if (isClaveCreada && getActivity() instanceof RegistroActivity) {
                ((RegistroActivity) getActivity()).irMiCuentaDatosPerfilNick();
            }
        });

        opcion_datos_acceso_avatar.setOnClickListener(v -> {
            if (isClaveCreada && getActivity() instanceof RegistroActivity) {
                ((RegistroActivity) getActivity()).irMiCuentaDatosPerfilAvatar();
            }
        });

        // No se ofrece la opción de editar foto
        opcion_datos_acceso_avatar.setVisibility(View.GONE);

        // Only a RegistroActivity host, and only when the mi_perfil_customized flag is true, gets
        // its background recolored.
        if ((getActivity() instanceof RegistroActivity) && (getActivity().getResources().getBoolean(R.bool.mi_perfil_customized))) {
            ((RegistroActivity)getActivity()).setBackgroundColor(getResources().getColor(R.color.mi_perfil_activity_bg));
        }

        String datoNickUsuario = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "nick");
        if (!TextUtils.isEmpty(datoNickUsuario)) {
            // For example, a nick "ana" is shown as "ana (<portal name>)", using the value from
            // UtilUERegistro.obtenerNombrePortal(). With no stored nick, the field keeps its
            // current text.
            texto_alias_registro_unico.setText(datoNickUsuario + " (" + UtilUERegistro.obtenerNombrePortal() + ")");
        }

        UETextViewLayout texto_titulo_avatar_registro_unico = view.findViewById(R.id.texto_titulo_avatar_registro_unico);
        // The avatar title carries the portal name even when no avatar URL is stored.
        texto_titulo_avatar_registro_unico.setText("Foto del perfil (" + UtilUERegistro.obtenerNombrePortal() + ")");

        String urlImagen = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "urlAvatar");
        // onSuccess only makes the image visible and onError does nothing, so a failed load leaves
        // the image's visibility unchanged.
        UERegistroManager.getInstance().loadImage(urlImagen, imagen_avatar_registro_unico, new OnImageLoaded() {
            @Override
            public void onSuccess() {
                imagen_avatar_registro_unico.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() { }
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
                setFragmentTitleCustom(getString(R.string.profile_data), R.color.mi_cuenta_toolbar_bg, R.color.mi_cuenta_toolbar_text, R.color.mi_cuenta_toolbar_back_button);
            } else {
                setFragmentTitle(getString(R.string.profile_data));
            }

            // Repeats the load from onCreateView, so an avatar that changed while another screen
            // was on top is shown on return. This reload happens only while an activity is
            // attached.
            String urlImagen = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "urlAvatar");
            UERegistroManager.getInstance().loadImage(urlImagen, imagen_avatar_registro_unico, new OnImageLoaded() {
                @Override
                public void onSuccess() {
                    imagen_avatar_registro_unico.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() { }
            });
        }
    }
}
