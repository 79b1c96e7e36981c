/*
 * Confirmation screen shown after a recovery request. It shows the address in an HTML-formatted
 * subtitle and offers a resend link and a back-to-login button. Resend repeats the same recovery
 * POST, switches the link to a sending state while the request is in flight and restores it
 * afterward. A returned token, plus jwt when present, is saved to the shared registration
 * preferences. Back-to-login removes this screen and the entry before it from the activity's back
 * stack.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseJSONInterface
import com.ue.projects.framework.ueregistro.model.UEResponse
import com.ue.projects.framework.ueregistro.utils.UtilParser
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro
import org.json.JSONException
import org.json.JSONObject

class FragmentTabRemindPassSend : UeRegisterBaseFragment() {
    private var lbSubtitle: TextView? = null
    /**
     * Hidden while a resend is in flight and shown again when it ends.
     */
    private var groupResend: Group? = null
    private var lbResend: TextView? = null
    private var btnBackToLogin: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_login_remind_pass_send, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lbSubtitle = view.findViewById(R.id.ue_login_remind__lb__subtitle)
        lbResend = view.findViewById(R.id.ue_login_remind__lb__resend)
        groupResend = view.findViewById(R.id.ue_login_remind__group__info_resended)
        btnBackToLogin = view.findViewById(R.id.ue_login_remind__btn__back_login)
        // A missing argument becomes "", which hides the resend link below.
        val lbSubtitleTXT: String = arguments?.getString("mailUser") ?: ""
        // The resource string is parsed as HTML, so any markup in it renders as styled text around
        // the address.
        lbSubtitle?.text = HtmlCompat.fromHtml(getString(R.string.remind_password_send_info, lbSubtitleTXT), HtmlCompat.FROM_HTML_MODE_LEGACY)
        lbResend?.visibility = if (lbSubtitleTXT.isEmpty()) View.GONE else View.VISIBLE
        lbResend?.setOnClickListener {
            // The listener captures the address taken from the arguments, so each resend targets
            // that same email.
            resendEmailRemind(lbSubtitleTXT)
        }

        // -- manejadores
        this.btnBackToLogin?.setOnClickListener {
            val manager = activity?.supportFragmentManager
            if (manager != null) {
                // Pop back to (and including) the entry before this screen
                val previousBackStackEntry = manager.getBackStackEntryAt(manager.backStackEntryCount - 2)
                manager.popBackStack(previousBackStackEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    private fun resendEmailRemind(mail: String) {
        // The link switches to its sending look before the network call, so the user sees that the
        // request has started.
        updateLbResendState(true)
        val recoverPassUrl = UtilUERegistro.obtenerDominioPortal() + getString(R.string.url_post_peticion_recuperar_password)
        val codPortal = UERegistroManager.getInstance().codPortal
        val jsonParameters = JSONObject()
        try {
            jsonParameters.put("email", mail)
            jsonParameters.put("portal", codPortal!!.toInt())
        } catch (e: JSONException) {
            // Puts the link back in its idle state when the body cannot be built, since no request
            // will follow.
            updateLbResendState(false)
            e.printStackTrace()
            UtilUERegistro.getRespuestaErrorParametros()
            return
        }
        UERegistroManager.getInstance().connectionDataInterface.postJSONRequest(recoverPassUrl, jsonParameters,true, object : ConnectionsResponseJSONInterface {

            override fun onSuccess(response: JSONObject) {
                // The reply can arrive after the fragment is removed. Skipping then avoids
                // getString and view updates on a detached fragment.
                if (!isAdded) return
                updateLbResendState(false)

                // remind password success...
                val uResponse = UtilParser.getUeResponse(response.toString())

                if (uResponse == null) {
                    UtilUERegistro.getRespuestaIfNotExists(null, context)
                } else {
                    // Unlike the first screen, a successful resend only stores the token and does
                    // not navigate anywhere.
                    saveInPreferences(uResponse)
                }
            }

            override fun onError(error: String) {
                if (!isAdded) return
                updateLbResendState(false)
                UtilUERegistro.showGenericError(context)
            }
        })
    }

    /**
     * true marks the sending state: resend colour, "resend in" text and the info group hidden.
     * false restores the link colour and re-send text and shows the group.
     */
    private fun updateLbResendState(isSend: Boolean) {
        if (context != null && lbResend != null) {
            lbResend?.setTextColor(ContextCompat.getColor(context!!, if (isSend) R.color.ue_register_resend_text_color else R.color.ue_register_links))
        }
        lbResend?.text = getString(if (isSend) R.string.resend_in else R.string.re_re_send)
        groupResend?.visibility = if (isSend) View.GONE else View.VISIBLE
    }

    /**
     * Same rules as the first screen's save: it needs a context and a non-empty token. It also
     * stores jwt under its own key when the response has one.
     */
    private fun saveInPreferences(userObject: UEResponse) {
        // Check if we have a token
        if (context == null || userObject.token.isNullOrEmpty()) {
            Log.e("UERegistro", "No se ha recibido ningun token para estar logado...")
            return
        }

        // Save token
        val preferences: SharedPreferences? = this.context?.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE)
        val edit: SharedPreferences.Editor? = preferences?.edit()

        edit?.putString("pref_registro_token", userObject.token)

        if (userObject.jwt != null) {
            edit?.putString("pref_registro_jwt", userObject.jwt)
        }
        edit?.apply()

        Log.v("UERegistro", "Token recibido")
    }

    companion object {

        const val TAG = "FRemindPassConfirm"

        /**
         * The address may be null. In that case onViewCreated treats it as empty and hides the
         * resend link.
         */
        fun getInstance(mailUser: String?): FragmentTabRemindPassSend {
            val fragment = FragmentTabRemindPassSend()
            val arguments = Bundle()
            arguments.putString("mailUser", mailUser)
            fragment.arguments = arguments
            return fragment
        }
    }
}
