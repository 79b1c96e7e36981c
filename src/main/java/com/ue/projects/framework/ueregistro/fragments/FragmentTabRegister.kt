/*
 * Runs the registration tab of the sign-up flow: it collects an email, a password, an age
 * confirmation and a commercial-communications choice, plus gender and birth date when the
 * registration manager enables them. onCreateView binds every view, reads flags from the host
 * activity's intent and wires the listeners, so it must run before any validation. The register
 * button and the keyboard's done action both go through checkForm; only a fully valid form reaches
 * registerMail, which checks the address with a GET. An "OK" status from that check leads to
 * register, which POSTs the account data. On a successful response that carries a token, the
 * fragment saves the token, stores gender and date in preferences and replaces itself with
 * FragmentRegisterEmailSend. The activity intent is shared state throughout: this fragment reads
 * and rewrites extras such as GO_CREAR_CUENTA, RETURN_APP and EMAIL_USER_RECIEN_GISTRADO.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.google.android.material.textfield.TextInputLayout
import com.ue.projects.framework.library.R
import com.ue.projects.framework.uecomponents.view.UEEditMailLayout
import com.ue.projects.framework.uecomponents.view.UEEditPasswordLayout
import com.ue.projects.framework.uecomponents.view.UEEditTextLayout
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.activity.RegistroActivity
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseJSONInterface
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseStringInterface
import com.ue.projects.framework.ueregistro.custom.CustomTypefaceSpan
import com.ue.projects.framework.ueregistro.dialog.UEDialogFragmentDatePicker
import com.ue.projects.framework.ueregistro.dialog.UERegisterLoadingDialogFragment
import com.ue.projects.framework.ueregistro.listener.GoogleSignInInterface
import com.ue.projects.framework.ueregistro.listener.MicrosoftSignInInterface
import com.ue.projects.framework.ueregistro.listener.OnRegistroEventListener
import com.ue.projects.framework.ueregistro.model.UEResponse
import com.ue.projects.framework.ueregistro.utils.UtilParser
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro
import com.ue.projects.framework.ueregistro.utils.addLinks
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every view field is nullable and is bound in onCreateView, and each use goes through a safe
 * call, so a lookup that finds nothing turns later uses into no-ops instead of crashes.
 */
class FragmentTabRegister : Fragment() {

    /**
     * Created lazily by showLoading and reused for both network calls; dismissLoading does nothing
     * while it is still null.
     */
    private var dialogFragment: UERegisterLoadingDialogFragment? = null
    private var containerScroll: NestedScrollView? = null
    private var etEmail: UEEditMailLayout? = null

    private var lbErrorChecksBoxNoSelected: TextView? = null
    private var lbErrorGenre: TextView? = null
    private var lbErrorBirthDay: TextView? = null
    /**
     * Typed as a plain View because the code only toggles its visibility.
     */
    private var lbErrorNoAcceptTerms: View? = null
    private var rbCheckMen: AppCompatRadioButton? = null
    private var rbCheckWomen: AppCompatRadioButton? = null
    private var etBirthDay: UEEditTextLayout? = null
    private var containerBirthDay: View? = null
    /**
     * Holds the raw date string from the picker, or FH_NAC_DEFAULT_VALUE until a date is chosen;
     * checkForm validates this text and saveAdditionalData persists it.
     */
    private var lbDateToSend: TextView? = null
    private var rgAcceptTerms: RadioGroup? = null
    private var lbCommercialCommunications: TextView? = null

