/*
 * Shows the signed-in user's stored personal data in an editable form and sends the edited values
 * on. onCreateView fills each input from UERegistroManager, builds the two country spinners from
 * one sorted list, and keeps the matching country codes in codPaisesTexto so that a spinner
 * position can later be turned back into a code. saveChanges gathers the inputs into a JSON
 * payload with a nested address object and passes it to RegistroActivity only when a password was
 * typed. setErrores takes a server response and puts each field error on its matching input,
 * showing any others together in a modal. The form and its save button appear only when
 * isClaveCreada reports a key; otherwise a create-password button is shown instead.
 */
package com.ue.projects.framework.ueregistro.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.component.UEDialogModal;
import com.ue.projects.framework.uecomponents.view.UEEditMobileLayout;
import com.ue.projects.framework.uecomponents.view.UEEditPasswordLayout;
import com.ue.projects.framework.uecomponents.view.UEEditTextLayout;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.adapter.CountryAdapter;
import com.ue.projects.framework.ueregistro.dialog.UEDialogFragmentDatePicker;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view fields are null until onCreateView runs, so saveChanges and setErrores must only be
 * called after the view exists.
 */
public class FragmentMiCuentaDatosPersonales extends FragmentWithTitle {

    public static final String TAG = "FragmentMiCuentaDatosPersonales";

    /**
     * Takes no arguments; every value shown comes from UERegistroManager when the view is created.
     */
    public static FragmentMiCuentaDatosPersonales getInstance() {
        return new FragmentMiCuentaDatosPersonales();
    }

    private UEEditTextLayout input_nombre_registro_unico;
    private UEEditTextLayout input_primer_apellido_registro_unico;
    private UEEditTextLayout input_segundo_apellido_registro_unico;
    private AppCompatRadioButton input_sexo_hombre_registro_unico;
    private AppCompatRadioButton input_sexo_mujer_registro_unico;
    private AppCompatSpinner input_nacionalidad_registro_unico;
    private UEEditTextLayout texto_fecha_registro_unico;

    private UEEditMobileLayout input_telefono_registro_unico;
    private UEEditMobileLayout input_movil_registro_unico;
    private UEEditTextLayout input_documento_registro_unico;
    private UEEditTextLayout input_direccion_registro_unico;
    private UEEditTextLayout input_direccion_complementaria_registro_unico;
    private UEEditTextLayout input_codigo_postal_registro_unico;
    private UEEditTextLayout input_ciudad_registro_unico;
    private AppCompatSpinner input_pais_registro_unico;
    private AppCompatSpinner ue_tipo_documento_identidad;
    private UEEditPasswordLayout input_password_registro_unico;

    /**
     * Holds the birth date in the form that is stored and sent, such as year-month-day. Tapping it
     * opens the picker, and saveChanges reads fecNacimiento from here rather than from the
     * formatted field.
     */
    private TextView texto_fecha_registro_unico_toSend;

