/*
 * Builds a registration step from a JSON string held in the fragment arguments. Depending on that
 * JSON, it either asks the user to accept updated legal conditions, renders a form for missing
 * profile data, or finishes the activity with RESULT_OK when neither applies. onCreateView reads
 * the JSON and chooses the visible container. parseRegisterFields turns the parsed CampoRegistro
 * and Tipologia maps into views, tags each view with its own model object and wires the accept
 * button. On accept those tags find each view again, required entries are checked, values are
 * copied into the models and both collections go to RegistroActivity.enviarDatosAdicionales.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import com.ue.projects.framework.library.R
import com.ue.projects.framework.uecomponents.component.UEContextualNotificacionLayout
import com.ue.projects.framework.uecomponents.component.UEListCheckBoxLayout
import com.ue.projects.framework.uecomponents.view.UEEditMobileLayout
import com.ue.projects.framework.uecomponents.view.UEEditTextLayout
import com.ue.projects.framework.uecomponents.view.UETextViewLayout
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.activity.RegistroActivity
import com.ue.projects.framework.ueregistro.dialog.UEDialogFragmentDatePicker
import com.ue.projects.framework.ueregistro.model.CampoRegistro
import com.ue.projects.framework.ueregistro.model.Tipologia
import com.ue.projects.framework.ueregistro.utils.UtilParser
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro
import org.json.JSONException
import org.json.JSONObject

/**
 * Built through getInstance, which is the one shown place that fills the "datosAdicionales"
 * argument this class reads in onCreateView.
 */
class FragmentAdditionalData : UeRegisterBaseFragment() {

    /**
     * Filled only by parseRegisterFields from UtilParser and null until then.
     * goToSelectAdditionalSteps treats null as "no form to show", and the accept handler writes
     * the entered values back into these same objects through setValor.
     */
    var mapRegisterFields: Map<String, CampoRegistro>? = null
    /**
     * Typologies parsed from the same JSON object as the register fields. Each value's estilo
     * picks its widget ("1" spinner, "2" checkbox list, "3" text field), and on accept its chosen
     * codes are stored through setValor.
     */
    var mapTypologies: Map<String, Tipologia>? = null

    /**
     * Set to true as soon as any field or typology is obligatory, and never set back to false in
     * this class. It decides whether the cancel button is hidden and is exposed through
     * haveRequiredFields().
     */
    private var haveRequiredFields = false
    /**
     * Scrolled on accept so the first required field left empty comes into view.
     */
    private var scrollView: NestedScrollView? = null
    /**
     * Shown instead of the data form when the JSON flags a legal conditions update.
     */
    private var containerNewLegalBases: LinearLayoutCompat? = null
    /**
     * Wrapper around the generated form; made visible when there are fields to ask for, either
     * directly or after legal acceptance in goToSelectAdditionalSteps.
     */
    private var containerIncompleteData: LinearLayoutCompat? = null
    /**
     * Holds every generated field view. It is cleared at the start of each parse, and
     * findViewWithTag on it is how validation and error display reach a field's view.
     */
    private var containerDataRequest: LinearLayoutCompat? = null
    /**
     * Checkbox list for the new legal bases; accepting requires every option checked.
     */
    private var listCheckboxNewLegalBases: UEListCheckBoxLayout? = null
    private var btnAcceptLegalBases: Button? = null
    private var btnCancelLegalBases: Button? = null
    private var btnAccept: Button? = null
    private var btnCancelRegister: Button? = null
    /**
     * Hidden at the start of every accept click.
     */
    private var notificationContextualRegister: UEContextualNotificacionLayout? = null
    /**
     * Made visible only when the manager's applicationListener exists and reports El Club enabled;
     * its click listener opens the terms dialog either way.
     */
    private var termsElClubTextView: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewDatosAdicionales = inflater.inflate(R.layout.fragment_datos_adicionales, container, false)
        scrollView = viewDatosAdicionales.findViewById(R.id.scrollDatosAdicionales)
        containerNewLegalBases = viewDatosAdicionales.findViewById(R.id.capa_nuevas_bases_legales)
        listCheckboxNewLegalBases  = viewDatosAdicionales.findViewById(R.id.lista_checkbox_nuevas_bases_legales)
        containerIncompleteData = viewDatosAdicionales.findViewById(R.id.capa_datos_incompletos)
        containerDataRequest = viewDatosAdicionales.findViewById(R.id.capa_datos_adicionales)
        notificationContextualRegister = viewDatosAdicionales.findViewById(R.id.notificacion_contextual_registro_unico)
        btnAcceptLegalBases = viewDatosAdicionales.findViewById(R.id.boton_aceptar_bases_legales)
        btnCancelLegalBases = viewDatosAdicionales.findViewById(R.id.boton_ahora_no_bases_legales)
        btnAccept = viewDatosAdicionales.findViewById(R.id.boton_principal_registro_unico)
        btnCancelRegister = viewDatosAdicionales.findViewById(R.id.boton_ahora_no_registro_unico)
        termsElClubTextView = viewDatosAdicionales.findViewById(R.id.terms_el_club_txt)

