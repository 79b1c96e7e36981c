/*
 * Shows the user's email, an optional password field and two legal-text labels. The register
 * button either notifies a ConditionsListener or sends the email and password to
 * RegistroActivity.goLoginAction with true as the first argument. getInstance stores the email,
 * the showPass flag and whether a listener was given, and onViewCreated applies them, hiding the
 * password field when showPass is false. The remind button and the fallback login act only when
 * the host is RegistroActivity. Hosts read the field with getInputPasswordText and show errors
 * with setErrorLogin.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.google.android.material.textfield.TextInputLayout
import com.ue.projects.framework.library.R
import com.ue.projects.framework.uecomponents.view.UEEditPasswordLayout
import com.ue.projects.framework.ueregistro.activity.RegistroActivity
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro

class FragmentTabLoginPasswordConditions : UeRegisterBaseFragment() {
    private var lbEmail: TextView? = null
    private var etPassword: UEEditPasswordLayout? = null
    private var btnRemindPass: Button? = null
    private var btnRegister: Button? = null
    /**
     * Set directly by getInstance; after recreation it stays null until onViewCreated looks it up.
     */
    private var mListener: ConditionsListener? = null
    private var lbLegalText: TextView? = null
    private var lbLegalText2: TextView? = null
    /**
     * Set on the instance and also kept in arguments. A fragment recreated by the system reads it
     * back, and looks up its listener from the parent fragment or activity.
     */
    private var mShowPass = true
    /**
     * Returns the field's text even when showPass false has hidden the field; it is null only
     * while the view is not bound.
     */
    fun getInputPasswordText(): String? {
        return etPassword?.text
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tab_login_password_condiciones, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lbEmail = view.findViewById(R.id.ue_login__lb__email)
        etPassword = view.findViewById(R.id.ue_login__et__password)
        btnRemindPass = view.findViewById(R.id.ue_login__btn__remind_pass)
        btnRegister = view.findViewById(R.id.ue_login__btn__next)

        // Password toggle icon and an error icon that clears the field
        val layout = etPassword?.findViewById<View>(R.id.ue_text_input_layout) as TextInputLayout?
        layout?.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        layout?.apply {
            endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
            setErrorIconDrawable(ContextCompat.getDrawable(context, R.drawable.ic_error))
            setErrorIconOnClickListener {
                etPassword?.setText("")
                etPassword?.removeError()
            }
        }

        // A missing argument keeps the field's current value, which starts as true.
        mShowPass = arguments?.getBoolean("showPass", mShowPass) ?: mShowPass
        // The lookup runs only when the flag says a listener was given and none is held. The
        // parent fragment takes precedence over the activity, and if neither implements the
        // interface, the button falls back to RegistroActivity.
        if (mListener == null && arguments?.getBoolean("hasListener") == true) {
            mListener = parentFragment as? ConditionsListener ?: activity as? ConditionsListener
        }
        if (!mShowPass) {
            etPassword?.visibility = View.GONE
        }
        if (arguments != null) {
            if (arguments?.containsKey("mailUser") == true) {
                lbEmail?.text = arguments?.getString("mailUser")
            }
        }
        // A listener takes precedence; with neither a listener nor a RegistroActivity host, the
        // click does nothing.
        btnRegister?.setOnClickListener {
            if (mListener != null) {
                mListener?.onAccepted()
            } else if (activity is RegistroActivity) {
                (activity as RegistroActivity?)?.goLoginAction(true,lbEmail?.text.toString(),etPassword?.text.toString())
            }
        }
        btnRemindPass?.setOnClickListener {
            if (activity is RegistroActivity) {
                (activity as RegistroActivity?)?.irRecuperarPassword()
            }
        }

        lbLegalText = view.findViewById(R.id.ue_login__lb__terms_consent)
        lbLegalText2 = view.findViewById(R.id.ue_login__lb__terms_more_info)
        // LinkMovementMethod lets clickable spans in the first label respond to taps.
        lbLegalText?.movementMethod = LinkMovementMethod.getInstance()

        // The string resources hold HTML, and legacy mode turns it into styled text before the
        // labels get their link handling.
        UtilUERegistro.addLegalLabelClick(lbLegalText,HtmlCompat.fromHtml(getString(R.string.ue_register_terms_and_cookies), HtmlCompat.FROM_HTML_MODE_LEGACY),activity)
        UtilUERegistro.addLegalLabelClick(lbLegalText2,HtmlCompat.fromHtml(getString(R.string.ue_register_terms_more), HtmlCompat.FROM_HTML_MODE_LEGACY),activity)
    }

    fun setErrorLogin(errorMail: String?) {
        // TextUtils.isEmpty treats null and "" alike, so either one clears the error.
        val isEmpty = TextUtils.isEmpty(errorMail)
        if (!isEmpty) {
            etPassword?.setError(errorMail)
        } else {
            etPassword?.removeError()
        }
    }

    interface ConditionsListener {
        fun onAccepted()
    }

    companion object {
        const val TAG = "FragmentLoginConditions"
        const val URL_COOKIES = "http://cookies"
        const val URL_PRIVACY = "http://privacy"
        const val URL_TERMS = "http://terms"


        /**
         * Default for callers without a listener: the password is shown, and the button goes to
         * RegistroActivity.
         */
        fun getInstance(eMailUser: String?): FragmentTabLoginPasswordConditions {
            return getInstance(eMailUser, true, null)
        }

        /**
         * The Bundle records only whether a listener exists, while the instance lives in the
         * field. Setting the fields here covers the first creation; a recreated fragment relies on
         * the arguments instead.
         */
        fun getInstance(eMailUser: String?, showPass: Boolean, listener: ConditionsListener?): FragmentTabLoginPasswordConditions {
            val fragment = FragmentTabLoginPasswordConditions()
            val bundle = Bundle()
            bundle.putString("mailUser", eMailUser)
            bundle.putBoolean("showPass", showPass)
            bundle.putBoolean("hasListener", listener != null)
            fragment.arguments = bundle
            fragment.mListener = listener
            fragment.mShowPass = showPass
            return fragment
        }
    }
}