    /**
     * Country codes in the same order as the names in both country spinners, so a spinner position
     * indexes straight into this array. It stays empty if the country list fails to load.
     */
    private String[] codPaisesTexto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_mi_cuenta_datos_personales, container, false);

        input_nombre_registro_unico = rootView.findViewById(R.id.input_nombre_registro_unico);
        input_primer_apellido_registro_unico = rootView.findViewById(R.id.input_primer_apellido_registro_unico);
        input_segundo_apellido_registro_unico = rootView.findViewById(R.id.input_segundo_apellido_registro_unico);
        input_sexo_hombre_registro_unico = rootView.findViewById(R.id.input_sexo_hombre_registro_unico);
        input_sexo_mujer_registro_unico = rootView.findViewById(R.id.input_sexo_mujer_registro_unico);
        TextView textView = rootView.findViewById(R.id.radiogroup_genero_label);
        textView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.ue_perfil_personales_title));
        input_nacionalidad_registro_unico = rootView.findViewById(R.id.input_nacionalidad_registro_unico);

        ue_tipo_documento_identidad = rootView.findViewById(R.id.ue_tipo_documento_identidad);
        input_documento_registro_unico = rootView.findViewById(R.id.input_documento_registro_unico);
        input_telefono_registro_unico = rootView.findViewById(R.id.input_telefono_registro_unico);
        input_movil_registro_unico = rootView.findViewById(R.id.input_movil_registro_unico);

        texto_fecha_registro_unico = rootView.findViewById(R.id.texto_fecha_registro_unico);

        texto_fecha_registro_unico_toSend = rootView.findViewById(R.id.texto_fecha_registro_unico_toSend);
        input_direccion_registro_unico = rootView.findViewById(R.id.input_direccion_registro_unico);
        input_direccion_complementaria_registro_unico = rootView.findViewById(R.id.input_direccion_complementaria_registro_unico);
        input_codigo_postal_registro_unico = rootView.findViewById(R.id.input_codigo_postal_registro_unico);
        input_ciudad_registro_unico = rootView.findViewById(R.id.input_ciudad_registro_unico);
        input_pais_registro_unico = rootView.findViewById(R.id.input_pais_registro_unico);


        // Each text input is pre-filled from the stored personal value under the matching key.
        input_nombre_registro_unico.setText(UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "nombre"));
        input_primer_apellido_registro_unico.setText(UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "apellido1"));
        input_segundo_apellido_registro_unico.setText(UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "apellido2"));

        // "M" checks only the female button and "H" only the male one. Any other value, including
        // null, leaves both unchecked, and saveChanges then has no sexo to send.
        String sexo = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "sexo");
        if ("M".equals(sexo)) {
            input_sexo_hombre_registro_unico.setChecked(false);
            input_sexo_mujer_registro_unico.setChecked(true);
        } else if ("H".equals(sexo)) {
            input_sexo_hombre_registro_unico.setChecked(true);
            input_sexo_mujer_registro_unico.setChecked(false);
        } else {
            input_sexo_hombre_registro_unico.setChecked(false);
            input_sexo_mujer_registro_unico.setChecked(false);
        }

        String fenac = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "fecNacimiento");
        // An empty stored date is skipped, so both date views keep their layout text. Otherwise
        // setFecha fills both views.
        if (!TextUtils.isEmpty(fenac)) {
            setFecha(fenac);
        }

        texto_fecha_registro_unico_toSend.setOnClickListener(v -> {
            // The picker starts from the raw date currently held. Its accept callback calls
            // setFecha, which updates both the display and the value to send.
            UEDialogFragmentDatePicker dialogFragment = new UEDialogFragmentDatePicker(texto_fecha_registro_unico_toSend.getText().toString());
            dialogFragment.setOnClickAceptarFecha(FragmentMiCuentaDatosPersonales.this::setFecha);
            // The dialog is only shown while the fragment is attached to an activity that supplies
            // a fragment manager.
            if (getActivity() != null) {
                dialogFragment.show(getActivity().getSupportFragmentManager(), "Seleccionar fecha");
            }
        });

        String codNacionalidad = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "codNacionalidad");
        String codPais = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "codPais");

        String[] paises;
        // Both selections default to position 0, which after sorting holds España, so an unknown
        // or missing stored code selects it.
        int selectedNacionalidad = 0;
        int selectedPais = 0;
        // Start with empty arrays so the adapters still receive a value if obtenerPaises or the
        // parsing below throws.
        paises = new String[0];
        codPaisesTexto = new String[0];

        List<Pair<String, String>> codigosPaises = new ArrayList<>();

        try {
            JSONArray paisesJson = UtilUERegistro.obtenerPaises(getActivity());
            // Both arrays are sized from the JSON list and filled below in sorted order, not in
            // JSON order.
            paises = new String[paisesJson.length()];
            codPaisesTexto = new String[paisesJson.length()];
            // Collects (codigo, nombre) pairs so that codes and names stay together while sorting.
            for (int i = 0; i < paisesJson.length(); i++) {
                JSONObject pais = paisesJson.getJSONObject(i);
                String codigo = pais.getString("codigo");
                String nombre = pais.getString("nombre");
                codigosPaises.add(new Pair(codigo, nombre));
            }

            //Dejamos a España el primero de la lista
            Collections.sort(codigosPaises, new Comparator<Pair<String, String>>() {
                @Override
                public int compare(Pair<String, String> pair1, Pair<String, String> pair2) {
                    if (pair1.second.equals("España")) {
                        return -1;
                    } else if (pair2.second.equals("España")) {
                        return +1;
                    } else {
                        // Any two other countries are ordered by name with String.compareTo, which
                        // compares character values and is case-sensitive.
                        return pair1.second.compareTo(pair2.second);
                    }
                }
            });

            // Fills the two parallel arrays from the sorted pairs and records where the stored
            // codes fall. For example, if the stored codPais matches the code at sorted index 5,
            // selectedPais becomes 5. Nationality is found the same way.
            int i = 0;
            for (Pair<String, String> codigo_nombre_pais : codigosPaises) {
                codPaisesTexto[i] = codigo_nombre_pais.first;
                paises[i] = codigo_nombre_pais.second;
                if (codPaisesTexto[i].equals(codPais)) {
                    selectedPais = i;
                }
                if (codPaisesTexto[i].equals(codNacionalidad)) {
                    selectedNacionalidad = i;
                }
                i++;
            }
        } catch (Exception e) {
            // On any failure the error is logged and the rest of the form still loads.
            Log.e("UERegistro", "error al cargar los paises para la nacionalidad");
        }
        // Both spinners are built from the same names array, so one position lookup in
        // codPaisesTexto works for either spinner.
        if (getActivity() != null) {
            input_nacionalidad_registro_unico.setAdapter(new CountryAdapter(getActivity(), paises));
            input_pais_registro_unico.setAdapter(new CountryAdapter(getActivity(), paises));
        }
        input_nacionalidad_registro_unico.setSelection(selectedNacionalidad);
        input_pais_registro_unico.setSelection(selectedPais);

        input_direccion_registro_unico.setText(UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "direccion"));
        input_direccion_complementaria_registro_unico.setText(UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "complementoDireccion"));
        input_codigo_postal_registro_unico.setText(UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "codPostal"));
        // Restricts the postal code keyboard to digits.
        input_codigo_postal_registro_unico.setInputType(InputType.TYPE_CLASS_NUMBER);
        input_ciudad_registro_unico.setText(UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "poblacion"));

        // Stored phone numbers have the form "prefijo-numero"
        String telefonoCompleto = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "telefono");
        String movilCompleto = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "movil");

        String prefijoTelefono = "";
        String prefijoMovil = "";

        // The part before the first "-" becomes the prefix and the second part becomes the number.
        // For example, "34-600111222" gives prefix "34" and number "600111222".
        if (!TextUtils.isEmpty(telefonoCompleto)) {
            String[] partesTelefono = telefonoCompleto.split("-");
            prefijoTelefono = partesTelefono[0];
            if (partesTelefono.length > 1) {
                telefonoCompleto = partesTelefono[1];
            }
        }

        if (!TextUtils.isEmpty(movilCompleto)) {
            String[] partesMovil = movilCompleto.split("-");
            prefijoMovil = partesMovil[0];
            if (partesMovil.length > 1) {
                movilCompleto = partesMovil[1];
            }
        }

        // Each mobile layout gets its prefix and its number separately.
        input_telefono_registro_unico.setPrefijo(prefijoTelefono);
        input_telefono_registro_unico.setText(telefonoCompleto);
        input_movil_registro_unico.setPrefijo(prefijoMovil);
        input_movil_registro_unico.setText(movilCompleto);


        //Tipos de Documento Registro Unico
        String[] ue_documento_type = getResources().getStringArray(R.array.ue_registro_doc_type);
        // The document type spinner lists the entries of the ue_registro_doc_type resource array
        // in their resource order.
        ue_tipo_documento_identidad.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, ue_documento_type));


        // Maps the stored document type code to its spinner position
        String tipodoc = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "tipoDocumento");
        int tipoDocSelected = 0;
        if (!TextUtils.isEmpty(tipodoc)) {
            // Stored codes 1 and 2 keep the same position, and code 4 maps to position 3. Any
            // other numeric code leaves position 0. saveChanges applies the reverse mapping.
            switch (Integer.parseInt(tipodoc)) {
                case 1:
                    tipoDocSelected = 1;
                    break;
                case 2:
                    tipoDocSelected = 2;
                    break;
                case 4:
                    tipoDocSelected = 3;
                    break;
            }
        }
        ue_tipo_documento_identidad.setSelection(tipoDocSelected);

        ue_tipo_documento_identidad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The spinner's first child is the view that shows the current selection. It may
                // not be laid out yet when the listener first fires, hence the null check before
                // recolouring its text.
                TextView v = (TextView) parent.getChildAt(0);
                if (v != null)
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.reg_login_text));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        input_documento_registro_unico.setText(UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "documento"));

        // The password input is read by saveChanges both to gate saving and to fill the clave
        // value.
        input_password_registro_unico = rootView.findViewById(R.id.input_password_registro_unico);

        Button guardar = rootView.findViewById(R.id.boton_principal_registro_unico);
        TextView crearClaveTitle = rootView.findViewById(R.id.tv_regitro_crear_pass_title);
        Button crearClave = rootView.findViewById(R.id.boton_regitro_crear_pass);
        View content = rootView.findViewById(R.id.ue_registro_content);

        // With a key already created, the form content, the password input and the save button are
        // shown. Without one, the form is hidden and only the create-password title and button
        // appear.
        boolean existeClave = UERegistroManager.getInstance().isClaveCreada(rootView.getContext());
        if (existeClave) {
            input_password_registro_unico.setVisibility(View.VISIBLE);
            guardar.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);

            crearClave.setVisibility(View.GONE);
            crearClaveTitle.setVisibility(View.GONE);
            guardar.setOnClickListener(v -> {
                saveChanges();
            });
        } else {
            input_password_registro_unico.setVisibility(View.GONE);
            guardar.setVisibility(View.GONE);

            crearClave.setVisibility(View.VISIBLE);
            crearClaveTitle.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);

            crearClave.setOnClickListener(v -> {
                // The button only navigates when the host is a RegistroActivity; in any other host
                // the tap does nothing.
                if (getActivity() instanceof RegistroActivity) {
                    ((RegistroActivity) getActivity()).irRecuperarPassword();
                }
            });
        }

        return rootView;
    }


    /**
     * A date with three "-" parts is shown day first. For example, "1990-05-23" is displayed as
     * "23/05/1990" while the send view keeps "1990-05-23". Any other string is displayed
     * unchanged. A null date leaves the display as it was and empties the send view.
     */
    private void setFecha(String fecha) {
        if (fecha != null) {
            String[] splitDate = fecha.split("-");
            if (splitDate.length > 2) {
                texto_fecha_registro_unico.setText(splitDate[2] + "/" + splitDate[1] + "/" + splitDate[0]);
            } else {
                texto_fecha_registro_unico.setText(fecha);
            }
        }
        texto_fecha_registro_unico_toSend.setText(fecha);
    }

    private void saveChanges() {
        // Local alias of the code array that was built in onCreateView. Both spinner positions
        // index into it.
        String[] codPais = codPaisesTexto;

        JSONObject datosUsuario = new JSONObject();

        try {
            // Preferences are null when the fragment has no context or no password was entered.
            // The local copy is then skipped, but the payload is still built.
            SharedPreferences gestionPreferencias = getContext() != null && !TextUtils.isEmpty(input_password_registro_unico.getText()) ? getContext().getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE) : null;

            /************************   DATOS PERSONALES **************************/
            String textoIntroducido = input_nombre_registro_unico.getText();
            if (gestionPreferencias != null)
                gestionPreferencias.edit().putString("nombre", textoIntroducido).apply();
            // For empty input the value is null, and org.json's put with a null value removes the
            // key, so empty fields are left out of the payload rather than sent as JSON null. Only
            // nombre and apellido1 are also written to the preferences.
            datosUsuario.put("nombre", TextUtils.isEmpty(textoIntroducido) ? null : textoIntroducido);

            textoIntroducido = input_primer_apellido_registro_unico.getText();
            if (gestionPreferencias != null)
                gestionPreferencias.edit().putString("apellido1", textoIntroducido).apply();
            datosUsuario.put("apellido1", TextUtils.isEmpty(textoIntroducido) ? null : textoIntroducido);

            textoIntroducido = input_segundo_apellido_registro_unico.getText();
            datosUsuario.put("apellido2", TextUtils.isEmpty(textoIntroducido) ? null : textoIntroducido);

            String fecha = texto_fecha_registro_unico_toSend.getText().toString();
            datosUsuario.put("fecNacimiento", TextUtils.isEmpty(fecha) ? null : fecha);

            // The male button takes priority, then the female one. With neither checked, the key
            // is left out.
            datosUsuario.put("sexo", input_sexo_hombre_registro_unico.isChecked() ? "H" : input_sexo_mujer_registro_unico.isChecked() ? "M" : null);

            // Sends whatever text the phone layout returns. An empty field leaves the key out.
            datosUsuario.put("telefono", !TextUtils.isEmpty(input_telefono_registro_unico.getText())
                    ? input_telefono_registro_unico.getText()
                    : null);

            String telefono = input_movil_registro_unico.getText();
            // The mobile key is added only when the field is non-empty, which has the same effect
            // as the null puts used elsewhere.
            if (!TextUtils.isEmpty(telefono))
                datosUsuario.put("movil", input_movil_registro_unico.getText());

            // Sends the document type code for the selected position, the reverse of the mapping
            // in onCreateView, as a number.
            datosUsuario.put("tipoDocumento", ue_tipo_documento_identidad.getSelectedItemPosition() == 3 ? 4 : ue_tipo_documento_identidad.getSelectedItemPosition());

            textoIntroducido = input_documento_registro_unico.getText();
            datosUsuario.put("documento", TextUtils.isEmpty(textoIntroducido) ? null : textoIntroducido);
            // Turns the selected nationality position into its country code through the parallel
            // code array.
            datosUsuario.put("codNacionalidad", codPais[input_nacionalidad_registro_unico.getSelectedItemPosition()]);
            // The password is included as typed. The check below decides whether the payload is
            // used at all.
            datosUsuario.put("clave", input_password_registro_unico.getText());


            // Address values go in their own object, which is nested under the "direccion" key of
            // the user object.
            JSONObject datosDireccion = new JSONObject();

            textoIntroducido = input_direccion_registro_unico.getText();
            datosDireccion.put("direccion", TextUtils.isEmpty(textoIntroducido) ? null : textoIntroducido);

            textoIntroducido = input_direccion_complementaria_registro_unico.getText();
            datosDireccion.put("complementoDireccion", TextUtils.isEmpty(textoIntroducido) ? null : textoIntroducido);

            textoIntroducido = input_codigo_postal_registro_unico.getText();
            datosDireccion.put("codPostal", TextUtils.isEmpty(textoIntroducido) ? null : textoIntroducido);

            textoIntroducido = input_ciudad_registro_unico.getText();
            datosDireccion.put("poblacion", !TextUtils.isEmpty(textoIntroducido) ? textoIntroducido : null);

            // The residence country is resolved the same way as the nationality, using the other
            // spinner's position.
            datosDireccion.put("codPais", codPais[input_pais_registro_unico.getSelectedItemPosition()]);

            datosUsuario.put("direccion", datosDireccion);

        } catch (Exception e) {
            // On any error while building the payload, the stack trace is printed and the method
            // returns without touching the field errors or navigating.
            e.printStackTrace();
            return;
        }

        // The typed password is required. Earlier errors are cleared from every input before the
        // payload is handed over. The cast requires the host activity to be a RegistroActivity.
        if (!TextUtils.isEmpty(input_password_registro_unico.getText())) {

            input_nombre_registro_unico.removeError();
            input_primer_apellido_registro_unico.removeError();
            input_segundo_apellido_registro_unico.removeError();
            input_movil_registro_unico.removeError();
            input_telefono_registro_unico.removeError();
            input_documento_registro_unico.removeError();
            input_direccion_registro_unico.removeError();
            input_direccion_complementaria_registro_unico.removeError();
            input_codigo_postal_registro_unico.removeError();
            input_ciudad_registro_unico.removeError();
            input_password_registro_unico.removeError();

            ((RegistroActivity) getActivity()).irMiCuentaDatosPersonalesEditar(datosUsuario);
        } else {
            // Without a password only this error is set, and the payload that was built is
            // discarded.
            input_password_registro_unico.setError("Debes de introducir tu clave.");
        }

    }

    @Override
    public void onResume() {
        // The title is set on each resume, using the custom toolbar colours when the
        // mi_cuenta_customized resource flag is true.
        super.onResume();
        if (getActivity() != null) {
            if (getContext() != null && getContext().getResources().getBoolean(R.bool.mi_cuenta_customized)) {
                setFragmentTitleCustom(getString(R.string.ue_cuenta_datos_personales),
                        R.color.mi_cuenta_toolbar_bg, R.color.mi_cuenta_toolbar_text, R.color.mi_cuenta_toolbar_back_button);
            } else {
                setFragmentTitle(getString(R.string.ue_cuenta_datos_personales));
            }
        }
    }

    /**
     * Reads data.datosAdicionales.erroresCamposRegistro, where each entry carries a field codigo
     * and an error text. A response without either key leaves the form unchanged.
     */
    public void setErrores(UEResponse uerror) {

        if (uerror.getData().has("datosAdicionales")) {
            JSONArray errores;
            try {

                JSONObject datosAdicionales = uerror.getData().getJSONObject("datosAdicionales");
                if (datosAdicionales.has("erroresCamposRegistro")) {
                    errores = datosAdicionales.getJSONArray("erroresCamposRegistro");

                    StringBuffer error_text = new StringBuffer();
                    for (int i = 0; i < errores.length(); i++) {
                        JSONObject json_ob = errores.getJSONObject(i);
                        String codigo = json_ob.getString("codigo");
                        String error = json_ob.getString("error");
                        // Stays true for codes that have no input here, such as clave or sexo, so
                        // their text goes to the dialog. For example, two such errors "A" and "B"
                        // build " - A\n - B\n".
                        boolean manual = true;
                        switch (codigo) {
                            case "nombre":
                                input_nombre_registro_unico.setError(error);
                                manual = false;
                                break;
                            case "apellido1":
                                input_primer_apellido_registro_unico.setError(error);
                                manual = false;
                                break;
                            case "apellido2":
                                input_segundo_apellido_registro_unico.setError(error);
                                manual = false;
                                break;
                            case "documento":
                                input_documento_registro_unico.setError(error);
                                manual = false;
                                break;
                            case "telefono":
                                input_telefono_registro_unico.setError(error);
                                manual = false;
                                break;
                            case "movil":
                                input_movil_registro_unico.setError(error);
                                manual = false;
                                break;
                            case "codPostal":
                                input_codigo_postal_registro_unico.setError(error);
                                manual = false;
                                break;
                            case "poblacion":
                                input_ciudad_registro_unico.setError(error);
                                manual = false;
                                break;
                            case "complementoDireccion":
                                input_direccion_complementaria_registro_unico.setError(error);
                                manual = false;
                                break;
                            case "direccion":
                                input_direccion_registro_unico.setError(error);
                                manual = false;
                                break;
                        }
                        // Errors without a matching field are shown together in a dialog
                        if (manual) {
                            error_text.append(" - ").append(error).append("\n");
                        }
                    }

                    // The modal appears only if at least one error had no matching input. Errors
                    // shown on inputs are not repeated in it.
                    if (!TextUtils.isEmpty(error_text)) {
                        UEDialogModal modal = new UEDialogModal(getActivity());
                        modal.setTextTitle("Errores en los datos introducidos");
                        modal.setText(error_text.toString());
                        modal.show();
                    }
                }
            } catch (Exception e) {
                // A malformed entry stops the loop and is logged. Errors already set on inputs
                // stay in place, and no dialog is shown.
                Log.e("UERegistro", e.getLocalizedMessage());
            }
        }
    }
}
