/*
 * A full-width dialog that shows an email address and, when the main button is pressed, sends a
 * PUT request to change the account email, showing a loading fragment while the request runs. The
 * request carries the login token, the email, the portal code and clave. Any token or JWT in the
 * response is saved whatever the status. An OK status stores the user's personal data, logs the
 * user out and finishes the host activity. A NOK status shows an error modal instead, and error
 * code 401 also logs the user out when that modal closes. setEmail must be called before the view
 * is created, and setClave before the button is pressed.
 */
package com.ue.projects.framework.ueregistro.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.component.UEDialogModal;
import com.ue.projects.framework.uecomponents.view.UETextViewLayout;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseJSONInterface;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.utils.UtilParser;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import org.json.JSONException;
import org.json.JSONObject;

public class UEDialogFragmenMiCuentaConfirmarMail extends DialogFragment {

    private static final String LOG_TAG = "UERegistro";

    private String email;
    private Toolbar toolbar;
    private String clave;

    /**
     * Created on the first showLoading call and reused on later calls.
     */
    private UERegisterLoadingDialogFragment dialogFragment;


    @Override
    public void onStart() {
        // The size is set in onStart, when the fragment's dialog window exists, so the dialog
        // spans the screen width and wraps its height.
        super.onStart();

        if (getDialog().getWindow() != null){
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.dialog_mi_cuenta_confirmar_mail, container, false);
        this.toolbar = v.findViewById(R.id.toolbarUEWebView);
        Button buttonPrincipal = v.findViewById(R.id.boton_principal_registro_unico);
        Button buttonCancelar = v.findViewById(R.id.boton_principal_registro_unico_cancelar);
        UETextViewLayout texto = v.findViewById(R.id.texto_email_registro_unico);
        // The email is read once, when the view is inflated, so calling setEmail afterwards does
        // not change the text that is shown.
        texto.setText(email);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        buttonCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonPrincipal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editEmail();
            }
        });



        return v;
    }

    private void editEmail() {
        showLoading();
        String url = UtilUERegistro.obtenerDominioPortal() + getString(R.string.url_put_datos_registro_editar_email);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("token", UERegistroManager.getInstance().getTokenLogin(getContext()));
            jsonObject.put("email", email);
            jsonObject.put("portal", UERegistroManager.getInstance().getCodPortal());
            jsonObject.put("clave", clave);
        } catch (JSONException e) {
            dismissLoading();
            e.printStackTrace();
            UtilUERegistro.showGenericError(getActivity());
            dismiss();
            return;
        }

        UERegistroManager.getInstance().getConnectionDataInterface().putJSONRequest(url, jsonObject, true, new ConnectionsResponseJSONInterface() {
            @Override
            public void onSuccess(JSONObject response) {
                dismissLoading();
                UEResponse ueResponse = UtilParser.getUeResponse(response.toString());
                // A response that cannot be parsed shows a generic error but leaves this dialog
                // open.
                if (ueResponse == null) {
                    UtilUERegistro.showGenericError(getContext());
                    return;
                }
                if (ueResponse.getToken() != null) {
                    UERegistroManager.getInstance().saveToken(getContext(), ueResponse.getToken());
                    Log.v(LOG_TAG, "Token recibido");
                } else {
                    Log.e(LOG_TAG, "No se ha recibido ningun token para estar logado...");
                }
                if (!TextUtils.isEmpty(ueResponse.getJwt())) {
                    UERegistroManager.getInstance().saveJwt(getContext(), ueResponse.getJwt());
                                Log.v(LOG_TAG, "JWT recibido");
                            } else {
                                Log.e(LOG_TAG, "No se ha recibido JWT...");
                            }
                            // The OK branch runs only while the fragment still has an activity.
                            if ("OK".equals(ueResponse.getStatus()) && getActivity() != null) {
                                UtilParser.parserDatosPersonalesUsuario(getContext(), ueResponse);
                                UERegistroManager.getInstance().logoutUsuario(getContext());
                                getActivity().setResult(AppCompatActivity.RESULT_CANCELED);
                                getActivity().finish();

                } else if ("NOK".equals(ueResponse.getStatus()) && getActivity() != null) {
                    UEDialogModal error = new UEDialogModal(getContext());
                    error.setTextTitle("Aviso de error");
                    try {
                        // optString returns an empty string when descripcion is missing. getInt
                        // throws when codigo is missing, which falls through to the generic
                        // message in the catch block.
                        String s = ueResponse.getData().optString("descripcion");
                        int codigo = ueResponse.getData().getInt("codigo");

                        if (codigo == 401) {
                            // The activity is captured now because this fragment is dismissed
                            // below and may no longer be attached when the modal closes.
                            FragmentActivity activity = getActivity();
                            error.setOnDismissListener((dialog) -> {
                                UERegistroManager.getInstance().logoutUsuario(activity);
                                activity.setResult(AppCompatActivity.RESULT_CANCELED);
                                activity.finish();
                            });
                        } else if (TextUtils.isEmpty(s)) {
                            s = "Ha surgido un error desconocido, por favor, inténtalo mas tarde.";
                        }
                        error.setText(s);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Error al parsear la respuesta de la edición de la password");
                        error.setText(getResources().getString(R.string.mensaje_error_generico));
                    }
                    // The modal was created with this fragment's context before the dismiss call.
                    dismiss();
                    error.show();

                } else {
                    // Reached for any status other than OK or NOK, and also for OK or NOK once the
                    // fragment has lost its activity.
                    UEDialogModal error = new UEDialogModal(getContext());
                    error.setTextTitle(getResources().getString(R.string.mensaje_titulo_error_generico));
                    error.setText(getResources().getString(R.string.mensaje_error_generico));
                    error.show();
                    dismiss();
                }
            }

            @Override
            public void onError(String body) {
                // The loading fragment, if one was shown, is closed before the generic error is
                // shown and this dialog is dismissed.
                dismissLoading();
                UtilUERegistro.showGenericError(getActivity());
                dismiss();
            }
        });
    }


    /**
     * Has no effect before onCreateView has assigned the toolbar. Null or empty titles leave the
     * current title unchanged.
     */
    public void setTitulo(String titulo){
        if(toolbar != null) {
            if (! TextUtils.isEmpty(titulo)) {
                this.toolbar.setTitle(titulo);
            }
        }
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    private void showLoading() {
        if (dialogFragment == null) {
            dialogFragment = new UERegisterLoadingDialogFragment();
        }

        // The fragment is shown under the tag dialogFragment, and an activity must be attached
        // when this runs.
        dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
    }

    private void dismissLoading() {
        // Does nothing if showLoading was never called.
        if (dialogFragment != null) dialogFragment.dismiss();
    }
}
