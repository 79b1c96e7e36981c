/*
 * This fragment runs the email step of a login flow. It trims and locally checks the typed
 * address, then asks the portal's check-mail endpoint about it and routes on the reply. It reads
 * its listener, portal code, connection layer and feature switches from the shared
 * UERegistroManager instance in onViewCreated, so those values must be set before the view is
 * created. An "OK" reply opens the password step; any other reply goes through showErrorLoginMail,
 * which maps a numeric code either to an inline error on the email field or to another fragment.
 * Optional social-login buttons and a collapsible benefits block are shown according to manager
 * and application flags.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputLayout
import com.ue.projects.framework.library.R
import com.ue.projects.framework.uecomponents.view.UEEditMailLayout
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseStringInterface
import com.ue.projects.framework.ueregistro.custom.CustomTypefaceSpan
import com.ue.projects.framework.ueregistro.dialog.UERegisterLoadingDialogFragment
import com.ue.projects.framework.ueregistro.listener.GoogleSignInInterface
import com.ue.projects.framework.ueregistro.listener.MicrosoftSignInInterface
import com.ue.projects.framework.ueregistro.listener.OnRegistroEventListener
import com.ue.projects.framework.ueregistro.model.UEResponse
import com.ue.projects.framework.ueregistro.utils.UtilParser
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro
import org.json.JSONException

class FragmentTabLoginMail : Fragment() {
    /**
     * Created on the first showLoading call and then reused; both network callbacks dismiss it, so
     * one dialog covers each request.
     */
    private var dialogFragment: UERegisterLoadingDialogFragment? = null

    private var inputEmail: UEEditMailLayout? = null
    private var btnLogin: Button? = null

    private var btnLoginLinkedIn: Button? = null
    private var btnLoginMicrosoft: Button? = null
    private var btnLoginGoogle: Button? = null
    private var btnLoginFacebook: Button? = null
    private var lbSectionSocialLogin: TextView? = null
    private var listener: OnRegistroEventListener? = null
    /**
     * Read from the manager in onViewCreated and used both to hide the LinkedIn button and as a
     * URL argument of the check-mail request.
     */
    private var codPortal: String? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tab_login_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lbSectionSocialLogin = view.findViewById(R.id.ue_login__lb__another_option)
        btnLoginLinkedIn = view.findViewById(R.id.ue_login__btn__linkedin)
        btnLoginGoogle = view.findViewById(R.id.ue_login__btn__google)
        btnLoginMicrosoft = view.findViewById(R.id.ue_login__btn__microsoft)

        btnLoginFacebook = view.findViewById(R.id.ue_login__btn__facebook)

        inputEmail = view.findViewById(R.id.ue_login__et__email)
        btnLogin = view.findViewById(R.id.ue_login__btn__next)

        listener = UERegistroManager.getInstance().registroEventInterface
        codPortal = UERegistroManager.getInstance().codPortal
        // Prefills the field from the factory argument. getInstance(mailUser) stores the key only
        // for a non-null address, and the null branch still falls back to an empty string.
        if (arguments != null && requireArguments().containsKey(KEY_MAIL_USER) && inputEmail != null) {
            inputEmail?.setText(
                if (arguments?.getString(KEY_MAIL_USER) != null)
                    arguments?.getString(KEY_MAIL_USER)
                else ""
            )
        }

        // The keyboard "done" action hides the keyboard and runs the same check as the login
        // button. It returns true to consume that action; for any other action it returns false,
        // so the default handling applies.
        inputEmail?.setOnKeyboardBtnClick(EditorInfo.IME_ACTION_DONE) { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                inputEmail?.hideKeyboard(view)
                checkMailLogin()
                true
            } else {
                false
            }
        }
        // Only portal code "2" hides the LinkedIn button; a null, empty or other code leaves its
        // layout visibility unchanged.
        if (codPortal != null && codPortal?.isNotEmpty()!! && "2" == codPortal) {
            btnLoginLinkedIn?.visibility = View.GONE
        }


        // The listener is notified before validation, so the event fires even when the address
        // later turns out to be invalid.
        btnLogin?.setOnClickListener {
            listener?.onEventLoginNextClicked()
            checkMailLogin()
        }

        (inputEmail?.findViewById<View>(R.id.ue_text_input_layout) as TextInputLayout?)?.apply {
            // Tapping the error icon of the inner TextInputLayout clears both the text and the
            // error, giving the user an empty field to retype into.
            errorIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_error)
            setErrorIconOnClickListener {
                inputEmail?.text = ""
                inputEmail?.removeError()
            }
        }




        // When social login is enabled, the Google and Microsoft buttons forward to the hosting
        // activity only if it implements the matching interface; otherwise a click does nothing.
        if (UERegistroManager.getInstance().isEnableSocialLogin(context)) {

            lbSectionSocialLogin?.visibility = View.VISIBLE
            btnLoginGoogle?.visibility = View.VISIBLE
            btnLoginGoogle?.setOnClickListener {
                if (activity is GoogleSignInInterface) {
                    (activity as GoogleSignInInterface?)?.onGoogleSignInClicked()
                }

            }
            btnLoginMicrosoft?.visibility = View.VISIBLE
            btnLoginMicrosoft?.setOnClickListener {
                if (activity is MicrosoftSignInInterface) {
                    (activity as MicrosoftSignInInterface?)?.onMicrosoftSignInClicked()
                }
            }
        } else {
            btnLoginGoogle?.visibility = View.GONE
            btnLoginMicrosoft?.visibility = View.GONE
            lbSectionSocialLogin?.visibility = View.GONE
        }


        // The benefits block is shown only when the application listener exists and reports the
        // club as enabled; a null listener counts as disabled.
        val appLisener = UERegistroManager.getInstance().applicationListener
        if (appLisener?.isElClubEnabled() == true) {
            val elClubLinearLayout = view.findViewById<View>(R.id.ue_linear_layout_el_club)
            elClubLinearLayout?.visibility = View.VISIBLE
            val downUpLayout = view.findViewById<View>(R.id.signwall_down_up_lay)
            val downUpIcon = view.findViewById<ImageView>(R.id.signwall_icon_down_up)
            val beneficiosLayout = view.findViewById<View>(R.id.signwall_beneficios_lay)
            downUpLayout?.setOnClickListener {
                if (beneficiosLayout != null) {
                    // Toggles the benefits panel, for example VISIBLE becomes GONE and GONE
                    // becomes VISIBLE.
                    val newVisibility = if (beneficiosLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    beneficiosLayout.visibility = newVisibility
                }

                // The icon is chosen after the toggle, so it matches the new state: an open panel
                // shows the up arrow. If the panel view is missing, the down arrow is used.
                val res = if (beneficiosLayout?.visibility == View.VISIBLE) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
                if (downUpIcon != null) downUpIcon.setImageResource(res)
            }

            // The title is built from two strings joined by a space. For example, with a first
            // part of 9 characters including the space and a second of 4, the regular font covers
            // 0 to 9 and the bold font covers 9 to 13.
            val textPart1 = getString(R.string.el_club_ventajas_title) + " "
            val textPart2 = getString(R.string.el_club_ventajas_title_club_name)
            val elClubTitleText = view.findViewById<TextView>(R.id.el_club_ventajas_title)
            val context = context
            if (elClubTitleText != null && context != null) {
                val fontRegular = ResourcesCompat.getFont(context, R.font.barlow_regular)
                val fontBold = ResourcesCompat.getFont(context, R.font.barlow_bold)
                val builder = SpannableStringBuilder(textPart1 + textPart2)

                // If either font fails to load, the joined text is still shown, only without the
                // typeface spans.
                if (fontRegular != null && fontBold != null) {
                    val firstPartSS = CustomTypefaceSpan("", fontRegular)
                    builder.setSpan(firstPartSS, 0, textPart1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    val secondPartSS = CustomTypefaceSpan("", fontBold)
                    builder.setSpan(secondPartSS, textPart1.length, textPart1.length + textPart2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                elClubTitleText.text = builder
            }
        }



    }

    /**
     * Runs after onViewCreated, so a non-empty address from the activity intent replaces any
     * argument prefill, and it does so again on each resume.
     */
    override fun onResume() {
        super.onResume()



        if (activity != null) {
            // Focus goes to the button rather than the field, so the keyboard is not pulled up on
            // return.
            btnLogin?.requestFocus()
            val emailRecienRegistrado = activity?.intent?.extras?.getString("EMAIL_USER_RECIEN_GISTRADO")
                ?: ""
            if (emailRecienRegistrado.isNotEmpty()) {
                inputEmail?.setText(emailRecienRegistrado)
            }
        }
    }

    /**
     * Clears any previous error, trims the address and validates it locally. Only a valid address
     * starts a request; an invalid one sets an inline error and no call is made.
     */
    private fun checkMailLogin() {
        inputEmail?.removeError()
        val emailValue = obtainMailUser()

        if (UtilUERegistro.isValidEmail(emailValue)) {
            showLoading()

            // The URL is the portal domain followed by a formatted resource that takes the
            // URL-encoded address and the portal code.
            val url = (UtilUERegistro.obtenerDominioPortal()
                    + getString(R.string.url_get_check_mail_portal, Uri.encode(emailValue), codPortal))

            UERegistroManager.getInstance().connectionDataInterface.getStringRequest(url, true, object : ConnectionsResponseStringInterface {
                override fun onSuccess(json: String) {
                    dialogFragment?.dismiss()
                    val ueResponse = UtilParser.getUeResponse(json)
                    // On status "OK", the phone flag comes from
                    // data.datosAdicionales.pedirTelefono and defaults to false when that object
                    // or key is absent.
                    if (ueResponse != null && ueResponse.status == "OK") {
                        var shouldAskPhone = false
                        if (ueResponse.data != null && ueResponse.data.has("datosAdicionales") && ueResponse.data.optJSONObject("datosAdicionales") != null
                            && ueResponse.data.optJSONObject("datosAdicionales").has("pedirTelefono")) {
                            shouldAskPhone = ueResponse.data.optJSONObject("datosAdicionales")?.optBoolean("pedirTelefono") ?: false
                        }

                        goToLoginPassword(emailValue, shouldAskPhone)
                    } else {
                        // showErrorLoginMail uses getInt, getJSONObject and getString, which throw
                        // JSONException on wrong types; here the exception is only logged, and the
                        // user sees no message.
                        try {
                            showErrorLoginMail(ueResponse)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onError(message: String) {
                    dialogFragment?.dismiss()
                    // The error message is parsed as a response too, so a server error body with a
                    // code can still be routed; an unparseable message falls back to the generic
                    // error.
                    val ueResponse = UtilParser.getUeResponse(message)
                    if (ueResponse != null) {
                        showErrorLoginMail(ueResponse)
                    } else {
                        UtilUERegistro.showGenericError(context)
                    }
                }

            })
        } else {
            setErrorMail(getString(R.string.indicate_valid_email))
        }
    }

    /**
     * The dialog is shown in a transaction that first removes the same instance, so the reused
     * dialog is not added twice.
     */
    private fun showLoading() {
        if (dialogFragment == null) {
            dialogFragment = UERegisterLoadingDialogFragment()
        }
        val activity: FragmentActivity? = activity
        if (activity != null && dialogFragment != null) {
            dialogFragment!!.show(activity.supportFragmentManager.beginTransaction().remove(
                    dialogFragment!!), "UERegistroDialogFragment")
        }
    }

    /**
     * A null response, or one without a data code, ends in the default inline error. Status "ERR"
     * shows the generic error before any code is read.
     */
    private fun showErrorLoginMail(ueResponse: UEResponse?) {

        if (ueResponse != null && "ERR" == ueResponse.status) {
            UtilUERegistro.showGenericError(context)
        } else if (ueResponse != null && ueResponse.data != null && ueResponse.data.has("codigo")) {
            val codigo = ueResponse.data.getInt("codigo")
            var shouldAskPhone = false
            if (ueResponse.data.has("datosAdicionales") && ueResponse.data.getJSONObject("datosAdicionales").has("pedirTelefono")) {
                shouldAskPhone = ueResponse.data.getJSONObject("datosAdicionales").getBoolean("pedirTelefono")
            }

            // Code 404 gives an inline error. Code 17 opens the register screen with the raw field
            // text. Code 187 opens the conditions screen. Codes 195 and 196 open the password step
            // with mode "A" or "B". Any other code shows the server's descripcion, or the default
            // text when that is absent.
            when (codigo) {
                404 -> {
                    setErrorMail(getString(R.string.invalid_data_create_acount))
                }
                17 -> {//Usuario no registrado
                    goToFragment(FragmentRegisterEmailSend.getInstance(
                            inputEmail?.text ?: "", true, false), "FragmentRegisterEmailSend")
                }
                187 -> {// Requiere aceptación de política
                    goToFragment(FragmentTabLoginPasswordConditions.getInstance(obtainMailUser()), "FragmentLoginConditions")
                }
                195 -> {
                    goToFragment(FragmentTabLoginPassword.getInstance(obtainMailUser(), "A", shouldAskPhone), "FragmentTabLoginPassword")
                }
                196 -> {
                    goToFragment(FragmentTabLoginPassword.getInstance(obtainMailUser(), "B", shouldAskPhone), "FragmentTabLoginPassword")
                }
                else -> {
                    if (ueResponse.data.has("descripcion")) {
                        setErrorMail(ueResponse.data.getString("descripcion"))
                    } else {
                        setErrorMail(getString(R.string.invalid_data_create_acount))
                    }
                }

            }
        } else {
            setErrorMail(getString(R.string.invalid_data_create_acount))
        }
    }

    /**
     * A null or empty message clears the field error instead of setting a blank one.
     */
    private fun setErrorMail(errorMail: String?) {
        if (errorMail != null && errorMail.isNotEmpty()) {

            inputEmail?.setError(errorMail)
        } else {

            inputEmail?.removeError()
        }
    }

    /**
     * FragmentTabLoginPassword goes into this fragment's childFragmentManager at frameLayoutLogin;
     * every other target replaces frameLayoutUERegistro through the activity's manager. Both are
     * added to the back stack under their tag, so Back returns here.
     */
    private fun goToFragment(fragment: Fragment, tag: String) {

        val activity: FragmentActivity? = activity
        if (activity != null) {

            val supportFragmentManager: FragmentManager? = if (fragment is FragmentTabLoginPassword) childFragmentManager else activity.supportFragmentManager
            val layout = if (fragment is FragmentTabLoginPassword) R.id.frameLayoutLogin else R.id.frameLayoutUERegistro
            supportFragmentManager
                ?.beginTransaction()
                ?.setCustomAnimations(
                        R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out,
                        android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                ?.replace(layout, fragment, tag)
                ?.addToBackStack(tag)
                ?.commit()
        }
    }

    /**
     * The "OK" path uses parentFragmentManager and an empty mode string, unlike the code-based
     * routes that pass "A" or "B" through the child manager.
     */
    private fun goToLoginPassword(email: String?, shouldRequestPhone: Boolean) {

        val supportFragmentManager: FragmentManager = parentFragmentManager
        val tag = "FragmentTabLoginPassword"
        val layout = R.id.frameLayoutLogin
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                    R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            .replace(layout, FragmentTabLoginPassword.getInstance(email, "", shouldRequestPhone), tag)
            .addToBackStack(tag)
            .commit()
    }

    private fun obtainMailUser(): String? {
        val text = inputEmail?.text
        if (text != null) {
            inputEmail?.setText(text.trim { it <= ' ' })
        }
        return inputEmail?.text
    }

    companion object {
        const val TAG = "FragmentTabLoginMail"
        const val KEY_MAIL_USER = "mailUser"

        /**
         * Returns the fragment with empty arguments, so no prefill happens from arguments.
         */
        fun getInstance(): FragmentTabLoginMail {


            val bundle = Bundle()
            val fragment = FragmentTabLoginMail()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * A null address leaves KEY_MAIL_USER out of the bundle, so onViewCreated skips the
         * prefill.
         */
        fun getInstance(mailUser: String?): FragmentTabLoginMail {


            val bundle = Bundle()
            val fragment = FragmentTabLoginMail()
            if (mailUser != null) {
                bundle.putString(KEY_MAIL_USER, mailUser)
            }
            fragment.arguments = bundle
            return fragment
        }
    }



}
