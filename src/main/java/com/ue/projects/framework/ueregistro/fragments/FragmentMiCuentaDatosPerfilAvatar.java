/*
 * Lets the user view and replace their profile avatar, then hands the chosen image to the hosting
 * RegistroActivity. onCreateView loads the stored avatar URL into the image view and wires the
 * select button to an image chooser started with REQUEST_FOTO_AVATAR. It also sets up the main
 * button from the stored "pendienteModeracion" value. onActivityResult stores the returned URI in
 * imagenSeleccionada and previews it. Accepting does nothing until that URI is set, so a pick must
 * come back first. onResume sets the toolbar title.
 */
package com.ue.projects.framework.ueregistro.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.view.UETextViewLayout;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.listener.OnImageLoaded;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

public class FragmentMiCuentaDatosPerfilAvatar extends FragmentWithTitle {

    public static final String TAG = "FragmentMiCuentaDatosPerfilAvatar";

    /**
     * Kept as a field because onActivityResult replaces its content with the picked image.
     */
    private ImageView imagen_avatar_registro_unico;

    /**
     * Kept as a field so onActivityResult can enable or disable it again after a pick.
     */
    private Button boton_principal_registro_unico;

    public static FragmentMiCuentaDatosPerfilAvatar getInstance(){
        return new FragmentMiCuentaDatosPerfilAvatar();
    }

    /**
     * onActivityResult compares against this value to recognise the chooser's result.
     */
    public static final int REQUEST_FOTO_AVATAR = 1000;

    /**
     * Null until a pick returns a URI; the accept listener ignores presses while it is null.
     */
    private Uri imagenSeleccionada;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflamos el layout XML en una vista
        View view = inflater.inflate(R.layout.fragment_mi_cuenta_datos_perfil_avatar, container, false);

        // Obtenemos las vistas usadas mediante los identificadores XML
        UETextViewLayout texto_nombre_cabecera = view.findViewById(R.id.texto_nombre_cabecera);
        imagen_avatar_registro_unico = view.findViewById(R.id.imagen_avatar_registro_unico);
        Button boton_seleccionar_avatar_registro_unico = view.findViewById(R.id.boton_seleccionar_avatar_registro_unico);
        boton_principal_registro_unico = view.findViewById(R.id.boton_principal_registro_unico);

        // Estableciendo el portal actual a la cabecera
        texto_nombre_cabecera.setText(UtilUERegistro.obtenerNombrePortal());

        //solicitud de la foto a mostrar
        String urlAvatar = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "urlAvatar");
        // Both callbacks are empty, so a failed load leaves the view as the layout defined it and
        // nothing is reported.
        UERegistroManager.getInstance().loadImage(urlAvatar, imagen_avatar_registro_unico, new OnImageLoaded() {
            @Override
            public void onSuccess() {}

            @Override
            public void onError() {}
        });

        // estableciendo el comportamiento del boton avatar
        boton_seleccionar_avatar_registro_unico.setOnClickListener(new View.OnClickListener() {
            // boton que permite elegir un avatar de galería
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");

                // The chooser's main intent is the GET_CONTENT one; this ACTION_PICK gallery
                // intent is added below as an extra initial entry, and both are restricted to
                // image types.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");

                //lanzamos un selector de actividades que depende del intent que le asignemos
                Intent chooserIntent = Intent.createChooser(intent, "Imagen para tu avatar");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});

                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult.
                startActivityForResult(chooserIntent, REQUEST_FOTO_AVATAR);

            }
        });

        // Only the exact string "true" counts as pending; null or any other stored value leaves
        // the button usable.
        boolean pendienteModeracion = "true".equals(UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "pendienteModeracion"));

        // While moderation is pending the button is relabelled and disabled, and it never gets a
        // click listener.
        if (pendienteModeracion){
            boton_principal_registro_unico.setText("En moderación");
            boton_principal_registro_unico.setEnabled(false);
        }else {
            boton_principal_registro_unico.setEnabled(true);
            boton_principal_registro_unico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pressing before an image has been picked, or when the host is not a
                    // RegistroActivity, has no effect.
                    if (imagenSeleccionada != null && getActivity() instanceof RegistroActivity) {
                        ((RegistroActivity) getActivity()).irMiCuentaDatosPerfilAvatarEditar(imagenSeleccionada);
                    }
                }
            });
            boton_principal_registro_unico.setText("Aceptar");
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes leave the previous selection and preview
        // untouched.
        if (requestCode == REQUEST_FOTO_AVATAR && resultCode == Activity.RESULT_OK){
            if(data != null){
                try {
                    // If the result carries no URI, the selection is reset to null and accepting
                    // does nothing again.
                    imagenSeleccionada = data.getData();
                    imagen_avatar_registro_unico.setImageURI(imagenSeleccionada);
                    imagen_avatar_registro_unico.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The flag is read again so the button matches the current stored value; only
                    // its enabled state changes, not its text or listener.
                    boolean pendienteModeracion = "true".equals(UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "pendienteModeracion"));
                    if (pendienteModeracion){
                        boton_principal_registro_unico.setEnabled(false);
                    }else {
                        boton_principal_registro_unico.setEnabled(true);
                    }
                }catch (Exception e){
                    // The exception is only logged under the "UERegistro" tag, so any steps
                    // already applied stay in place.
                    Log.e("UERegistro",e.getMessage()+"\n"+e.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is applied on every resume; when the mi_cuenta_customized boolean resource is
        // true the mi_cuenta toolbar colours are passed as well.
        if (getActivity() != null){
            if (getContext() != null && getContext().getResources().getBoolean(R.bool.mi_cuenta_customized)){
                setFragmentTitleCustom("Editar avatar",R.color.mi_cuenta_toolbar_bg,R.color.mi_cuenta_toolbar_text, R.color.mi_cuenta_toolbar_back_button);
            }else {
                setFragmentTitle("Editar avatar");
            }
        }
    }
}