        val bundle = arguments
        // The argument must be present and non-null; otherwise the activity finishes without an
        // explicit result being set here.
        if (bundle != null && bundle.containsKey("datosAdicionales")) {
            val datosAdicionales = bundle.getString("datosAdicionales")
            if (datosAdicionales != null) {
                try {
                    val jsonDatosAdicionales = JSONObject(datosAdicionales)
                    // Legal-update branch: UtilUERegistro.configuraBotonesLegal sets up the legal
                    // buttons on this view, and then the two click listeners are attached.
                    if (jsonDatosAdicionales.has("actualizarCondicionesLegales") && jsonDatosAdicionales.getBoolean("actualizarCondicionesLegales")) {
                        UtilUERegistro.configuraBotonesLegal(activity as RegistroActivity?, viewDatosAdicionales)

                        btnAcceptLegalBases?.setOnClickListener {
                            // Every checkbox must be checked. In that case the error text is
                            // cleared and the activity is asked to send the legal acceptance; any
                            // unchecked option shows the accept_new_conditions error instead.
                            if (listCheckboxNewLegalBases?.fullOptionsChecked() == true) {
                                listCheckboxNewLegalBases?.setTextError("")
                                (activity as RegistroActivity?)?.irEnvioDatosAdicionalesLegalEnvio()
                            } else {
                                listCheckboxNewLegalBases?.setTextError(getString(R.string.accept_new_conditions))
                            }
                        }
                        btnCancelLegalBases?.setOnClickListener {
                            // Declining the new conditions logs the user out through the manager
                            // before the activity closes.
                            UERegistroManager.getInstance().logoutUsuario(context)
                            activity?.finish()
                        }
                    }

                    // The nested datosRequeridosIncompletos object takes priority as the source of
                    // fields; otherwise the root object is parsed when it carries camposRegistro.
                    // This runs even in the legal case, so the form is already built when
                    // goToSelectAdditionalSteps reveals it.
                    if (jsonDatosAdicionales.has("datosRequeridosIncompletos") && !jsonDatosAdicionales.isNull("datosRequeridosIncompletos")) {
                        parseRegisterFields(jsonDatosAdicionales.getJSONObject("datosRequeridosIncompletos"))
                    } else if (jsonDatosAdicionales.has("camposRegistro") && !jsonDatosAdicionales.isNull("camposRegistro")) {
                        parseRegisterFields(jsonDatosAdicionales)
                    }

                    // Repeats the same key checks to pick what is visible; the legal update wins.
                    // For example, JSON with actualizarCondicionesLegales true and a
                    // camposRegistro section first shows only the legal container.
                    if (jsonDatosAdicionales.has("actualizarCondicionesLegales") && jsonDatosAdicionales.getBoolean("actualizarCondicionesLegales")) {
                        containerNewLegalBases?.visibility = View.VISIBLE
                        containerIncompleteData?.visibility = View.GONE
                    } else if ((jsonDatosAdicionales.has("datosRequeridosIncompletos") && !jsonDatosAdicionales.isNull("datosRequeridosIncompletos")) || (jsonDatosAdicionales.has("camposRegistro") && !jsonDatosAdicionales.isNull("camposRegistro"))) {
                        containerNewLegalBases?.visibility = View.GONE
                        containerIncompleteData?.visibility = View.VISIBLE
                        // The manager singleton's listener is checked for null before being asked
                        // whether El Club is enabled.
                        if (UERegistroManager.getInstance().applicationListener != null && UERegistroManager.getInstance().applicationListener.isElClubEnabled()) {
                            termsElClubTextView?.visibility = View.VISIBLE
                        }
                        termsElClubTextView?.setOnClickListener { UtilUERegistro.openTermYCondDialog(activity) }
                    } else {
                        // Nothing to update and no fields to ask for, so the step ends
                        // successfully at once.
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    }
                } catch (jSONException: JSONException) {
                    // A malformed JSON string is only logged; the inflated view is still returned
                    // with the containers in whatever state the layout gives them.
                    Log.e("UERegistro", (" " + jSONException.message + " " + jSONException.localizedMessage).trimIndent())
                }
            } else {
                activity?.finish()
            }
        } else {
            activity?.finish()
        }

