/*
 * Provides an email input field: init inflates the shared edit-text layout into this
 * RelativeLayout, sets an email keyboard type and, given XML attributes, applies hint, helper
 * text, font, error message, initial text and a focus-loss check. When focus leaves, the check
 * tests the email pattern and either shows the stored error, hiding the helper line, or clears it
 * and restores that line. Accessors act on the three child views found in init, doing nothing or
 * returning null when one is missing.
 */
package com.ue.projects.framework.uecomponents.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ue.projects.framework.uecomponents.R
import com.ue.projects.framework.uecomponents.listener.UEEditTextLayoutListener
import com.ue.projects.framework.uecomponents.utils.UETypefaces

class UEEditMailLayout : RelativeLayout, UEEditTextBaseLayout {
    private var ueEditText: TextInputEditText? = null
    private var ueTextInputLayout: TextInputLayout? = null
    private var ueHelperEditText: TextView? = null
    /**
     * Default error message; init replaces it with a non-empty ue_text_error attribute, and
     * setError overwrites it.
     */
    private var ueTextError: String? = context.getString(R.string.ue_input_error_mail)
    private var listener: UEEditTextLayoutListener? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    /**
     * Every constructor calls this. Without attrs only inflation, view lookup and input type
     * happen, so listener stays null and no focus-loss check is installed.
     */
    override fun init(context: Context, attrs: AttributeSet?) {
        inflate(this.context, R.layout.ue_view_edit_text, this)
        ueEditText = findViewById(R.id.ue_edit_text)
        ueTextInputLayout = findViewById(R.id.ue_text_input_layout)
        ueHelperEditText = findViewById(R.id.ue_helper_edit_text)
        val inputType =
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        ueEditText?.inputType = inputType
        if (attrs != null) {
            val obtainStyledAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.UETextLayout)
            var hint: String? = obtainStyledAttributes.getString(R.styleable.UETextLayout_ue_hint)
            // A null or empty hint attribute falls back to the default email hint.
            if (hint.isNullOrEmpty()) {
                hint = context.getString(R.string.ue_edit_hint_email)
            }
            setHint(hint)
            var helper = obtainStyledAttributes.getString(R.styleable.UETextLayout_ue_helper_text)
            // A missing helper becomes empty, which makes setHelperText hide the helper view.
            if (helper == null) {
                helper = ""
            }
            helperText = helper
            val ueTypeFaces =
                obtainStyledAttributes.getInt(R.styleable.UETextLayout_ue_font, 0)
            ueEditText?.typeface = UETypefaces.getUETypeFace(this.context, ueTypeFaces)
            ueTextError = obtainStyledAttributes.getString(R.styleable.UETextLayout_ue_text_error)
            if (ueTextError.isNullOrEmpty()) {
                ueTextError = context.getString(R.string.ue_input_error_mail)
            }
            var text: String? = obtainStyledAttributes.getString(R.styleable.UETextLayout_ue_text)
            val ueCheckLostFocus =
                obtainStyledAttributes.getBoolean(R.styleable.UETextLayout_ue_check_focus_lost, true)
            if (text == null) {
                text = ""
            }
            setText(text)
            // The focus lambda reads the listener field each time focus changes, so assigning the
            // listener on the next line still takes effect.
            setUECheckLostFocus(ueCheckLostFocus)
            listener = object : UEEditTextLayoutListener {
                override fun onCheckContent(vista: UEEditTextBaseLayout?): Boolean {
                    if (!Patterns.EMAIL_ADDRESS.matcher(vista?.text ?: "").matches()) {
                        vista?.setError(ueTextError)
                        return false
                    }
                    return true
                }
            }
            obtainStyledAttributes.recycle()
        }
    }

    override fun getHelperText(): String? {
        return if (ueHelperEditText != null) ueHelperEditText!!.text as String else null
    }

    override fun setHelperText(helperText: String?) {
        ueHelperEditText?.text = helperText ?: ""
        ueHelperEditText?.visibility = if (!helperText.isNullOrEmpty()) VISIBLE else GONE
    }

    override fun getHint(): String? {
        return if (ueTextInputLayout != null) ueTextInputLayout!!.hint as String? else null
    }

    override fun setHint(hint: String?) {
        ueTextInputLayout?.hint = hint
    }

    override fun getText(): String? {
        return if (ueEditText != null) ueEditText!!.text.toString() else null
    }

    override fun setText(texto: String?) {
        ueEditText?.setText(texto)
    }

    override fun getError(): String? {
        return ueTextError
    }

    /**
     * Skipped entirely if the input layout was not found; otherwise the message is kept for
     * getError and shown in place of the helper line.
     */
    override fun setError(error: String?) {
        if (ueTextInputLayout != null) {
            ueTextError = error
            ueHelperEditText?.visibility = GONE
            ueTextInputLayout?.isErrorEnabled = true
            ueTextInputLayout?.error = error
        }
    }

    override fun removeError() {
        if (ueTextInputLayout != null) {
            // The helper line returns only if it holds text, matching setHelperText; ueTextError
            // keeps its last value.
            if (ueHelperEditText?.text?.isNotEmpty() == true) {
                ueHelperEditText?.visibility = VISIBLE
            }
            ueTextInputLayout?.error = null
            ueTextInputLayout?.isErrorEnabled = false
        }
    }

    override fun getUECheckLostFocus(): Boolean {
        // True only while a focus listener is attached, which setUECheckLostFocus controls.
        return ueEditText?.onFocusChangeListener != null
    }

    override fun setUECheckLostFocus(checkLostFocus: Boolean) {
        if (checkLostFocus) {
            // On losing focus, a failing check shows the error (empty if none is stored) and a
            // passing one clears it; with no listener nothing happens.
            ueEditText?.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus)
                    listener?.let { escuchador ->
                        if (!escuchador.onCheckContent(this)) {
                            setError(if (ueTextError == null) "" else ueTextError)
                        } else {
                            removeError()
                        }
                    }
            }
        } else {
            ueEditText?.onFocusChangeListener = null
        }
    }

    fun setOnKeyboardBtnClick(imeiOption: Int, listener: TextView.OnEditorActionListener) {
        // The IME option picks the keyboard's action key, and the listener receives that action.
        ueEditText?.imeOptions = imeiOption
        ueEditText?.setOnEditorActionListener(listener)
    }

    fun hideKeyboard(view: View) {
        // If the service is not an InputMethodManager nothing is hidden; the passed view's token
        // selects the window.
        val inputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