    private var etPassword: UEEditPasswordLayout? = null
    private var cbAdult: CheckBox? = null
    private var lbLegalText: TextView? = null
    private var lbLegalText2: TextView? = null
    private var btnRegister: Button? = null
    /**
     * Email text kept across pause/resume and seeded from the saved-state key "mailUser"; onResume
     * writes it back into etEmail.
     */
    private var mEmail: String? = null
    /**
     * Comes from the GO_CREAR_CUENTA extra; while true, RETURN_APP is set to true on open and
     * reset to false when the flow moves on to login or to the confirmation screen.
     */
    private var mForcedCreateAccount = false
    private var registerEventListener: OnRegistroEventListener? = null
    private var btnLoginGoogle: Button? = null
    private var btnLoginMicrosoft: Button? = null
    private var lbSectionSocialLogin: TextView? = null
    private var hasToShowNotNowButton = false
    private var isFromOffer = false
    /**
     * Builds the whole form; optional sections (gender/date, the club panel, social login, the
     * not-now button) are shown or hidden here from manager and intent flags, and later checks
     * rely on that visibility.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_tab_register, container, false)
        registerEventListener = UERegistroManager.getInstance().registroEventInterface
        // Fires each time the view is created, so a recreated view reports the opening again.
        registerEventListener?.onEventCreateAccountOpened()
        containerScroll = v.findViewById(R.id.ue_register__container)
        etEmail = v.findViewById(R.id.ue_register__et__email)
        lbErrorChecksBoxNoSelected = v.findViewById(R.id.ue_register__lb__checks_error)
        lbErrorGenre = v.findViewById(R.id.ue_register__lb__genre_error)
        lbErrorBirthDay = v.findViewById(R.id.ue_register__lb__birthday_error)
        rgAcceptTerms = v.findViewById(R.id.ue_register__rg__accept_terms)
        lbCommercialCommunications = v.findViewById(R.id.ue_register__lb__info)
        lbErrorNoAcceptTerms = v.findViewById(R.id.ue_register__lb__term_accept_error)
        rbCheckMen = v.findViewById(R.id.input_sexo_hombre_registro_unico)
        rbCheckWomen = v.findViewById(R.id.input_sexo_mujer_registro_unico)
        etBirthDay = v.findViewById(R.id.texto_fecha_registro_unico)
        etBirthDay?.setHint(getString(R.string.ue_register_birthday))
        containerBirthDay = v.findViewById(R.id.ue_register__container__birthday)
        lbDateToSend = v.findViewById(R.id.texto_fecha_registro_unico_toSend)
        if (activity?.intent != null) {
            var intent = activity?.intent
            // Forced mode is true only when the extra is present and true; a missing extra counts
            // as false.
            mForcedCreateAccount =  intent?.getBooleanExtra("GO_CREAR_CUENTA", false) == true
            if (mForcedCreateAccount) {
                intent = activity?.intent
                intent?.putExtra("RETURN_APP", true)
            }
            intent = activity?.intent
            // The extra is cleared on the same intent object, so a later view creation from this
            // intent reads false and does not re-enter forced mode.
            intent?.putExtra("GO_CREAR_CUENTA", false)
            intent = activity?.intent
            isFromOffer = intent?.getBooleanExtra("isFromOffer", false) == true
            intent = activity?.intent
            hasToShowNotNowButton = intent?.getBooleanExtra("showNotNowButton", false) == true
        }

        etPassword = v.findViewById(R.id.ue_register__et__password)
        cbAdult = v.findViewById(R.id.ue_register__cb__check_years)
        lbLegalText = v.findViewById(R.id.ue_register__lb__terms_consent)
        lbLegalText2 = v.findViewById(R.id.ue_register__lb__terms_more_info)
        btnRegister = v.findViewById(R.id.ue_register__btn__register)
        lbSectionSocialLogin = v.findViewById(R.id.ue_login__lb__another_option)
        btnLoginGoogle = v.findViewById(R.id.ue_login__btn__google)
        btnLoginMicrosoft = v.findViewById(R.id.ue_login__btn__microsoft)
        // Turns two substrings of the commercial-communications label into clickable links that
        // open the privacy dialog and the sectors dialog.
        lbCommercialCommunications?.addLinks(Pair(getString(R.string.ue_registro_message_comunicaciones_comerciales_privacy), View.OnClickListener {
            UtilUERegistro.openPrivacyDialog(activity)
        }), Pair(getString(R.string.ue_registro_message_comunicaciones_comerciales_sectors), View.OnClickListener {
            UtilUERegistro.openSectorsDialog(activity)
        })
        )
        lbLegalText?.movementMethod = LinkMovementMethod.getInstance()
        // Both legal labels get HTML parsed in legacy mode and handed, together with the activity,
        // to addLegalLabelClick.
        UtilUERegistro.addLegalLabelClick(
            lbLegalText,
            HtmlCompat.fromHtml(
                getString(R.string.ue_register_terms_and_cookies),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ),
            activity
        )
        UtilUERegistro.addLegalLabelClick(
            lbLegalText2,
            HtmlCompat.fromHtml(
                getString(R.string.ue_register_terms_more),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ),
            activity
        )
        // The analytics event fires on every tap, before validation, whether or not the form then
        // passes.
        btnRegister?.setOnClickListener {
            registerEventListener?.onEventCreateAccountClicked()
            checkForm()
        }
        // The done action hides the keyboard and validates, and returns true to consume the event;
        // any other action returns false, so default handling still runs.
        etPassword?.setOnKeyboardBtnClick(EditorInfo.IME_ACTION_DONE) { lb, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                etPassword?.hideKeyboard(lb)
                checkForm()
                true
            } else {
                false
            }
        }
        // Only the cached value is restored here; the field itself is refilled in onResume.
        if (savedInstanceState != null && savedInstanceState.containsKey("mailUser")) {
            mEmail = savedInstanceState.getString("mailUser")
        }
        // Gender and birth date appear only when the manager enables them and the data interface
        // exists with a non-empty idServiceAditionalData. Otherwise those views are hidden, and
        // because checkForm and saveAdditionalData test their visibility, hiding them also skips
        // their validation and saving.
        if (UERegistroManager.getInstance().hasToShowGeneroFecha()
            && UERegistroManager.getInstance().dataInterface != null
            && !UERegistroManager.getInstance().dataInterface.idServiceAditionalData.isNullOrEmpty()
        ) {
            // Starts with the placeholder, which checkForm treats the same as no date.
            lbDateToSend?.text = FH_NAC_DEFAULT_VALUE
            lbDateToSend?.setOnClickListener {
                // The picker opens with the current text (the placeholder on first use), and the
                // date the user accepts is passed to setDate.
                val selectDate = UEDialogFragmentDatePicker(lbDateToSend?.text.toString())
                selectDate.setOnClickAceptarFecha { strDate -> setDate(strDate) }
                if (activity != null) {
                    selectDate.show(requireActivity().supportFragmentManager, getString(R.string.select_date))
                }
            }
        } else {
            rbCheckMen?.visibility = View.GONE
            rbCheckWomen?.visibility = View.GONE
            containerBirthDay?.visibility = View.GONE
            v.findViewById<View>(R.id.radiogroup_genero)?.visibility = View.GONE
            v.findViewById<View>(R.id.radiogroup_genero_label)?.visibility = View.GONE
            v.findViewById<View>(R.id.ue_fecha_nac_layout)?.visibility = View.GONE
        }
        // Tapping the email field's error icon clears both the text and the error.
        etEmail?.findViewById<TextInputLayout>(R.id.ue_text_input_layout)?.let { layout ->
            layout.errorIconDrawable = ContextCompat.getDrawable(layout.context, R.drawable.ic_error)
            layout.setErrorIconOnClickListener {
                etEmail?.setText("")
                etEmail?.removeError()
            }
        }
        etPassword?.findViewById<TextInputLayout>(R.id.ue_text_input_layout)?.let { layout ->
            layout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
            layout.errorIconDrawable = ContextCompat.getDrawable(layout.context, R.drawable.ic_error)
            layout.setErrorIconOnClickListener {
                etPassword?.setText("")
                etPassword?.removeError()
            }
        }
        val applicationListener = UERegistroManager.getInstance().applicationListener
        // The club panel is shown only when the application listener reports it enabled; a null
        // listener leaves it as laid out.
        if (applicationListener?.isElClubEnabled() == true) {
            v.findViewById<View>(R.id.ue_linear_layout_el_club)?.visibility = View.VISIBLE
            val elClubLayoutHeader = v.findViewById<View?>(R.id.signwall_down_up_lay)
            val signwall_icon_down_up = v.findViewById<ImageView?>(R.id.signwall_icon_down_up)
            val signwall_beneficios_lay = v.findViewById<View?>(R.id.signwall_beneficios_lay)
            // Each header tap flips the benefits panel between visible and gone.
            elClubLayoutHeader?.setOnClickListener { view ->
                signwall_beneficios_lay?.visibility =
                    if (signwall_beneficios_lay?.visibility == View.VISIBLE) {
                        View.GONE
                    } else View.VISIBLE
                // Evaluated after the flip, so the up arrow means the panel is now expanded.
                val drawableInt = if (signwall_beneficios_lay?.visibility == View.VISIBLE) {
                    R.drawable.ic_arrow_up
                } else R.drawable.ic_arrow_down
                signwall_icon_down_up?.setImageResource(drawableInt)

            }
            // TÍTULO Ventajas:
            // Barlow regular todo menos el nombre del club que sea bold
            val tituloVentajas = "${getString(R.string.el_club_ventajas_title)} "

            val tituloVentajasBold = "${getString(R.string.el_club_ventajas_title_club_name)}"

            var tv: TextView? = v.findViewById(R.id.el_club_ventajas_title)
            if (tv != null && context != null) {
                // Copied into a local val so the null check smart-casts for the font lookups.
                val context = context
                if (context != null) {
                    val barlow = ResourcesCompat.getFont(context, R.font.barlow_regular)
                    val barlowBold = ResourcesCompat.getFont(context, R.font.barlow_bold)
                    val spannableStringBuilder = SpannableStringBuilder(tituloVentajas +
                            tituloVentajasBold)
                    // Spans are applied only if both fonts load; otherwise the title is still set,
                    // unstyled.
                    if (barlow != null && barlowBold != null) {
                        // Example: with a 9-character first part and a 7-character club name, the
                        // regular span covers 0..9 and the bold span covers 9..16.
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan("", barlow), 0,
                            tituloVentajas.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )

                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan("", barlowBold),
                            tituloVentajas.length,
                            tituloVentajas.length + tituloVentajasBold.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    tv.text = spannableStringBuilder
                }
            }
        }

        // The non-null assertion throws if the inflated layout has no not-now button.
        val btnNotNow = v.findViewById<Button>(R.id.ue_login__btn__not_now)!!
        btnNotNow.setOnClickListener {
            registerEventListener?.onCancel()
            (activity as? RegistroActivity)?.callOnBack()
        }
        btnNotNow.isVisible = hasToShowNotNowButton
        // When social login is enabled, clicks are forwarded to the activity only if it implements
        // the matching sign-in interface, and are ignored otherwise.
        if (UERegistroManager.getInstance().isEnableSocialLogin(context)) {
            lbSectionSocialLogin?.isVisible = true
            btnLoginGoogle?.isVisible = true
            btnLoginGoogle?.setOnClickListener {
                val googleListener = activity
                if (googleListener is GoogleSignInInterface) {
                    googleListener.onGoogleSignInClicked()
                }
            }

            btnLoginMicrosoft?.isVisible = true
            btnLoginMicrosoft?.setOnClickListener {
                val microsoftListener = activity
                if (microsoftListener is MicrosoftSignInInterface) {
                    microsoftListener.onMicrosoftSignInClicked()
                }
            }
        } else {
            btnLoginGoogle?.isVisible = false
            btnLoginMicrosoft?.isVisible = false
            lbSectionSocialLogin?.isVisible = false
        }
        return v
    }

    /**
     * Splits the picker string on "-" and shows the parts reversed with "/"; for example
     * "1990-05-17" is displayed as "17/05/1990" while lbDateToSend keeps "1990-05-17". A string
     * with fewer than three parts is shown unchanged, and a null string leaves the field alone but
     * still clears lbDateToSend.
     */
    private fun setDate(strDate: String?) {
        strDate?.let {
            val arrFech = strDate.split("-".toRegex()).toTypedArray()
            if (arrFech.size > 2) {
                etBirthDay?.setText(arrFech[2] + "/" + arrFech[1] + "/" + arrFech[0])
            } else {
                etBirthDay?.setText(strDate)
            }
        }
        lbDateToSend?.text = strDate
    }