        return viewDatosAdicionales
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so the toolbar is adjusted even when onCreateView has already
        // called finish.
        initToolbar()
    }

    private fun initToolbar() {
        // Safe cast: under any other activity type, the toolbar and banner are left untouched.
        val registroActivity = activity as? RegistroActivity
        registroActivity?.let {
            it.toolbarUERegistro?.title = ""
            it.toolbarUERegistro?.visibility = View.GONE
            // The registration toolbar is hidden and emptied, the banner is shown, and
            // showToolbarDivider is called.
            it.showBannerUERegistro()
            showToolbarDivider()
        }
    }

    /**
     * Rebuilds the form from one JSON object: first one widget group per register field, then one
     * per typology, in the maps' iteration order. It then attaches the accept listener and decides
     * whether the cancel button is shown.
     */
    private fun parseRegisterFields(jsonObject: JSONObject?) {
        mapRegisterFields = UtilParser.parserCamposRegistro(jsonObject)
        mapTypologies = UtilParser.parserTipologias(jsonObject)
        // Clearing first means a second call replaces the views instead of appending duplicates
        // alongside stale tags.
        containerDataRequest?.removeAllViews()
        for (campoRegistro in mapRegisterFields?.values ?: emptyList<CampoRegistro>()) {
            if (campoRegistro.isObligatorio) {
                // Any obligatory field makes the later check hide the cancel button.
                haveRequiredFields = true
            }
            // Known field codes get dedicated widgets; any other codCampo falls through to a plain
            // UEEditTextLayout.
            when (campoRegistro.codCampo) {
                TELEFONO, MOVIL -> {
                    context?.let {
                        val editMobileText = UEEditMobileLayout(it)
                        editMobileText.setHint(campoRegistro.etiqueta)
                        if (campoRegistro.isObligatorio) {
                            editMobileText.setHelperText(resources.getText(R.string.ue_registro_label_campo_obligatorio) as String)
                        }
                        // The model object itself is the tag. Validation and
                        // setErrorAdditionalData find this view with findViewWithTag, which
                        // compares tags with equals.
                        editMobileText.tag = campoRegistro
                        containerDataRequest?.addView(editMobileText)
                    }
                }
                "SEXO" -> {
                    // Fixed codes whose order matters: on accept, the first radio button stores
                    // valoresPosibles[0] and the second stores valoresPosibles[1].
                    campoRegistro.valoresPosibles = arrayOf("H", "M")
                    context?.let { context ->
                        val sexView = View.inflate(context, R.layout.merge_view_genero_radiogroup, null)
                        // The inflated radio group carries no tag. On accept the two radio buttons
                        // are looked up by id inside containerDataRequest instead.
                        val textView = sexView.findViewById<TextView>(R.id.radiogroup_genero_label)!!
                        textView.text = campoRegistro.etiqueta
                        containerDataRequest?.addView(sexView)

                        if (campoRegistro.isObligatorio) {
                            val texto = UETextViewLayout(context)
                            // Density is truncated to a whole number. A density of 2.75 gives 2,
                            // so the padding is 8 px on top and 16 px below; with no activity,
                            // scale is 0 and no padding is added.
                            val scale = activity?.resources?.displayMetrics?.density?.toInt() ?: 0
                            texto.setPadding(0, (4 * scale).toInt(), 0, (8 * scale).toInt())
                            texto.text = resources.getText(R.string.ue_registro_label_campo_obligatorio)
                            texto.setTextColor(ActivityCompat.getColor(context, R.color.ue_secondary))
                            texto.setTextSize(12f)
                            texto.setTextColor(ActivityCompat.getColor(context, R.color.ue_basic_gray))
                            containerDataRequest?.addView(texto)
                        }
                    }
                }
                "FEC_NACIMIENTO" -> {
                    context?.let { context ->
                        val dateNacView = View.inflate(context, R.layout.merge_view_fh_nac_datepicker, null)
                        // Two views work together: this one shows the date as day/month/year,
                        // while the TextView below carries the tag and the raw value that
                        // validation reads.
                        val editEditDateText = dateNacView.findViewById<UEEditTextLayout>(R.id.texto_fecha_registro_unico)!!
                        val editDateText = dateNacView.findViewById<TextView>(R.id.texto_fecha_registro_unico_toSend)!!
                        editDateText.tag = campoRegistro
                        editDateText.setOnClickListener {
                            // The picker is seeded with the raw value currently held in the tagged
                            // TextView.
                            val dialogFecha = UEDialogFragmentDatePicker(editDateText.text.toString())
                            dialogFecha.setOnClickAceptarFecha {
                                it?.let { fechaVisible ->
                                    val partesFechaVisible = fechaVisible.split("-".toRegex()).toTypedArray()
                                    if (partesFechaVisible.size > 2) {
                                        editEditDateText.setText(partesFechaVisible[2] + "/" + partesFechaVisible[1] + "/" + partesFechaVisible[0])
                                    } else {
                                        editEditDateText.setText(fechaVisible)
                                    }
                                }
                                // The tagged view keeps the value in the picker's format, and any
                                // earlier required-field error is cleared.
                                editDateText.text = it
                                editDateText.error = null
                            }
                            if (activity != null) {
                                // SELECT_DATE is the fragment tag for the dialog. The dialog is
                                // only shown while the fragment is attached to an activity.
                                dialogFecha.show(requireActivity().supportFragmentManager, SELECT_DATE)
                            }
                        }
                        containerDataRequest?.addView(dateNacView)
                        if (campoRegistro.isObligatorio && activity != null) {
                            val texto = UETextViewLayout(context)
                            val scale = activity?.resources?.displayMetrics?.density?.toInt() ?: 0
                            texto.setPadding(0, (4 * scale).toInt(), 0, (8 * scale).toInt())
                            texto.text = resources.getText(R.string.ue_registro_label_campo_obligatorio)
                            texto.setTextColor(ActivityCompat.getColor(context, R.color.ue_secondary))
                            texto.setTextSize(12f)
                            texto.setTextColor(ActivityCompat.getColor(context, R.color.ue_basic_gray))
                            containerDataRequest?.addView(texto)
                        }
                    }
                }
                COD_PROVINCIA -> {
                    try {
                        // Province names and codes come from UtilUERegistro.obtenerProvincias as
                        // two parallel arrays. Spinner position i shows provincias[i] and, on
                        // accept, stores codProvincias[i] through valoresPosibles.
                        val jsonProvincias = UtilUERegistro.obtenerProvincias(activity)
                        val provincias = arrayOfNulls<String>(jsonProvincias.length())
                        val codProvincias = arrayOfNulls<String>(jsonProvincias.length())

                        for (i in 0 until jsonProvincias.length()) {
                            val jsonProvincia = jsonProvincias.getJSONObject(i)
                            codProvincias[i] = jsonProvincia.getString("codigo")
                            provincias[i] = jsonProvincia.getString("nombre")
                        }
                        // These codes are what the accept handler indexes with the spinner's
                        // selected position.
                        campoRegistro.setValoresPosibles(codProvincias)
                        context?.let { context->
                            val labelTraduccion = UETextViewLayout(context)
                            labelTraduccion.text = campoRegistro.etiqueta
                            val scale = activity?.resources?.displayMetrics?.density?.toInt() ?: 0
                            labelTraduccion.setPadding(0, 0, 0, (4 * scale).toInt())
                            labelTraduccion.setTextColor(ActivityCompat.getColor(context, R.color.ue_secondary))
                            containerDataRequest?.addView(labelTraduccion)
                            val listProvinciasSpinner = Spinner(activity)
                            listProvinciasSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, provincias)
                            listProvinciasSpinner.setPadding(0, (8 * scale).toInt(), 0, (8 * scale).toInt())
                            listProvinciasSpinner.tag = campoRegistro
                            // Selection changes are ignored here; the value is read once from
                            // selectedItemPosition when accept is pressed.
                            listProvinciasSpinner.onItemSelectedListener = object : OnItemSelectedListener {
                                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                    // Do nothing
                                }
                                override fun onNothingSelected(parent: AdapterView<*>?) {
                                    // Do nothing
                                }
                            }
                            containerDataRequest?.addView(listProvinciasSpinner)
                            if (campoRegistro.isObligatorio) {
                                val texto = UETextViewLayout(context)
                                texto.setPadding(0, (4 * scale).toInt(), 0, (8 * scale).toInt())
                                texto.text = resources.getText(R.string.ue_registro_label_campo_obligatorio)
                                texto.setTextColor(ActivityCompat.getColor(context, R.color.ue_secondary))
                                texto.setTextSize(12f)
                                texto.setTextColor(ActivityCompat.getColor(context, R.color.ue_basic_gray))
                                containerDataRequest?.addView(texto)
                            }
                        }
                    }  catch (e: Exception) {
                        // Any failure, such as an entry without "codigo", is logged and the loop
                        // moves on to the next field.
                        Log.e("UERegistro", (e.message + " " + e.localizedMessage).trimIndent())
                    }
                }
                // Country and nationality both use the country list. Each gets its own spinner
                // tagged with its own CampoRegistro, with codes stored in the same parallel-array
                // way as provinces.
                COD_PAIS, COD_NATIONALITY -> {
                    try {
                        val jsonPaises = UtilUERegistro.obtenerPaises(activity)
                        val paises = arrayOfNulls<String>(jsonPaises.length())
                        val codPaises = arrayOfNulls<String>(jsonPaises.length())

                        for (i in 0 until jsonPaises.length()) {
                            val jsonPais = jsonPaises.getJSONObject(i)
                            codPaises[i] = jsonPais.getString("codigo")
                            paises[i] = jsonPais.getString("nombre")
                        }
                        campoRegistro.setValoresPosibles(codPaises)
                        context?.let { context ->
                            val labelTraduccion = UETextViewLayout(context)
                            labelTraduccion.text = campoRegistro.etiqueta
                            val scale = activity?.resources?.displayMetrics?.density?.toInt() ?: 0
                            labelTraduccion.setPadding(0, 0, 0, (4 * scale).toInt())
                            labelTraduccion.setTextColor(ActivityCompat.getColor(requireActivity(), R.color.ue_secondary))
                            containerDataRequest?.addView(labelTraduccion)
                            val listPaisesSpinner = Spinner(activity)
                            listPaisesSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, paises)
                            listPaisesSpinner.setPadding(0, (8 * scale).toInt(), 0, (8 * scale).toInt())
                            listPaisesSpinner.tag = campoRegistro
                            listPaisesSpinner.onItemSelectedListener = object : OnItemSelectedListener {
                                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                    //Do not use this info
                                }
                                override fun onNothingSelected(parent: AdapterView<*>?) {
                                    //Do not use this info
                                }
                            }
                            containerDataRequest?.addView(listPaisesSpinner)
                            if (campoRegistro.isObligatorio) {
                                val texto = UETextViewLayout(context)
                                texto.setPadding(0, (4 * scale).toInt(), 0, (8 * scale).toInt())
                                texto.text = resources.getText(R.string.ue_registro_label_campo_obligatorio)
                                texto.setTextColor(ActivityCompat.getColor(context, R.color.ue_secondary))
                                texto.setTextSize(12f)
                                texto.setTextColor(ActivityCompat.getColor(context, R.color.ue_basic_gray))
                                containerDataRequest?.addView(texto)
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("UERegistro", (e.message + " " + e.localizedMessage).trimIndent())
                    }
                }
                else -> {
                    // Fallback for any other field code: a text field with the label as hint and a
                    // helper text when required.
                    context?.let {
                        val editText = UEEditTextLayout(it)
                        editText.setHint(campoRegistro.etiqueta)
                        if (campoRegistro.isObligatorio) {
                            editText.setHelperText(resources.getText(R.string.ue_registro_label_campo_obligatorio) as String)
                        }
                        editText.tag = campoRegistro
                        containerDataRequest?.addView(editText)
                    }
                }
            }
        }
        // Typologies whose estilo is null or not "1", "2" or "3" get no view, but an obligatory
        // one still sets haveRequiredFields.
        for (tipologia in mapTypologies?.values ?: emptyList<Tipologia>()) {
            if (tipologia.isObligatorio) {
                haveRequiredFields = true
            }
            tipologia.estilo?.let {
                when (it) {
                    "1" -> {
                        context?.let { context ->
                            val labelTraduccion = UETextViewLayout(context)
                            labelTraduccion.text = tipologia.texto
                            val scale = activity?.resources?.displayMetrics?.density?.toInt() ?: 0
                            labelTraduccion.setPadding(0, 0, 0, (4 * scale).toInt())
                            labelTraduccion.setTextColor(ActivityCompat.getColor(context, R.color.ue_secondary))
                            containerDataRequest?.addView(labelTraduccion)
                            val listaValores = tipologia.valoresTexto
                            val listValuesSpinner = Spinner(activity)
                            // The spinner lists valoresTexto, but accept stores
                            // valores[position].codigo, so both lists must be in the same order.
                            listValuesSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, listaValores!!.toTypedArray())
                            listValuesSpinner.setPadding(0, (8 * scale).toInt(), 0, (8 * scale).toInt())
                            listValuesSpinner.tag = tipologia
                            listValuesSpinner.onItemSelectedListener = object : OnItemSelectedListener {
                                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                    // Do nothing
                                }
                                override fun onNothingSelected(parent: AdapterView<*>?) {
                                    // Do nothing
                                }
                            }
                            containerDataRequest?.addView(listValuesSpinner)
                            if (tipologia.isObligatorio) {
                                val texto = UETextViewLayout(context)
                                texto.setPadding(0, (4 * scale).toInt(), 0, (8 * scale).toInt())
                                texto.text = resources.getText(R.string.ue_registro_label_campo_obligatorio)
                                texto.setTextColor(ActivityCompat.getColor(context, R.color.ue_secondary))
                                texto.setTextSize(12f)
                                texto.setTextColor(ActivityCompat.getColor(context, R.color.ue_basic_gray))
                                containerDataRequest?.addView(texto)
                            }
                        }
                    }
                    "2" -> {
                        var listValuesTypology = tipologia.valoresTexto
                        val typologyCheckbox = UEListCheckBoxLayout(context!!)
                        typologyCheckbox.setTextHead(tipologia.texto)
                        typologyCheckbox.setTextError("")
                        // Checkbox i is later paired with valores[i], so valoresTexto and valores
                        // must align by index here too.
                        typologyCheckbox.setListOptions(listValuesTypology!!.toTypedArray())
                        typologyCheckbox.tag = tipologia
                        containerDataRequest?.addView(typologyCheckbox)
                    }
                    "3" -> {
                        context?.let { context ->
                            val editText = UEEditTextLayout(context)
                            editText.setHint(tipologia.texto)
                            if (tipologia.isObligatorio) {
                                editText.setHelperText(resources.getText(R.string.ue_registro_label_campo_obligatorio) as String)
                            }
                            editText.tag = tipologia
                            containerDataRequest?.addView(editText)
                        }
                    }
                }
            }
        }

        // Each click checks every register field and then every typology. The next flag starts
        // true and turns false on the first failing required entry, so only that entry gets focus
        // and scrolling, though every failing entry gets its error.
        btnAccept?.setOnClickListener {
            var next = true
            notificationContextualRegister?.visibility = View.GONE

            mapRegisterFields?.let {
                context?.let { context ->
                    for (fieldRegister in mapRegisterFields?.values ?: emptyList<CampoRegistro>()) {
                        when (fieldRegister.codCampo) {
                            TELEFONO, MOVIL -> {
                                // The mobile view is found by its CampoRegistro tag; a required
                                // field with null or empty text fails.
                                val mobileText = containerDataRequest?.findViewWithTag(fieldRegister) as UEEditMobileLayout?
                                val texto = mobileText?.text
                                if (fieldRegister.isObligatorio && (texto == null || texto.isEmpty())) {
                                    if (next) {
                                        mobileText?.requestFocus()
                                        // Posted on this thread's looper, so the scroll runs after
                                        // the click handler returns and the focus request has been
                                        // handled.
                                        Handler().post {
                                            scrollView?.scrollTo(0, mobileText?.bottom ?: 0)
                                        }
                                    }
                                    mobileText?.error = getString(R.string.ue_registro_label_campo_obligatorio)
                                    next = false
                                } else {
                                    // Valid or optional entries store the current text (possibly
                                    // empty) and clear any earlier error.
                                    fieldRegister.setValor(mobileText?.text)
                                    mobileText?.removeError()
                                }
                            }
                            "SEXO" -> {
                                // Radio buttons are found by id, since the sex group has no tag.
                                val hombre = containerDataRequest?.findViewById<AppCompatRadioButton>(R.id.input_sexo_hombre_registro_unico)
                                val mujer = containerDataRequest?.findViewById<AppCompatRadioButton>(R.id.input_sexo_mujer_registro_unico)
                                hombre?.error = null
                                mujer?.error = null
                                // The first checked button wins. An optional field with neither
                                // button checked keeps its previous valor.
                                when {
                                    hombre?.isChecked == true -> fieldRegister.setValor(fieldRegister.valoresPosibles[0])
                                    mujer?.isChecked == true -> fieldRegister.setValor(fieldRegister.valoresPosibles[1])
                                    fieldRegister.isObligatorio -> {
                                        hombre?.error = getString(R.string.ue_registro_label_campo_obligatorio)
                                        mujer?.error = getString(R.string.ue_registro_label_campo_obligatorio)
                                        next = false
                                    }
                                }
                            }
                            "FEC_NACIMIENTO" -> {
                                // Finds the tagged value TextView, not the visible date text
                                // field, so the stored value keeps the picker's format.
                                val dateNacText = containerDataRequest?.findViewWithTag(fieldRegister) as TextView?
                                if (fieldRegister.isObligatorio && TextUtils.isEmpty(dateNacText?.text)) {
                                    if (next) {
                                        dateNacText?.requestFocus()
                                        Handler().post {
                                            scrollView?.scrollTo(0, dateNacText?.bottom ?: 0)
                                        }
                                    }
                                    dateNacText?.error = getString(R.string.ue_registro_label_campo_obligatorio)
                                    next = false
                                } else {
                                    fieldRegister.setValor(dateNacText?.text.toString())
                                    dateNacText?.error = null
                                }
                            }
                            // Spinners are never flagged as missing. The selected position, or 0
                            // when no spinner is found, indexes valoresPosibles set while the form
                            // was built.
                            COD_PROVINCIA, COD_PAIS, COD_NATIONALITY -> {
                                val spinner = containerDataRequest?.findViewWithTag(fieldRegister) as Spinner?
                                fieldRegister.setValor(fieldRegister.valoresPosibles[spinner?.selectedItemPosition ?: 0])
                            }
                            else -> {
                                val textValue = containerDataRequest?.findViewWithTag(fieldRegister) as UEEditTextLayout?
                                if (fieldRegister.isObligatorio && (textValue?.text == null || textValue.text?.isEmpty() == true)) {
                                    if (next) {
                                        textValue?.requestFocus()
                                        Handler().post {
                                            scrollView?.scrollTo(0, textValue?.bottom ?: 0)
                                        }
                                    }
                                    textValue?.error = getString(R.string.ue_registro_label_campo_obligatorio)
                                    next = false
                                } else {
                                    fieldRegister.setValor(textValue?.text ?: "")
                                    textValue?.removeError()
                                }
                            }
                        }
                    }
                }
            }

            mapTypologies?.let {
                for (typology in mapTypologies?.values ?: emptyList<Tipologia>()) {
                    typology.estilo?.let { tipType ->
                        when (tipType) {
                            "1" -> {
                                val spinner = containerDataRequest?.findViewWithTag(typology) as Spinner?
                                typology.setValor(typology.valores[spinner?.selectedItemPosition ?: 0].codigo)
                            }
                            "2" -> {
                                val multipleSelect = containerDataRequest?.findViewWithTag(typology) as UEListCheckBoxLayout?
                                val selected = typology.valores?.filterIndexed { index, valorTipologia ->
                                    multipleSelect?.isOptionChecked(index) ?: false
                                }?.map {
                                    it.codigo
                                }?.joinToString(separator = ",") ?: ""
                                // An empty selection fails only when the typology is obligatory;
                                // otherwise the empty string is stored.
                                if (typology.isObligatorio && selected.isEmpty()) {
                                    if (next) {
                                        multipleSelect?.requestFocus()
                                    }
                                    multipleSelect?.setTextError(getString(R.string.ue_registro_label_campo_obligatorio))
                                    next = false
                                } else {
                                    typology.setValor(selected)
                                    multipleSelect?.setTextError(null)
                                }
                            }
                            "3" -> {
                                val textEdit = containerDataRequest?.findViewWithTag(typology) as UEEditTextLayout?
                                if (typology.isObligatorio && (textEdit?.text == null || (textEdit.text?.isEmpty() == true))) {
                                    if (next) {
                                        textEdit?.requestFocus()
                                    }
                                    textEdit?.setError(getString(R.string.ue_registro_label_campo_obligatorio))
                                    next = false
                                } else {
                                    typology.setValor(textEdit?.text ?: "")
                                    textEdit?.removeError()
                                }
                            }
                        }
                    }
                }
            }

            // Sending happens only when no required entry failed.
            if (next) {
                val verificacion = mapRegisterFields?.values
                val tipologias = mapTypologies?.values

                // At least one register field must end with a non-empty valor; typology values are
                // not counted. For example, all-optional fields left blank show the invalid data
                // dialog instead of sending.
                var haveData = false
                for (campoRegistro in verificacion ?: emptyList<CampoRegistro>()) {
                    if (!TextUtils.isEmpty(campoRegistro.valor)) {
                        haveData = true
                    }
                }
                if (haveData) {
                    (activity as RegistroActivity?)?.enviarDatosAdicionales(verificacion, tipologias)
                } else {
                    UtilUERegistro.showErrorDialog(activity, getString(R.string.invalid_data), getString(R.string.data_error))

                }
            }
        }

        // Placed after both loops so the flag reflects this parse. With a required entry, the user
        // cannot skip this step through this button.
        if (haveRequiredFields) {
            btnCancelRegister?.visibility = View.GONE
        } else {
            btnCancelRegister?.setOnClickListener {
                // Skipping ends the activity with RESULT_CANCELED.
                activity?.setResult(Activity.RESULT_CANCELED)
                activity?.finish()
            }

        }
    }

    /**
     * Reveals the form when both maps were assigned by parseRegisterFields. If no field section
     * was parsed, the step ends with RESULT_OK.
     */
    fun goToSelectAdditionalSteps() {
        if (mapRegisterFields != null && mapTypologies != null) {
            containerNewLegalBases?.visibility = View.GONE
            containerIncompleteData?.visibility = View.VISIBLE
        } else {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    /**
     * Puts errors reported for specific fields and typologies back on their views by tag. Focus
     * goes to the first entry of the first list, or to the first typology when the field list is
     * empty.
     */
    fun setErrorAdditionalData(listFieldErrorRegister: java.util.ArrayList<CampoRegistro>, listTypologiesErrors: java.util.ArrayList<Tipologia>) {
        var focus = true
        for (errorRegister in listFieldErrorRegister) {
            val view = containerDataRequest?.findViewWithTag<View>(errorRegister)
            // Only text views receive the message: UEEditTextLayout is tried before TextView, and
            // other view types or missing views get no error.
            if (view is UEEditTextLayout) {
                view.error = errorRegister.error
            } else if (view is TextView) {
                view.error = errorRegister.error
            }

            // The focus flag is used up by the first entry even when its view was not found.
            if (focus) {
                view?.requestFocus()
                focus = false
            }
        }

        for (errorTypology in listTypologiesErrors) {
            // Only checkbox ("2") and text ("3") typologies show errors; other estilo values are
            // passed over.
            errorTypology.estilo?.let { estilo ->
                when (estilo) {
                    "2" -> {
                        val multipleSelect = containerDataRequest?.findViewWithTag(errorTypology) as UEListCheckBoxLayout?
                        multipleSelect?.setTextError(errorTypology.error)

                        if (focus) {
                            multipleSelect?.requestFocus()
                            focus = false
                        }
                    }
                    "3" -> {
                        val textEdit = containerDataRequest?.findViewWithTag(errorTypology) as UEEditTextLayout?
                        textEdit?.error = errorTypology.error

                        if (focus) {
                            textEdit?.requestFocus()
                            focus = false
                        }
                    }
                }
            }
        }
    }

    fun haveRequiredFields(): Boolean {
        // Reflects the most recent parse together with any earlier one, since the flag is never
        // reset.
        return haveRequiredFields
    }

    fun errorLegalsSend() {
        // Shows a failure to send the legal update under the legal checkbox list.
        listCheckboxNewLegalBases?.setTextError(getString(R.string.problem_legals_update))
    }

    companion object {
        /**
         * Public tag for this fragment, kept separate from the date dialog's tag.
         */
        const val TAG = "FragmentDatosAdicionales"

        /**
         * Fragment tag for the date picker dialog.
         */
        private const val SELECT_DATE = "Seleccionar fecha"
        private const val TELEFONO = "TELEFONO"
        private const val MOVIL = "MOVIL"
        private const val COD_PROVINCIA = "COD_PROVINCIA"
        private const val COD_PAIS = "COD_PAIS"
        /**
         * Compared against codCampo; the value, not the constant's name, is what must match the
         * incoming field code.
         */
        private const val COD_NATIONALITY = "COD_NACIONALIDAD"

        /**
         * Stores the JSON string, even null, under the key onCreateView reads. A null string makes
         * the fragment finish its activity when its view is created.
         */
        @JvmStatic fun getInstance(datosAdicionales: String?): FragmentAdditionalData {
            val fragmentDatosAdicionales = FragmentAdditionalData()
            val args = Bundle()
            args.putString("datosAdicionales", datosAdicionales)
            fragmentDatosAdicionales.arguments = args

            return fragmentDatosAdicionales
        }
    }
}
