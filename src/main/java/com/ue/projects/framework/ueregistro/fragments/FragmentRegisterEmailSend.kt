/*
 * Shows the screen after a sign-up email is sent, or the "account not active" screen reached from
 * login, and lets the user resend the activation email. The companion factory puts the email
 * address and two flags into the arguments. The layout and the labels are then chosen from those
 * arguments. Tapping the resend label posts a request to the portal. The label and info group
 * switch to a sending state until the request succeeds.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseJSONInterface
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro
import org.json.JSONException
import org.json.JSONObject

class FragmentRegisterEmailSend : UeRegisterBaseFragment() {

    private var lbTitle: TextView? = null
    private var lbSubtitle: TextView? = null
    private var lbOffer: TextView? = null
    private var lbResend: TextView? = null
    private var groupResend: Group? = null
    private var btnBackToLogin: Button? = null
    /**
     * Read from the arguments on every access rather than cached; a missing bundle or key gives
     * false.
     */
    private val isFromLogin: Boolean get() = arguments?.getBoolean("isFromLogin") == true
    private val isFromOffer: Boolean get() = arguments?.getBoolean("isFromOffer") == true

    /**
     * The layout is picked from this instance's isFromLogin argument.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(if(isFromLogin) R.layout.fragment_register_mail_no_confrm else R.layout.fragment_register_mail_send, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lbTitle = view.findViewById(R.id.ue_register_send__lb__title)
        lbSubtitle = view.findViewById(R.id.ue_register_send__lb__subtitle)
        lbOffer = view.findViewById(R.id.ue_register_send__lb__subtitle_offer)
        lbResend = view.findViewById(R.id.ue_register_send__lb__resend)
        groupResend = view.findViewById(R.id.ue_login_remind__group__info_resended)
        btnBackToLogin = view.findViewById(R.id.ue_register_send__btn__back_login)

        // A null address passed to the factory ends up as an empty string here, which hides the
        // resend label in the non-login branch.
        val mailUser = arguments?.getString("mailUser") ?: ""

        // listeners
        lbResend?.setOnClickListener {
            resendEmailCreateAccount(mailUser)
        }

        // In the login case, the resend label's visibility is left as the inflated layout defines
        // it.
        if(isFromLogin){
            lbTitle?.text = HtmlCompat.fromHtml(getString(R.string.account_no_active, mailUser), HtmlCompat.FROM_HTML_MODE_LEGACY)
            lbOffer?.visibility = View.GONE
        }else{
            lbOffer?.visibility = if (isFromOffer) View.VISIBLE else View.GONE
            lbSubtitle?.text = HtmlCompat.fromHtml(getString(R.string.create_account_send_email, mailUser), HtmlCompat.FROM_HTML_MODE_LEGACY)
            lbResend?.visibility = if(mailUser.isNotEmpty()) View.VISIBLE else View.GONE
        }

        // The forced-login-tab flag is saved first, then a back press is dispatched through the
        // activity's dispatcher, as if the system back button were pressed.
        btnBackToLogin?.setOnClickListener {
            UtilUERegistro.saveForceTabLogin(context, true)
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * If the JSON body cannot be built, the method returns before any UI change or network call.
     * The portal code is sent as an Int, converted from the manager's codPortal.
     */
    private fun resendEmailCreateAccount(email: String) {
        val path = UtilUERegistro.obtenerDominioPortal() + getString(R.string.url_post_reenvio_mail_activacion)
        val body = JSONObject()
        try {
            body.put("email", email)
            body.put("portal", UERegistroManager.getInstance().codPortal.toInt())
            body.put("urlOrigen","")
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        // The sending state is shown before the request starts, so the label reads "resend in"
        // while the call is pending.
        updateLbResendState(true)
        UERegistroManager.getInstance().getConnectionDataInterface().postJSONRequest(path, body, true, object :
            ConnectionsResponseJSONInterface {
            override fun onSuccess(jsonObject: JSONObject) {
                // The callback can arrive after the fragment is detached; getString in
                // updateLbResendState needs an attached fragment, so the update is skipped then.
                if (!isAdded) return
                updateLbResendState(false)
            }

            override fun onError(message: String) {
                UtilUERegistro.showGenericError(context)
            }
        })
    }

    /**
     * When beingSent is true, the label shows the waiting text and the info group is hidden. When
     * it is false, the label shows the resend-again text and the group is shown. The colour
     * changes only outside the login case.
     */
    private fun updateLbResendState(beingSent: Boolean) {
        if(!isFromLogin)
            context?.let { lbResend?.setTextColor(ContextCompat.getColor(it, if (beingSent) R.color.ue_register_resend_text_color else R.color.ue_register_links)) }
        lbResend?.text = getString(if (beingSent) R.string.resend_in else R.string.re_re_send)
        groupResend?.visibility = if (beingSent) View.GONE else View.VISIBLE
    }

    companion object {
        const val TAG = "FragmentRegisterEmailSend"
        /**
         * The email may be null; the two flags choose between the login layout and the sign-up
         * layout, and whether the offer subtitle is shown.
         */
        fun getInstance(mailUser: String?, isFromLogin: Boolean, isFromOffer: Boolean) : FragmentRegisterEmailSend {
            val myFragment = FragmentRegisterEmailSend()
            val bundle = Bundle()
            bundle.putString("mailUser", mailUser)
            bundle.putBoolean("isFromLogin", isFromLogin)
            bundle.putBoolean("isFromOffer", isFromOffer)
            myFragment.arguments = bundle
            return myFragment
        }
    }
}
