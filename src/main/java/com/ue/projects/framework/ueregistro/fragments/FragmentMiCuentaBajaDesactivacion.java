/*
 * Lets the user choose between deactivating the account on this portal and deleting it entirely,
 * each leading to its own RegistroActivity screen. Both choices first call checkUserSubscriptions,
 * and when it reports active subscriptions, a dialog pointing to the portal website replaces the
 * navigation. If the manager says no password has been created yet, the choices are hidden and a
 * button leads to the password recovery flow.
 */
package com.ue.projects.framework.ueregistro.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.view.UETextViewLayout;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

/**
 * Fragment para elegir entre desactivar la cuenta o darse de baja
 */
public class FragmentMiCuentaBajaDesactivacion extends FragmentWithTitle {

    public static final String TAG = "FragmentMiCuentaBaja";

    public FragmentMiCuentaBajaDesactivacion() {
        // Constructor vacío requerido por el FragmentManager, no usar directamente
    }

    public static FragmentMiCuentaBajaDesactivacion getInstance() {
        return new FragmentMiCuentaBajaDesactivacion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mi_cuenta_baja_desactivacion, container, false);
        UETextViewLayout textoTitulo = view.findViewById(R.id.texto_titulo_desactivar);
        LinearLayout botonDesactivar = view.findViewById(R.id.opcion_desactivar_cuenta);
        LinearLayout botonBorrar = view.findViewById(R.id.opcion_baja_cuenta);

        // The header text is a format string filled with the portal name.
        textoTitulo.setText(getString(R.string.user_deregistration_header_text,UtilUERegistro.obtenerNombrePortal()));

        botonDesactivar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only when checkUserSubscriptions returns false; otherwise its
                // dialog is the whole response to the tap.
                if(!checkUserSubscriptions()) {
                    if (getActivity() instanceof RegistroActivity) {
                        ((RegistroActivity) getActivity()).irMiCuentaBajaDesactivacionPortal();
                    }
                }
            }
        });

        botonBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as the deactivate option, but this leads to the full deletion screen.
                if(!checkUserSubscriptions()) {
                    if (getActivity() instanceof RegistroActivity) {
                        ((RegistroActivity) getActivity()).irMiCuentaBajaDesactivacionUnidadEditorial();
                    }
                }
            }
        });

        TextView tvCrearPassTitle= view.findViewById(R.id.tv_regitro_crear_pass_title);
        Button botonPass = view.findViewById(R.id.boton_regitro_crear_pass);
        View contentEnable= view.findViewById(R.id.ue_register_content);

        // Without a password, the user cannot confirm the deactivation screen, so only the
        // create-password prompt is shown.
        if (!UERegistroManager.getInstance().isClaveCreada(view.getContext())) {
            botonPass.setVisibility(View.VISIBLE);
            tvCrearPassTitle.setVisibility(View.VISIBLE);
            contentEnable.setVisibility(View.GONE);
            // Password creation reuses the recovery flow of RegistroActivity.
            botonPass.setOnClickListener(view1 -> {
                if (getActivity() instanceof RegistroActivity) {
                    ((RegistroActivity) getActivity()).irRecuperarPassword();
                }
            });
        }else {
            botonPass.setVisibility(View.GONE);
            tvCrearPassTitle.setVisibility(View.GONE);
            contentEnable.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Verifica si el usuario tiene suscripciones activas y muestra un diálogo con el enlace a la web correspondiente.
     * Si no hay suscripciones activas devuelve false
     * @return true si el usuario tiene suscripciones activas, false en caso contrario
     */
    private boolean checkUserSubscriptions(){
        // The query goes to the subscription interface registered in UERegistroManager; a false
        // answer lets the caller go on navigating.
        if(!UERegistroManager.getInstance().getSubscriptionInterface().checkSubscriptionsActive()){
          return false;
        }

        String webPortal = null;

        // The portal code picks the web link opened from the dialog; for any code not listed, the
        // link stays null.
        switch (UERegistroManager.getInstance().getCodPortal()) {
            case "2":
                webPortal = "https://portal-uno.example/";
                break;
            case "4":
                webPortal = "https://portal-dos.example/";
                break;
            case "8":
                webPortal = "https://portal-tres.example/";
                break;
        }

        // Returns true even when detached and no dialog can be shown, so the caller still skips
        // navigation.
        if(getActivity() != null){
            // A final copy is needed because the lambda below cannot capture webPortal, which is
            // reassigned.
            final String url = webPortal;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.validation_cancel_account_title));
            builder.setMessage(getString(R.string.validation_cancel_account_txt));

            builder.setPositiveButton(getString(R.string.validation_cancel_account_button_positive), (dialog, which) -> {
                // Any exception from building or starting the browser intent, such as no app able
                // to open the link, is logged instead of crashing.
                try{
                    if (getActivity() != null){
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getActivity().startActivity(browserIntent);
                    }
                }catch (Exception e){
                    Log.e(TAG, "CONTACTAR onClick: ", e);
                }
            });

            // Cancel only closes the dialog; the user stays on this screen with nothing changed.
            builder.setNegativeButton(getString(R.string.validation_cancel_account_button_negative), (dialog, which) -> {
                dialog.dismiss();
            });

            builder.show();
        }
        return true;
    }



    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (getContext() != null && getContext().getResources().getBoolean(R.bool.mi_cuenta_customized)) {
                setFragmentTitleCustom(getString(R.string.user_deregistration_toolbal_text),
                        R.color.mi_cuenta_toolbar_bg,
                        R.color.mi_cuenta_toolbar_text,
                        R.color.mi_cuenta_toolbar_back_button);

                return;
            }
            setFragmentTitle(getString(R.string.user_deregistration_toolbal_text));
        }
    }
}