    /**
     * Uses the same "mailUser" key that onCreateView reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("mailUser", etEmail?.text)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Refills the field only with a non-empty cached email, so an empty cache never wipes
        // typed text.
        if (mEmail != null && mEmail?.length != 0) {
            etEmail?.setText(mEmail)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stores an empty string instead of null when the field has no text.
        mEmail = etEmail?.text ?: ""
    }

    /**
     * A non-empty message marks the email field and scrolls to it; null or empty clears the error.
     */
    private fun setErrorMail(errorMail: String?) {
        if (errorMail != null && errorMail.isNotEmpty()) {
            etEmail?.setError(errorMail)
            scrollToView(etEmail)
        } else {
            etEmail?.removeError()
        }
    }

    /**
     * Clears every error first, then runs each check and collects the failing views in order:
     * email, password, age, birth date, gender, terms. With none failing it starts registerMail;
     * otherwise it scrolls to the first failure. For example, a bad email plus a short password
     * marks both fields and scrolls to the email.
     */
    private fun checkForm() {
        lbErrorChecksBoxNoSelected?.text = ""
        lbErrorChecksBoxNoSelected?.visibility = View.GONE
        lbErrorGenre?.visibility = View.GONE
        lbErrorBirthDay?.visibility = View.GONE
        lbErrorNoAcceptTerms?.visibility = View.GONE
        val viewList: MutableList<View?> = ArrayList()
        etEmail?.removeError()
        if (!UtilUERegistro.isValidEmail(etEmail?.text ?: "")) {
            val strError = getString(R.string.indicate_valid_email)
            etEmail?.setError(strError)
            viewList.add(etEmail)
        } else {
            etEmail?.removeError()
        }
        etPassword?.removeError()
        // A missing password counts as empty; 7 characters fail, 8 pass.
        if ((etPassword?.text?: "").length < 8) {
            val strError = getString(R.string.pass_length_error)
            etPassword?.setError(strError)
            viewList.add(etPassword)
        } else {
            etPassword?.removeError()
        }
        // Compared with false so that a missing checkbox is not treated as unchecked.
        if (cbAdult?.isChecked == false) {
            lbErrorChecksBoxNoSelected?.text =
                getString(R.string.ue_registro_crear_cuenta_error_edad)
            lbErrorChecksBoxNoSelected?.visibility = View.VISIBLE
            viewList.add(
                lbErrorChecksBoxNoSelected
            )
        }
        // Checked only while the date container is visible; an empty value or the "-" placeholder
        // counts as missing.
        containerBirthDay?.let { container ->
            if (container.visibility == View.VISIBLE
                && (
                        lbDateToSend?.text.isNullOrEmpty()
                                || lbDateToSend?.text.toString() == FH_NAC_DEFAULT_VALUE
                        )
            ) {
                lbErrorBirthDay?.visibility = View.VISIBLE
                viewList.add(lbErrorBirthDay)
            }
        }
        // Checked only while the men option is visible, and fails only when neither option is
        // checked.
        rbCheckMen?.let {
            if( rbCheckMen?.visibility ==  View.VISIBLE  &&
                rbCheckMen?.isChecked == false && rbCheckWomen?.isChecked == false
            ) {
                lbErrorGenre?.visibility = View.VISIBLE
                viewList.add(lbErrorGenre)
            }
        }

        // A RadioGroup reports -1 when no button is checked; either answer satisfies this check,
        // and register reads which one was chosen.
        if (rgAcceptTerms?.checkedRadioButtonId == -1) {
            lbErrorNoAcceptTerms?.visibility = View.VISIBLE
            viewList.add(lbErrorNoAcceptTerms)
        }
        if (viewList.isEmpty()) {
            registerMail()
        } else {
            scrollToView(viewList[0])
        }
    }

