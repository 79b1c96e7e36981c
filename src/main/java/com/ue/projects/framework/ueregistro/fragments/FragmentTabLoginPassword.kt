/*
 * Second step of a login flow: it shows the email passed in arguments and collects a password,
 * then either moves on to the new-conditions screen or hands the credentials to the hosting
 * RegistroActivity. onViewCreated reads the arguments and decides the mode once, into
 * isMigratePeriod. It then wires the button, the keyboard Done action, the reminder button and the
 * email row, and both the button and Done run btnAction. The host can push server errors back
 * through setErrorLogin and read the field through getInputPasswordText. Forward navigation
 * replaces the activity's frameLayoutUERegistro container and adds a back-stack entry.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.textfield.TextInputLayout
import com.ue.projects.framework.library.R
import com.ue.projects.framework.uecomponents.view.UEEditPasswordLayout
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.activity.RegistroActivity
import com.ue.projects.framework.ueregistro.listener.OnRegistroEventListener
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro

class FragmentTabLoginPassword : Fragment() {
    private var lbEmailRegister: TextView? = null
    private var etPassword: UEEditPasswordLayout? = null
    private var btnRemindPassword: Button? = null
    private var btnLogin: Button? = null
    /**
     * Filled from the "datosAdicionales" argument and only passed on to
     * FragmentLoginNewsConditions.
     */
    private var requirePhone = false
    private var migratePeriod: String? = null
    /**
     * Computed once in onViewCreated; it picks the branch btnAction takes and the button label.
     */
    private var isMigratePeriod = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tab_login_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captured once here and reused by the click and keyboard handlers below; when the manager
        // has no listener, the event calls are skipped.
        val registroEventListener = UERegistroManager.getInstance().registroEventInterface
        registroEventListener?.onEventLoginPasswordOpened()

        lbEmailRegister = view.findViewById(R.id.ue_login__lb__email)
        etPassword = view.findViewById(R.id.ue_login__et__password)
        btnRemindPassword = view.findViewById(R.id.ue_login__btn__remind_pass)
        btnLogin = view.findViewById(R.id.ue_login__btn__next)
        // Instances built by getInstance always carry this key, so the check only matters for
        // arguments set some other way; the value itself may still be null.
        if (arguments?.containsKey("mailUser") == true) {
            val mail = arguments?.getString("mailUser")
            lbEmailRegister?.text = mail
        }

        // Migration login
        if (arguments?.containsKey(KEY_MIGRATE_PERIOD) == true) {
            migratePeriod = arguments?.getString(KEY_MIGRATE_PERIOD)
        }
        if (arguments?.containsKey("datosAdicionales") == true){
            requirePhone = arguments?.getBoolean("datosAdicionales", false) == true
        }
        // False only when no migration period is given and the host is RegistroActivity. Example:
        // a null period inside RegistroActivity gives false, so the login is direct. A period of
        // "2" gives true. A null period in any other activity also gives true, because the
        // direct-login branch needs RegistroActivity.
        isMigratePeriod = !(migratePeriod.isNullOrEmpty() && activity is RegistroActivity)

        btnLogin?.setOnClickListener {
            UtilUERegistro.preventMultiClick(it)
            btnAction(registroEventListener)
        }

        if (isMigratePeriod) {
            btnLogin?.text = getString(R.string.ue_register_next)
        }

        // Done on the keyboard hides it and runs the same action as the button; returning true
        // consumes the event, while other actions return false and get default handling.
        etPassword?.setOnKeyboardBtnClick(EditorInfo.IME_ACTION_DONE) { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    etPassword?.hideKeyboard(view)
                    btnAction(registroEventListener)
                    true
                }
                else -> false
            }
        }

        btnRemindPassword?.setOnClickListener {
            // Passes the email exactly as displayed, so the reminder screen starts from what the
            // user sees.
            goToFragment(FragmentTabRemindPass.getInstance(lbEmailRegister?.text.toString()), TAG)
        }

        view.findViewById<View>(R.id.ue_login__container__data_email)?.setOnClickListener {
            // Tapping the email row undoes the last back-stack transaction at once, leaving this
            // screen.
            parentFragmentManager.popBackStackImmediate()
        }

        // Password toggle icon and an error icon that clears the field
        val layout = etPassword?.findViewById<View>(R.id.ue_text_input_layout) as TextInputLayout?
        layout?.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        layout?.apply {
            endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
            setErrorIconDrawable(ContextCompat.getDrawable(context, R.drawable.ic_error))
            // The error icon works as a clear button: it empties the field and drops the error
            // message.
            setErrorIconOnClickListener {
                etPassword?.setText("")
                etPassword?.removeError()
            }
        }
    }

    /**
     * Fires the init-session event on every attempt, including ones that fail validation.
     * Migration mode only checks that the password is non-empty before moving on. Direct login
     * sends the email and password to RegistroActivity.goLoginAction with false as the first
     * argument and leaves validation to it.
     */
    private fun btnAction(registroEventListener: OnRegistroEventListener?) {
        registroEventListener?.onEventLoginPasswordInitSessionClicked()
        if (isMigratePeriod) {
            if (isPasswordValid()) {
                goToFragment(FragmentLoginNewsConditions.getInstance(migratePeriod, requirePhone,lbEmailRegister?.text.toString(), etPassword?.text ?: ""), "FragmentLoginNuevasCondiciones")
            }
        } else {
            (activity as RegistroActivity?)?.goLoginAction(false, lbEmailRegister?.text.toString(), etPassword?.text ?: "")
        }
    }

    fun getInputPasswordText(): String {
        return etPassword?.text ?: ""
    }

    /**
     * Lets the host show a login error under the field; a null or empty message clears it.
     */
    fun setErrorLogin(strError: String?, code: Int) {
        if (!strError.isNullOrEmpty()) {
            etPassword?.setError(strError)
        } else {
            etPassword?.removeError()
        }
    }

    /**
     * Only emptiness is checked, so a password made of spaces passes. An empty field shows
     * invalid_data; otherwise any earlier error is cleared.
     */
    private fun isPasswordValid(): Boolean {
        etPassword?.removeError()
        val isEmpty = etPassword?.text.isNullOrEmpty()
        if (isEmpty) {
            etPassword?.setError(getString(R.string.invalid_data))
        } else {
            etPassword?.removeError()
        }
        return !isEmpty
    }

    /**
     * Uses the activity's fragment manager, so nothing happens once the fragment is detached and
     * activity is null. The four animations are enter and exit for this transition, then pop-enter
     * and pop-exit when Back reverses it; the back-stack entry uses the same tag.
     */
    private fun goToFragment(fragment: Fragment, tag: String) {
        val manager: FragmentManager? = activity?.supportFragmentManager
        val transaction = manager?.beginTransaction()
            ?.setCustomAnimations(R.anim.fragment_slide_right_in,
                R.anim.fragment_slide_left_out,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right)
        transaction?.replace(R.id.frameLayoutUERegistro, fragment, tag)
            ?.addToBackStack(tag)?.commit()
    }

    companion object {
        const val TAG = "FragmentTabLoginPassword"
        const val KEY_MIGRATE_PERIOD = "migracionPeriodo"

        /**
         * All three values go into arguments so they survive recreation, and onViewCreated reads
         * them back.
         */
        fun getInstance(mailUser: String?, migratePeriod: String?, requirePhone : Boolean): FragmentTabLoginPassword {
            val fragment = FragmentTabLoginPassword()
            val bundle = Bundle()
            bundle.putString("mailUser", mailUser)
            bundle.putString(KEY_MIGRATE_PERIOD, migratePeriod)
            bundle.putBoolean("datosAdicionales", requirePhone)
            fragment.arguments = bundle
            return fragment
        }
    }

}
