/*
 * A phone-number input view that pairs a country-prefix spinner with a Material text field, a
 * helper line and an error message. init inflates the layout and fills the spinner from a raw JSON
 * country resource, keeping the parsed Country objects in listCountry at the same positions as the
 * spinner labels. Only when XML attributes are present does it apply hint, helper, font, error
 * text, initial text, focus-loss checking and a phone-pattern listener. getText joins the selected
 * prefix and the typed number with a hyphen, and the listener strips hyphens before matching. On
 * focus loss the listener's result picks setError or removeError, which swap the helper line for
 * the error display.
 */
package com.ue.projects.framework.uecomponents.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Patterns
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.google.android.material.textfield.TextInputLayout
import com.ue.projects.framework.uecomponents.R
import com.ue.projects.framework.uecomponents.data.Country
import com.ue.projects.framework.uecomponents.listener.UEEditTextLayoutListener
import com.ue.projects.framework.uecomponents.utils.UETypefaces
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer
import org.json.JSONObject

class UEEditMobileLayout: LinearLayout, UEEditTextBaseLayout {

    private var ueEditText: EditText? = null
    private var uePrefixMobile: AppCompatSpinner? = null
    private var ueTextInputLayout: TextInputLayout? = null
    private var ueHelperEditText: TextView? = null
    /**
     * Parsed countries in the same order as the spinner labels, so a spinner position indexes
     * straight into this list; only getResourceCountries fills it.
     */
    private val listCountry = ArrayList<Country>()

    var listener: UEEditTextLayoutListener? = null

    /**
     * Message shown when validation fails: the phone_error string by default, replaced by a
     * non-empty ue_text_error attribute, and overwritten by any non-null message passed to
     * setError.
     */
    private var ueTextError: String? = null