    /**
     * Builds the check URL from the portal domain and a formatted string holding the URI-encoded
     * email and the portal code. The loader is dismissed before isAdded is tested, so a detached
     * fragment only hides it and touches no other UI.
     */
    private fun registerMail() {
        showLoading()
        val portal = UERegistroManager.getInstance().codPortal
        val domain = UtilUERegistro.obtenerDominioPortal()
        val url = domain + getString(
            R.string.url_get_registro_check_mail,
            Uri.encode(etEmail?.text ?: ""),
            portal
        )
        UERegistroManager.getInstance().connectionDataInterface.getStringRequest(
            url, true,
            object : ConnectionsResponseStringInterface {
                override fun onError(message: String) {
                    dismissLoading()
                    if (!isAdded) return
                    // An error body that still parses as a UEResponse gets the specific handling;
                    // anything else shows the generic error.
                    val response: UEResponse? = UtilParser.getUeResponse(message)
                    if (response != null) {
                        showErrorRegisterMail(response)
                    } else {
                        UtilUERegistro.showGenericError(context)
                    }
                }

                override fun onSuccess(json: String) {
                    dismissLoading()
                    if (!isAdded) return
                    val response = UtilParser.getUeResponse(json)
                    if (response == null) {
                        // An unparseable success body is replaced by the fallback response from
                        // getRespuestaIfNotExists and handled as an error.
                        showErrorRegisterMail(
                            UtilUERegistro.getRespuestaIfNotExists(
                                null,
                                context
                            )
                        )
                    } else {
                        // Only the exact status "OK" moves on to the actual registration.
                        val isMailValid = response.status == "OK"
                        if (isMailValid) {
                            register()
                        } else {
                            showErrorRegisterMail(response)
                        }
                    }
                }
            })
    }

