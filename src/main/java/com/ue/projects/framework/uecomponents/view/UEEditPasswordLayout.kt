/*
 * A password input view on a RelativeLayout that reuses the shared text layout and forces the
 * field to a masked text type. The init block sets the default error message before the secondary
 * init runs, so attributes can override it. init then inflates the layout, finds the views, sets
 * the input type and, only when XML attributes exist, applies hint, helper, font, error text,
 * focus-loss checking and a listener that requires at least 8 characters. Focus loss runs the
 * listener and switches between setError and removeError. Helpers set the keyboard action and hide
 * the soft keyboard.
 */
package com.ue.projects.framework.uecomponents.view

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.ue.projects.framework.uecomponents.R
import com.ue.projects.framework.uecomponents.listener.UEEditTextLayoutListener
import com.ue.projects.framework.uecomponents.utils.UETypefaces

class UEEditPasswordLayout: RelativeLayout, UEEditTextBaseLayout {

    private var ueEditText: EditText? = null
    private var ueTextInputLayout: TextInputLayout? = null
    private var ueHelperEditText: TextView? = null

    var listener: UEEditTextLayoutListener? = null
    private var ueTextError: String? = null

    constructor (context: Context) : super(context){
        init(context, null)
    }
    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs){
        init(context, attrs)
    }
    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init(context, attrs)
    }
    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        init(context, attrs)
    }
    /**
     * Runs after the property initializers above and before any constructor body, so the default
     * is in place when init reads or replaces it.
     */
    init {
        ueTextError = context.getString(R.string.ue_input_error_n_character)
    }
    override fun init(context: Context, attrs: AttributeSet?) {
        inflate(getContext(), R.layout.ue_view_edit_text, this)

        ueEditText = findViewById(R.id.ue_edit_text)
        ueTextInputLayout = findViewById(R.id.ue_text_input_layout)
        ueHelperEditText = findViewById(R.id.ue_helper_edit_text)

        // Both flags are needed: TYPE_CLASS_TEXT alone would show plain text, and the password
        // variation masks the characters.
        ueEditText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.UETextLayout)
            val titulo = ta.getString(R.styleable.UETextLayout_ue_hint)
            // The password string is used as the hint only when attrs exist and ue_hint is empty;
            // otherwise the layout's own hint stays.
            setHint(if(TextUtils.isEmpty(titulo)) context.getString(R.string.password) else titulo)
            setHelperText(ta.getString(R.styleable.UETextLayout_ue_helper_text) ?: "")
            ueEditText?.typeface = UETypefaces.getUETypeFace(getContext(), ta.getInt(R.styleable.UETextLayout_ue_font, 0))
            val ueTextError = ta.getString(R.styleable.UETextLayout_ue_text_error)
            if(!TextUtils.isEmpty(ueTextError)){
                this.ueTextError = ueTextError
            }

            setUECheckLostFocus(ta.getBoolean(R.styleable.UETextLayout_ue_check_focus_lost, true))
            this.listener = object: UEEditTextLayoutListener{
                override fun onCheckContent(vista: UEEditTextBaseLayout?): Boolean {
                    // Missing text counts as length 0; "abc1234" (7 characters) fails, while
                    // "abc12345" (8) passes.
                    val length = vista?.getText()?.length ?: 0
                    if(length < 8){
                        vista?.setError(this@UEEditPasswordLayout.ueTextError)
                        return false
                    }
                    return true
                }
            }
            ta.recycle()
        }
    }
    override fun getHelperText(): String? {
        return ueHelperEditText?.text as String?
    }
    override fun setHelperText(helperText: String?) {
        ueHelperEditText?.text = helperText ?: ""
        ueHelperEditText?.visibility = if(helperText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
    override fun getHint(): String? {
        return ueTextInputLayout?.hint as String?
    }
    override fun setHint(hint: String?) {
        ueTextInputLayout?.hint = hint
    }
    override fun getText(): String? {
        // Returns the raw text with nothing added, unlike the mobile layout's prefixed form.
        return ueEditText?.let { it.text.toString() }
    }
    override fun setText(texto: String?) {
        ueEditText?.setText(texto)
    }
    override fun getError(): String? {
        return ueTextError
    }
    /**
     * A null error keeps the stored message; the helper line is hidden while the error shows.
     */
    override fun setError(error: String?) {
        ueTextInputLayout?.let {
            if(error != null) ueTextError = error
            ueHelperEditText?.visibility = View.GONE
            it.isErrorEnabled = true
            ueTextInputLayout?.error = error
        }
    }
    override fun removeError() {
        ueTextInputLayout?.let {
            // The helper line is shown again only if it holds text.
            if(!TextUtils.isEmpty(ueHelperEditText?.text)){
                ueHelperEditText?.visibility = View.VISIBLE
            }
            it.error = null
            it.isErrorEnabled = false
        }
    }
    override fun getUECheckLostFocus(): Boolean {
        // Any focus listener, even one set from outside, counts as checking being on.
        return ueEditText?.onFocusChangeListener != null
    }
    override fun setUECheckLostFocus(checkLostFocus: Boolean) {
        ueEditText?.apply {
            if(checkLostFocus){

                this.onFocusChangeListener = View.OnFocusChangeListener{ _, hasFocus ->
                    if(!hasFocus){
                        listener?.let {
                            if(!it.onCheckContent(this@UEEditPasswordLayout)){
                                // Falls back to "" when no message is stored, so the field still
                                // enters the error state.
                                this@UEEditPasswordLayout.setError(if(TextUtils.isEmpty(ueTextError)) "" else ueTextError)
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
    /**
     * imeiOption is an EditorInfo IME_ACTION_* value for the keyboard's action key, and the
     * listener receives that action.
     */
    fun setOnKeyboardBtnClick(imeiOption: Int, listener: TextView.OnEditorActionListener){
        ueEditText?.imeOptions = imeiOption
        ueEditText?.setOnEditorActionListener(listener)
    }
    /**
     * Uses the given view's window token, so that view must be attached to a window; flag 0 adds
     * no extra hide conditions.
     */
    fun hideKeyboard(view: View){
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.let {
            it.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
