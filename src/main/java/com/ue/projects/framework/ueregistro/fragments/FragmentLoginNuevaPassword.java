/*
 * Lets the user set a new password, using the nil, token and usuarioAntiguo values passed in by
 * the factory. Pressing the main button validates the field and sends those values with the new
 * password as JSON to the portal's reset endpoint. On a response, any token and JWT it carries are
 * stored in the UERegistroPreferences shared preferences whatever the status. "OK" shows a
 * confirmation modal that clears the back stack when it closes. Any other outcome is turned into a
 * field error or a generic error by showErrorNewPassword.
 */
package com.ue.projects.framework.ueregistro.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.component.UEDialogModal;
import com.ue.projects.framework.uecomponents.view.UEEditPasswordLayout;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseJSONInterface;
import com.ue.projects.framework.ueregistro.dialog.UERegisterLoadingDialogFragment;
import com.ue.projects.framework.ueregistro.model.Constants;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.utils.UtilParser;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment para establecer una nueva contraseña
 */
public class FragmentLoginNuevaPassword extends FragmentWithTitle {

    public static final String TAG = "FragmentLoginNuevaPassword";

    private UEEditPasswordLayout inputPasswordRegistroUnico;
    private UERegisterLoadingDialogFragment dialogFragment;

    /**
     * Recovery values read from the arguments in onCreateView and sent unchanged in the request
     * body.
     */
    private String nil;
    private String token;
    private boolean usuarioAntiguo;

    public FragmentLoginNuevaPassword() {
        // Constructor vacío requerido por el FragmentManager, no usar directamente
    }

    /**
     * The bundle keys here must match the ones read in onCreateView, or the request goes out with
     * null values.
     */
    public static FragmentLoginNuevaPassword getInstance(String nil, String token, boolean usuarioAntiguo) {
        FragmentLoginNuevaPassword fragmentLoginNuevaPassword = new FragmentLoginNuevaPassword();
        Bundle bundle = new Bundle();
        bundle.putString("nil", nil);
        bundle.putString("token", token);
        bundle.putBoolean("usuarioAntiguo", usuarioAntiguo);
        fragmentLoginNuevaPassword.setArguments(bundle);
        return fragmentLoginNuevaPassword;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_nueva_password, container, false);
        inputPasswordRegistroUnico = view.findViewById(R.id.input_password_registro_unico);
        Button botonPrincipal = view.findViewById(R.id.boton_principal_registro_unico);

        // Without arguments the three fields stay null and false and are still sent.
        if(getArguments() != null) {
            nil = getArguments().getString("nil");
            token = getArguments().getString("token");
            usuarioAntiguo = getArguments().getBoolean("usuarioAntiguo");
        }