    /**
     * Reuses one dialog instance and shows it only while the fragment has an activity.
     */
    private fun showLoading() {
        if (dialogFragment == null) {
            dialogFragment = UERegisterLoadingDialogFragment()
        }
        if (activity != null) {
            dialogFragment?.show(requireActivity().supportFragmentManager, "dialogFragment")
        }
    }

    private fun dismissLoading() {
        dialogFragment?.dismiss()
    }

    /**
     * A status of "ERR" shows the generic error. Otherwise a "codigo" in data picks the outcome:
     * 41 puts the unsubscribed message on the email field, and 176 opens a dialog with the server
     * description whose button resets RETURN_APP in forced mode and moves the pager to page 0. Any
     * other code, or no code, puts data_error on the email field.
     */
    private fun showErrorRegisterMail(response: UEResponse?) {
        if (response != null && "ERR" == response.status) {
            UtilUERegistro.showGenericError(context)
        } else if (
            response != null && response.data != null && response.data.has("codigo")
        ) {
            val code = response.data.optInt("codigo")
            val descripcionPeticion = response.data.optString("descripcion")
            when (code) {
                //Usuario se ha dado de baja del servicio
                41 -> setErrorMail(getString(R.string.msg_error_unsuscribed))
                176 -> {
                    if (activity != null) {
                        UtilUERegistro.showRegistroDialog(
                            activity,
                            getString(R.string.title_already_exist_account),
                            descripcionPeticion,
                            getString(R.string.login_in)
                        ) {
                            if (activity is RegistroActivity) {
                                if (mForcedCreateAccount) {
                                    var intent = activity?.intent
                                    intent?.putExtra("RETURN_APP", false)
                                }
                                (activity as RegistroActivity).goToViewPagerElement(0)
                            }
                        }
                    }
                }

                else -> setErrorMail(getString(R.string.data_error))
            }
        } else {
            setErrorMail(getString(R.string.data_error))
        }
    }