    constructor(context: Context) : super(context){
        init(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init(context, attrs)
    }
    /**
     * Without attrs (the code-only constructor) no listener is assigned and no focus check is
     * installed, so nothing is validated unless the caller sets them.
     */
    override fun init(context: Context, attrs: AttributeSet?){
        inflate(getContext(), R.layout.ue_view_edit_mobile, this)
        orientation = LinearLayout.HORIZONTAL

        uePrefixMobile = findViewById<View>(R.id.ue_prefix_mobile) as AppCompatSpinner
        ueEditText = findViewById<View>(R.id.ue_edit_text) as EditText
        ueTextInputLayout = findViewById<View>(R.id.ue_text_input_layout) as TextInputLayout
        ueHelperEditText = findViewById<View>(R.id.ue_helper_edit_text) as TextView

        ueTextError = context.getString(R.string.phone_error)

        // getResourceCountries also fills listCountry as a side effect, so this must run before
        // getText or setPrefijo can index into it.
        val adapterCountry = ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, getResourceCountries(context))
        uePrefixMobile?.adapter = adapterCountry

        attrs?.let{
            val ta = context.obtainStyledAttributes(it, R.styleable.UETextLayout)
            val hint = ta.getString(R.styleable.UETextLayout_ue_hint)
            ueTextInputLayout?.hint = if(hint.isNullOrEmpty()) context.getString(R.string.phone) else hint
            setHelperText(ta.getString(R.styleable.UETextLayout_ue_helper_text) ?: "")
            ueEditText?.typeface = UETypefaces.getUETypeFace(getContext(), ta.getInt(R.styleable.UETextLayout_ue_font, 0))
            val ueTextError = ta.getString(R.styleable.UETextLayout_ue_text_error)
            if(!ueTextError.isNullOrEmpty()){
                this.ueTextError = ueTextError
            }
            setText(ta.getString(R.styleable.UETextLayout_ue_text) ?: "")
            // Installing the focus check before the listener is assigned below works, because the
            // focus callback reads listener only when focus is actually lost.
            setUECheckLostFocus(ta.getBoolean(R.styleable.UETextLayout_ue_check_focus_lost, true))
            this.listener = object: UEEditTextLayoutListener{
                override fun onCheckContent(vista: UEEditTextBaseLayout?): Boolean {
                    val patron = Patterns.PHONE
                    // For example, getText gives "0034-600111222"; removing hyphens leaves
                    // "0034600111222", which is tested against Patterns.PHONE.
                    if(!patron.matcher(vista?.getText()?.replace("-", "").toString()).matches()){
                        vista?.setError(this@UEEditMobileLayout.ueTextError)
                        return false
                    }
                    return true
                }
            }
            ta.recycle()
        }
    }
    /**
     * Reads the raw resource as UTF-8 text in 1024-char chunks, parses the "paises" array and adds
     * one label plus one Country per entry. Any exception (missing resource, malformed JSON,
     * missing key) is printed, and the labels gathered so far are returned. Labels and countries
     * are added together, so the two lists stay aligned up to the failing entry.
     */
    private fun getResourceCountries(context: Context): ArrayList<String>{
        val arrayCountry = arrayListOf<String>()
        try{
            val iS: InputStream = context.resources.openRawResource(R.raw.paises_completos)
            val writer: Writer = StringWriter()
            // use closes the input stream once copying ends, even if reading throws.
            iS.use {
                val reader: Reader = BufferedReader(InputStreamReader(iS, "UTF-8"))
                var n: Int
                val buffer: CharArray = CharArray(1024)
                while (reader.read(buffer).also { n = it } != -1){
                    writer.write(buffer, 0, n)
                }
            }
            val countries = JSONObject(writer.toString())
            val dataCountries = countries.getJSONArray("paises")
            for(i in 0 until dataCountries.length()){
                val jsonCountry = dataCountries.getJSONObject(i)
                val country = Country(jsonCountry.getString("codigo"),
                    jsonCountry.getString("nombre"),
                    jsonCountry.getString("siglas"),
                    jsonCountry.getString("prefijo")
                )
                country.let {
                    val nombre = country.name ?: ""
                    val codigo = country.prefix ?: ""
                    // Builds labels like "Name (+34)" from prefix "0034". Only the leading "00" in
                    // the prefix becomes "+".
                    arrayCountry.add("$nombre (${codigo.replaceFirst(Regex("^00"), "+")})")
                    listCountry.add(country)
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return arrayCountry
    }
    override fun getHelperText(): String? {
        return ueHelperEditText?.text as String?
    }
    override fun setHelperText(helperText: String?) {
        ueHelperEditText?.text = helperText ?: ""
        ueHelperEditText?.visibility = if(!helperText.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
    override fun getHint(): String? {
        return ueTextInputLayout?.hint as String?
    }
    override fun setHint(hint: String?) {
        ueTextInputLayout?.hint = hint
    }
    /**
     * Selects the entry whose stored prefix equals the argument exactly (e.g. "0034", not "+34").
     * The loop does not stop, so the last match wins, and an empty or unmatched prefix leaves the
     * selection unchanged.
     */
    fun setPrefijo(prefix: String){
        if(!TextUtils.isEmpty(prefix)){
            for((i, item) in listCountry.withIndex()){
                if(prefix == item.prefix){
                    uePrefixMobile?.setSelection(i)
                }
            }
        }
    }
    /**
     * Returns "" for an empty field with no prefix added, and null only when the edit text was not
     * found.
     */
    override fun getText(): String?{
        ueEditText?.let {
            var telefono = it.text.toString()
            if(telefono.isNotEmpty()){
                uePrefixMobile?.let {spinner ->
                    val item = spinner.selectedItemPosition
                    var prefijo = listCountry[item].prefix ?: ""
                    // For example, prefix "0034" and number "600111222" give "0034-600111222"; a
                    // country with an empty prefix gives "0000-600111222".
                    prefijo = if(prefijo.isNotEmpty()) "$prefijo-" else "0000-"
                    telefono = prefijo + telefono
                }
            }
            return telefono
        }
        return null
    }
    override fun setText(texto: String?) {
        ueEditText?.setText(texto)
    }
    override fun getError(): String? {
        return ueTextError
    }
    /**
     * A null error keeps the stored message but clears the displayed error while error mode stays
     * enabled; the helper line is hidden so it does not sit beside the error.
     */
    override fun setError(error: String?) {
        ueTextInputLayout?.let {
            if(error != null) ueTextError = error
            ueHelperEditText?.visibility = View.GONE
            it.isErrorEnabled = true
            ueTextInputLayout?.error = error
        }
    }
    /**
     * The helper line comes back only if it has text; clearing the error before disabling it
     * removes both message and error state.
     */
    override fun removeError() {
        ueTextInputLayout?.let {
            if(!TextUtils.isEmpty(ueHelperEditText?.text)){
                ueHelperEditText?.visibility = View.VISIBLE
            }
            it.error = null
            it.isErrorEnabled = false
        }
    }
    override fun getUECheckLostFocus(): Boolean {
        // Checking counts as on whenever any focus listener is set, including one attached from
        // outside this class.
        return ueEditText?.onFocusChangeListener != null
    }
    /**
     * Only losing focus triggers validation, and with a null listener no error is shown or
     * cleared.
     */
    override fun setUECheckLostFocus(checkLostFocus: Boolean) {
        ueEditText?.apply {
            if(checkLostFocus){
                this.onFocusChangeListener = View.OnFocusChangeListener{ _, hasFocus ->
                    if(!hasFocus){
                        listener?.let {
                            // The built-in listener has already set the error before returning
                            // false; this call applies the stored message again, which also covers
                            // listeners that only return false.
                            if(!it.onCheckContent(this@UEEditMobileLayout)){
                                this@UEEditMobileLayout.setError(ueTextError ?: "")
                            }else{
                                removeError()
                            }
                        }
                    }
                }
            }else{
                this.onFocusChangeListener = null
            }
        }
    }
}