        // Every press runs the full validate-and-send sequence, so repeated presses can send
        // repeated requests.
        botonPrincipal.setOnClickListener(view1 -> checkEstablecerPassword());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            setFragmentTitle("Nueva contraseña");
        }
    }

    /**
     * Passes only for text of at least 8 characters; for example, "abc1234" has length 7, so it
     * gets the length error and false, while an empty field gets the same message.
     */
    private boolean isPasswordValido() {
        boolean result;
        inputPasswordRegistroUnico.removeError();

        if (TextUtils.isEmpty(inputPasswordRegistroUnico.getText())) {
            result = false;
        } else {
            result = true;
        }

        if (!result || inputPasswordRegistroUnico.getText().length() < 8) {
            inputPasswordRegistroUnico.setError("La contraseña debe tener al menos 8 caracteres");
            result = false;
        } else {
            inputPasswordRegistroUnico.removeError();
        }

        return result;
    }

    /**
     * An empty or null message clears the field error instead of setting an empty one.
     */
    private void setErrorClave(String message) {
        if (!TextUtils.isEmpty(message)) {
            inputPasswordRegistroUnico.setError(message);
        } else {
            inputPasswordRegistroUnico.removeError();
        }
    }

    /**
     * The loading dialog is shown only after validation passes, and each exit path below dismisses
     * it or reports an error.
     */
    private void checkEstablecerPassword() {
        if (isPasswordValido()) {
            showLoading();

            String psw = inputPasswordRegistroUnico.getText();

            // The endpoint is the portal domain followed by the path stored in the
            // url_put_restablecer_password string resource.
            String url = UtilUERegistro.obtenerDominioPortal() + getString(R.string.url_put_restablecer_password);
            JSONObject json = new JSONObject();
            try {
                json.put("nil", nil);
                json.put("clave", psw);
                json.put("token", token);
                json.put("usuarioAntiguo", usuarioAntiguo);
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorNewPassword(UtilUERegistro.getRespuestaErrorParametros());
                return;
            }

            UERegistroManager.getInstance().getConnectionDataInterface().postJSONRequest(url, json, true, new ConnectionsResponseJSONInterface() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    dismissLoading();

                    // The raw JSON is parsed again into a UEResponse; a parse that yields null
                    // falls back to a default response built without a message.
                    UEResponse response = UtilParser.getUeResponse(jsonObject.toString());

                    if (response == null) {
                        response = UtilUERegistro.getRespuestaIfNotExists(null, getContext());
                        showErrorNewPassword(response);
                        return;
                    }

                    // Credentials are stored before the status is checked, so a non-OK response
                    // that still carries a token or JWT also overwrites the stored values.
                    if(response.getToken() != null) {
                        saveToken(response.getToken());
                        Log.v("UERegistro", "Token recibido");
                    } else {
                        Log.e("UERegistro", "No se ha recibido ningun token para estar logado...");
                    }

                    if (response.getJwt() != null) {
                        saveJwt(response.getJwt());
                    }

                    // Only the exact status "OK" counts as success; every other status, including
                    // null, goes to showErrorNewPassword.
                    if ("OK".equals(response.getStatus())) {
                        Log.v("UERegistro", "Password restablecida correctamente");

                        UEDialogModal dialog = new UEDialogModal(getContext());
                        dialog.setTextTitle("Contraseña guardada");
                        dialog.setText("Tu nueva contraseña ha sido guardada correctamente.");
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // popBackStack only queues the pop, so the entry count read in
                                // each pass stays the same and the loop queues one pop per entry
                                // present when the modal closes, returning to the bottom of the
                                // stack.
                                for(int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); ++i) {
                                    getActivity().getSupportFragmentManager().popBackStack();
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        showErrorNewPassword(response);
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoading();
                    UtilUERegistro.showGenericError(getContext());
                }
            });
        }
    }

    /**
     * Writes under the pref_registro_token key with apply, so the save finishes in the background
     * without blocking the callback.
     */
    private void saveToken(String token) {
        SharedPreferences.Editor preferences = getContext().getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE).edit();
        preferences.putString("pref_registro_token", token);
        preferences.apply();
    }

    /**
     * Same preferences file as saveToken, under the pref_registro_jwt key.
     */
    private void saveJwt(String jwt) {
        SharedPreferences.Editor preferences = getContext().getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE).edit();
        preferences.putString("pref_registro_jwt", jwt);
        preferences.apply();
    }

    private void showErrorNewPassword(UEResponse response) {
        // A missing response or status "ERR" gets the generic error without looking at the data.
        if (response == null || "ERR".equals(response.getStatus())) {
            UtilUERegistro.showGenericError(getContext());
        } else {
            // Field messages come only from the numeric "codigo" in the response data; data
            // without that key falls through to the generic error.
            if(response.getData() != null && response.getData().has("codigo")) {
                // A code that matches none of the six Constants cases shows nothing, and the field
                // keeps the state validation left it in.
                switch (response.getData().optInt("codigo")) {
                    case Constants.RECUPERAR_PASS_NO_VALIDADO:
                        setErrorClave("No se han validado los datos correctamente.");
                        break;
                    case Constants.RECUPERAR_PASS_NO_VALIDOS:
                        setErrorClave("Los datos de recuperación no son válidos.");
                        break;
                    case Constants.RECUPERAR_PASS_CADUCADO:
                        setErrorClave("Los datos para el restablecimiento han caducado.");
                        break;
                    case Constants.RECUPERAR_PASS_RESTABLECER:
                        setErrorClave("No se ha podido restablecer tu nueva clave.");
                        break;
                    case Constants.RECUPERAR_PASS_RESTABLECER_2:
                        setErrorClave("No se ha podido llevar a cabo el restablecimiento de tu clave.");
                        break;
                    case Constants.RECUPERAR_PASS_NO_EXISTE_USUARIO:
                        setErrorClave("No existe el usuario para restablecer la clave..");
                        break;
                }
            } else {
                UtilUERegistro.showGenericError(getContext());
            }
        }
    }
}