    /**
     * Sends the form as JSON; this runs only after registerMail got an "OK" status, which in turn
     * needs checkForm to pass.
     */
    private fun register() {
        showLoading()
        val url = UtilUERegistro.obtenerDominioPortal() + getString(R.string.url_post_registro_usuario)
        val eMailUser = etEmail?.text
        val portal = UERegistroManager.getInstance().codPortal
        val csp = UERegistroManager.getInstance().codCSP
        var parametrosPost = JSONObject()
        try {
            val jsonBlacklistArray = JSONArray()
            // The blacklist array is filled with the values of R.array.numbers_1_11 only when the
            // yes option is selected; with the other option it is sent empty.
            if (rgAcceptTerms?.checkedRadioButtonId == R.id.ue_register__rb__yes) {
                for (i in resources.getIntArray(R.array.numbers_1_11)) {
                    jsonBlacklistArray.put(i)
                }
            }

            parametrosPost.put("email", eMailUser)
            parametrosPost.put("pass", etPassword?.text ?: "")

            // The portal code is sent as an integer, and the two acceptance flags are fixed to
            // true because checkForm already required the age box and a terms choice.
            parametrosPost.put("portal", portal.toInt())
            parametrosPost.put("aceptaCondicionesLegales", true)
            parametrosPost.put("aceptaEsMayorDeDieciseis", true)
            parametrosPost.put("comunicacionesComerciales", jsonBlacklistArray)
            // The extra subscription field is added only for portal code "2", and is sent as the
            // string "false".
            if ("2" == UERegistroManager.getInstance().codPortal) {
                parametrosPost.put("aceptaSuscripcionMasMarca", "false")
            }

            // csp is included, as an integer, only when the manager has a non-empty value.
            if (!TextUtils.isEmpty(csp)) {
                parametrosPost.put("csp", csp!!.toInt())
            }
        } catch (e: JSONException) {
            dismissLoading()
            e.printStackTrace()
            UtilUERegistro.showGenericError(context)
            return
        }
        UERegistroManager.getInstance().connectionDataInterface.postJSONRequest(url,
            parametrosPost, true,
            object : ConnectionsResponseJSONInterface {
                override fun onError(message: String) {
                    dismissLoading()
                    UtilUERegistro.showGenericError(context)
                }

                // A response counts as success only if it parses and carries a token. The token,
                // and the JWT when non-empty, are saved before the status is checked; nil is read
                // from datosAdicionales only when that field is present and not JSON null.
                override fun onSuccess(jsonObject: JSONObject) {
                    dismissLoading()
                    val response = UtilParser.getUeResponse(jsonObject.toString())
                    var nil: String? = null
                    if (response != null && response.token != null) {
                        if (response.datosAdicionales != null
                            && !response.datosAdicionales.isNull("nil")
                        ) {
                            nil = response.datosAdicionales.optString("nil")
                        }
                        UERegistroManager.getInstance().saveToken(context, response.token)
                        Log.v("FragmentRegister", "Token recibido")
                        response.jwt?.let {
                            if (it.isNotEmpty()) {
                                UERegistroManager.getInstance().saveJwt(context, response.jwt)
                                Log.v("FragmentRegister", "JWT recibido")
                            }
                        }
                        // With status "OK" the registration event fires with "false" and nil
                        // before navigation; any other status is shown on the password field.
                        val isRegisterDataCorrect = "OK" == response.status
                        if (isRegisterDataCorrect) {
                            registerEventListener?.onEventRegistered("false", nil)
                            goToRegisterConfirm(eMailUser)
                        } else {
                            showErrorRegisterPassword(response)
                        }
                    } else {
                        UtilUERegistro.showGenericError(context)
                        Log.e(
                            "FragmentRegister",
                            "No se ha recibido ningun token para estar logado..."
                        )
                    }
                }
            })
    }

