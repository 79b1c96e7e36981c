/*
 * Combines an EditText, a TextInputLayout and a helper TextView, inflated from one layout, into a
 * single input field whose input type, hint, helper text, font and error message can come from
 * UETextLayout XML attributes. Construction runs init, which inflates the children and looks them
 * up before any attribute is applied, so the getters and setters then work through those nullable
 * references. The helper text and the error share the space under the field: setError hides the
 * helper, and removeError shows it again only if it has text. With focus-loss checking on, leaving
 * the field asks the listener to validate the content and then shows the stored error or clears
 * it.
 */
package com.ue.projects.framework.uecomponents.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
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

class UEEditTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0,
) : RelativeLayout(context, attrs, defStyle, defStyleRes), UEEditTextBaseLayout {

    private var ueEditText: EditText? = null
    private var ueHelperEditText: TextView? = null
    private var ueTextInputLayout: TextInputLayout? = null
    /**
     * Message shown when the focus-loss check fails; it is set from ue_text_error or by setError,
     * and it is kept after removeError clears the displayed error.
     */
    private var ueTextError: String? = null

    /**
     * Validator called on focus loss; while it is null, leaving the field neither sets nor clears
     * an error.
     */
    var listener: UEEditTextLayoutListener? = null

    init {
        init(context, attrs)
    }

    override fun init(context: Context, attrs: AttributeSet?) {
        // Must run before the lookups below, which cast the results to non-null view types and so
        // need these ids in the inflated layout.
        inflate(this.context, R.layout.ue_view_edit_text, this)
        val typeArray: TypedArray?

        ueHelperEditText = findViewById<View>(R.id.ue_helper_edit_text) as TextView
        ueEditText = findViewById<View>(R.id.ue_edit_text) as EditText
        ueTextInputLayout = findViewById<View>(R.id.ue_text_input_layout) as TextInputLayout

        // Built from code without attrs, the view keeps the layout's own values and gets no focus
        // listener, so getUECheckLostFocus reports false.
        if (attrs != null) {
            typeArray = context.obtainStyledAttributes(attrs, R.styleable.UETextLayout)
            val dataType: Int =
                typeArray.getInt(R.styleable.UETextLayout_ue_input_data_type, 0)
            // Any other value, including the default 0, leaves the layout's input type unchanged.
            when (dataType) {
                // 1 selects numeric input
                1 -> {
                    ueEditText?.inputType = InputType.TYPE_CLASS_NUMBER
                }
            }

            ueTextInputLayout?.hint =
                typeArray.getString(R.styleable.UETextLayout_ue_hint).orEmpty()

            val helperText: String? =
                typeArray.getString(R.styleable.UETextLayout_ue_helper_text)
            ueHelperEditText?.text = if (helperText.isNullOrEmpty()) "" else helperText
            ueHelperEditText?.visibility =
                if (!helperText.isNullOrEmpty()) View.VISIBLE else View.GONE

            val typeface: Int = typeArray.getInt(R.styleable.UETextLayout_ue_font, 0)
            val tf: Typeface? = UETypefaces.getUETypeFace(this.context, typeface)
            ueEditText?.typeface = tf

            ueTextError = typeArray.getString(R.styleable.UETextLayout_ue_text_error)
            // Checking defaults to on, so a field declared in XML validates on blur unless
            // ue_check_focus_lost is false.
            setUECheckLostFocus(
                typeArray.getBoolean(R.styleable.UETextLayout_ue_check_focus_lost, true))
            typeArray.recycle()
        }
    }

    fun setInputType(type: Int) {
        ueEditText?.let {
            ueEditText?.inputType = type
        }
    }

    override fun getHint(): String? {
            ueTextInputLayout?.let {
                return ueTextInputLayout?.hint as String?
            }
            return null
        }

    override fun setHint(value: String?) {
            ueTextInputLayout?.let {
                ueTextInputLayout?.hint = value
            }
        }

    override fun getHelperText(): String? {
            ueHelperEditText?.let {
                return ueHelperEditText?.text as String
            }
            return null
        }

    /**
     * Null or empty text hides the helper line so it takes no space; removeError relies on that
     * empty text to keep it hidden.
     */
    override fun setHelperText(value: String?) {
            ueHelperEditText?.let {
                if (TextUtils.isEmpty(value)) {
                    ueHelperEditText?.text = ""
                    ueHelperEditText?.visibility = GONE
                } else {
                    ueHelperEditText?.text = value
                    ueHelperEditText?.visibility = VISIBLE
                }
            }
        }

    override fun getText(): String? {
            ueEditText?.let {
                return it.text.toString()
            }
            return null
        }

    override fun setText(value: String?) {
            ueEditText?.let {
                ueEditText?.setText(value)
            }
        }

    /**
     * Returns the stored message, not what the TextInputLayout shows, so it can be non-null while
     * no error is displayed.
     */
    override fun getError(): String? = ueTextError

    /**
     * Stores the message for later focus checks to reuse, and hides the helper so that it and the
     * error are not shown together.
     */
    override fun setError(value: String?) {
            ueTextInputLayout?.let {
                ueTextError = value
                ueHelperEditText?.visibility = GONE
                ueTextInputLayout?.isErrorEnabled = true
                ueTextInputLayout?.error = value
            }
        }

    override fun removeError() {
        ueTextInputLayout?.let {
            // An empty helper stays GONE, as setHelperText left it.
            if (ueHelperEditText?.text?.isNotEmpty() == true) {
                ueHelperEditText?.visibility = VISIBLE
            }
            ueTextInputLayout?.isErrorEnabled = false
            ueTextInputLayout?.error = null
        }
    }

    /**
     * True whenever any focus listener is set on the field, including one set directly on the
     * EditText.
     */
    override fun getUECheckLostFocus(): Boolean =
            ueEditText?.onFocusChangeListener != null

    override fun setUECheckLostFocus(value: Boolean) {
            if (value) {
                // Replaces any earlier focus listener on the field.
                ueEditText?.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        listener?.let {
                            // The listener gets this whole layout, so it can read getText. Only a
                            // false result shows the error; any other result clears it.
                            val isValidContent = listener?.onCheckContent(this)
                            if (isValidContent == false) {
                                // Assigning error goes through setError. A null or empty stored
                                // message becomes "", which turns the error state on with no text.
                                error = if (TextUtils.isEmpty(ueTextError)) "" else ueTextError
                            } else {
                                removeError()
                            }
                        }
                    }
                }
            } else {
                ueEditText?.onFocusChangeListener = null
            }
        }

    /**
     * Sets the keyboard action-button option and the handler that runs when that button is
     * pressed.
     */
    fun setOnKeyboardBtnClick(imeiOption: Int, listener: TextView.OnEditorActionListener) {
        ueEditText?.imeOptions = imeiOption
        ueEditText?.setOnEditorActionListener(listener)
    }

    /**
     * Uses the given view's window token, so any view in the same window can be passed, not only
     * this layout.
     */
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