    /**
     * Works only while attached: it saves the optional gender and date, clears RETURN_APP in
     * forced mode and puts the email in the intent. It then swaps the registro container to
     * FragmentRegisterEmailSend on the back stack, so back returns to this form.
     */
    fun goToRegisterConfirm(eMailUser: String?) {
        if (activity != null) {
            saveAdditionalData()
            if (mForcedCreateAccount) {
                val intent = activity?.intent
                intent?.putExtra("RETURN_APP", false)
            }
            val intent = activity?.intent
            intent?.putExtra("EMAIL_USER_RECIEN_GISTRADO", eMailUser)
            activity?.supportFragmentManager?.let {
                it.beginTransaction()
                    ?.setCustomAnimations(
                        R.anim.fragment_slide_right_in,
                        R.anim.fragment_slide_left_out,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right
                    )
                    ?.replace(
                        R.id.frameLayoutUERegistro, FragmentRegisterEmailSend.getInstance(
                            eMailUser,
                            false,
                            isFromOffer
                        ),
                        "FragmentRegisterEmailSend"
                    )
                    ?.addToBackStack("FragmentRegisterEmailSend")
                    ?.commit()
            }
        }
    }
    /**
     * Runs only when both the gender options and the date container are visible. The stored date
     * is the raw lbDateToSend text, and the sex is "H", "M" or null, where a null value removes
     * the SEXO key.
     */
    private fun saveAdditionalData() {
        if( activity != null ) {
            if( rbCheckMen?.visibility == View.VISIBLE &&
                containerBirthDay?.visibility == View.VISIBLE) {
                val strFecNac = lbDateToSend?.text.toString()
                context?.let {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(it)
                    prefs.edit().putString("FEC_NACIMIENTO", strFecNac).apply()
                    val strSexo = if (rbCheckMen?.isChecked == true) "H" else if (rbCheckWomen?.isChecked == true) "M" else null
                    prefs.edit().putString("SEXO", strSexo).apply()
                }
            }
        }
    }

    /**
     * Maps the register response's codes to messages on the password field, preferring the
     * server's "descripcion" over local text. Unknown codes are formatted into
     * invalid_data_detail; for example, code 99 with no description inserts "99". An "ERR" status
     * or a missing code shows the generic error.
     */
    private fun showErrorRegisterPassword(response: UEResponse?) {
        if (response != null && "ERR" == response.status) {
            UtilUERegistro.showGenericError(context)
        } else if (
            response != null && response.data != null && response.data.has("codigo")
        ) {
            val code = response.data.optInt("codigo")
            when (code) {
                //Usuario se ha dado de baja del servicio
                41 -> setRegisterError(
                    response.data.optString(
                        "descripcion",
                        getString(R.string.user_is_unsubscribed)
                    )
                )

                1 -> setRegisterError(
                    response.data.optString(
                        "descripcion",
                        getString(R.string.data_input_error)
                    )
                )

                176 -> {
                    val errorDeclaration = response.data.optString(
                        "descripcion", getString(R.string.user_already_exist)
                    )
                    setRegisterError(errorDeclaration)
                }

                else -> {
                    val errorDeclaration = response.data.optString(
                        "descripcion", code.toString()
                    )
                    val replacedErrorDeclaration = getString(R.string.invalid_data_detail, errorDeclaration)
                    setRegisterError(replacedErrorDeclaration)
                }
            }
        } else {
            UtilUERegistro.showGenericError(context)
        }
    }

    /**
     * Same rule as setErrorMail but on the password field, and it does not scroll.
     */
    private fun setRegisterError(errorMail: String?) {
        if (errorMail != null && errorMail.isNotEmpty()) {
            etPassword?.setError(errorMail)
        } else {
            etPassword?.removeError()
        }
    }

    /**
     * Moves focus to the view, then scrolls only when getLocalVisibleRect reports it as not
     * visible at all. The scroll is posted to run later and targets the view's top within its own
     * parent.
     */
    private fun scrollToView(view: View?) {
        view?.requestFocus()

        val rect = Rect()
        containerScroll?.getHitRect(rect)

        view?.let {
            if(!view.getLocalVisibleRect(rect)){
                val handler = Handler()
                val r = Runnable {
                    containerScroll?.smoothScrollTo(0, view.top)
                }
                handler.post(r)
            }
        }


    }

    companion object {
        const val TAG = "FragmentRegister"
        /**
         * Placeholder shared by onCreateView, which sets it, and checkForm, which rejects it.
         */
        const val FH_NAC_DEFAULT_VALUE = "-"
        /**
         * Returns a new instance with an empty arguments bundle; the fragment reads its settings
         * from the activity intent and the manager, not from arguments.
         */
        fun getInstance(): FragmentTabRegister {
            val args = Bundle()
            val fragment = FragmentTabRegister()
            fragment.arguments = args
            return fragment
        }
    }
}
