/*
 * Lets the user request a password-recovery email for an address typed in, passed in as an
 * argument, or taken from the logged-in account. The view setup pre-fills the field and wires the
 * buttons. Send validates the address, shows a loading dialog and posts the email and numeric
 * portal code to the portal's recovery URL. The success callback saves any returned token, then
 * either pushes FragmentTabRemindPassSend (logged out) or ends the session and closes the activity
 * after a dialog (logged in). The portal code read during view creation is shared by the request
 * and the logout.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.ue.projects.framework.library.R
import com.ue.projects.framework.uecomponents.view.UEEditMailLayout
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseJSONInterface
import com.ue.projects.framework.ueregistro.dialog.UERegisterLoadingDialogFragment
import com.ue.projects.framework.ueregistro.listener.GoogleSignInInterface
import com.ue.projects.framework.ueregistro.model.Constants
import com.ue.projects.framework.ueregistro.model.UEResponse
import com.ue.projects.framework.ueregistro.utils.UtilParser
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro
import org.json.JSONException
import org.json.JSONObject

class FragmentTabRemindPass : UeRegisterBaseFragment() {

    /**
     * Mail field. It is null until onCreateView runs, which is why every use goes through a null
     * check.
     */
    private var etEmail: UEEditMailLayout? = null
    private var btnSend: Button? = null
    private var btnBack: Button? = null
    private var lbSubtitle: TextView? = null

    /**
     * Created on the first showLoading call and reused by later requests, so dismissLoading always
     * closes the same instance.
     */
    private var dialogFragment: UERegisterLoadingDialogFragment? = null
    /**
     * Read from the manager when the view is built. It is sent as an Int in the request and passed
     * to logout on success.
     */
    private var codPortal: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(R.layout.fragment_tab_login_remind_pass, container, false)
        codPortal = UERegistroManager.getInstance().codPortal
        etEmail = rootView.findViewById(R.id.ue_login_remind__et__email)
        btnSend = rootView.findViewById(R.id.ue_login_remind__btn__send)
        btnBack = rootView.findViewById(R.id.ue_login_remind__btn__back_login)

        // -- si tenemos un email recibido por parametros... lo rellenamos
        if (arguments != null && arguments!!.containsKey("mailUser")) {
            val sEmail = arguments?.getString("mailUser")
            if (etEmail != null) {
                etEmail!!.setText(sEmail)
            }
        }

        // The error icon of the inner TextInputLayout doubles as a clear button: tapping it
        // empties the field and drops the error message.
        val etEmailLayout = etEmail?.findViewById<TextInputLayout>(R.id.ue_text_input_layout)

        etEmailLayout?.let { layout ->
            layout.setErrorIconDrawable(
                ContextCompat.getDrawable(
                    layout.context,
                    R.drawable.ic_error
                )
            )
            layout.setErrorIconOnClickListener {
                etEmail?.setText("")
                etEmail?.removeError()
            }
        }

        // -- si tenemos logado un usuario ya podriamos sacar el email del mismo
        lbSubtitle = rootView.findViewById(R.id.ue_login_remind__lb__subtitle)
        // This runs after the argument pre-fill, so a logged-in user's stored email replaces any
        // passed address. The field is then disabled, so the request can only target the account's
        // own email.
        if (UERegistroManager.getInstance().isUsuarioLogado(rootView.context)) {
            val email = UERegistroManager.getInstance().getDatoPersonalUsuario(rootView.context, "email")

            if (!email.isNullOrEmpty()) {
                lbSubtitle?.text = getString(R.string.ue_reg_crear_pass_title)
                etEmail?.setText(email)
                etEmail?.isEnabled = false
            }
        }

        // -- manejadores
        this.btnSend?.setOnClickListener {
            checkMailRecoverLogin()
        }

        // Delegating to the dispatcher sends this button through the same back handling as the
        // system back key.
        this.btnBack?.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        return rootView
    }

    /**
     * Clears any earlier error, then checks the text against the platform email pattern and the
     * Constants.MAX_LONG_EMAIL length limit. On failure it shows the error under the field. It
     * returns false when the view has not been created yet.
     */
    private fun isValidEmail(): Boolean {
        if (etEmail != null) {
            etEmail!!.removeError()
            val text: String = etEmail?.text ?: ""
            val isValid = Patterns.EMAIL_ADDRESS.matcher(text).matches() && text.length <= Constants.MAX_LONG_EMAIL
            if (!isValid) {
                if (etEmail != null) {
                    etEmail!!.setError(getString(R.string.indicate_valid_email))
                }
            } else {
                if (etEmail != null) {
                    etEmail!!.removeError()
                }
            }

            return isValid
        }

        return false
    }

    /**
     * Null or empty clears the field's error. Any other text is shown as the error.
     */
    fun setErrorMail(errorMail: String?) {
        if (errorMail.isNullOrEmpty()) {
            etEmail?.removeError()
        } else {
            etEmail?.setError(errorMail!!)
        }
    }

    /**
     * Builds the dialog only once. If the fragment is detached from its activity, nothing is
     * shown.
     */
    private fun showLoading() {
        if (this.dialogFragment == null) {
            this.dialogFragment = UERegisterLoadingDialogFragment()
        }

        val activity = this.activity
        if (activity != null) {
            dialogFragment?.show(activity.supportFragmentManager, "UERegistroDialogFragment")
        }
    }

    private fun dismissLoading() {
        if (dialogFragment != null) {
            dialogFragment!!.dismiss()
        }
    }

    //+++++++++++++++++++++++++++++++++++++++++++++++
    // -----------  peticion recuperar pass
    //+++++++++++++++++++++++++++++++++++++++++++++++
    private fun checkMailRecoverLogin() {
        // With an invalid address, the error stays on the field and no request or loader is
        // started.
        if (isValidEmail()) {
            showLoading()
            val emailRecuperarPass: String? = etEmail?.text

            val recoverPassUrl = UtilUERegistro.obtenerDominioPortal() + getString(R.string.url_post_peticion_recuperar_password)
            val jsonParameters = JSONObject()

            try {
                jsonParameters.put(PARAM_EMAIL, emailRecuperarPass)
                // If codPortal is null, the JSONObject put with a null value leaves the portal key
                // out of the body.
                jsonParameters.put(PARAM_PORTAL, codPortal?.toInt())

            } catch (e: JSONException) {
                // Closes the loader opened just above before returning, so a parameter failure
                // never leaves the dialog on screen.
                dismissLoading()
                e.printStackTrace()
                UtilUERegistro.getRespuestaErrorParametros()
                return
            }

            // Captures the address as it was at send time. The callback uses it for the
            // confirmation screen and for the dialog text.
            val finalMail = emailRecuperarPass
            UERegistroManager.getInstance().connectionDataInterface.postJSONRequest(recoverPassUrl, jsonParameters,true, object : ConnectionsResponseJSONInterface {

                override fun onSuccess(response: JSONObject) {
                    // The loader is hidden first, so it closes in every success branch.
                    dismissLoading()
                    val uResponse = UtilParser.getUeResponse(response.toString())

                    // Null means the body could not be parsed into a UEResponse. That case goes to
                    // the shared missing-response handling.
                    if (uResponse == null) {
                        UtilUERegistro.getRespuestaIfNotExists(null, context)
                    } else {
                        // The token is stored before branching, so both the logged-out path and
                        // the logged-in path keep it.
                        saveInPreferences(uResponse)

                        if (context != null) {
                            // Logged-out users move on to the confirmation screen. Logged-in users
                            // are logged out, since a new password is being created for their
                            // account.
                            if (!UERegistroManager.getInstance().isUsuarioLogado(context)) {
                                goToConfirmationScreen(finalMail)
                            } else {
                                // En caso de estar logado cerramos sesion
                                UERegistroManager.getInstance().logout(context, codPortal)

                                if (activity is GoogleSignInInterface) {
                                    (activity as GoogleSignInInterface?)?.googleSingOut()
                                }

                                // Finishing the activity in the dialog's callback closes the
                                // registration flow only after the user has seen the message.
                                UtilUERegistro.showRegistroDialog(context, getString(R.string.ue_reg_crear_contrasena), getString( R.string.remind_password_send_info, finalMail)) {
                                    activity?.finish()
                                }
                            }
                        }
                    }
                }

                // Hides the loader and shows a generic error. The field keeps its text, so the
                // user can send again.
                override fun onError(error: String) {
                    dismissLoading()
                    UtilUERegistro.showGenericError(context)
                }
            })
        }
    }

    /**
     * Writes only when the fragment has a context and the response carries a non-empty token;
     * otherwise it logs and returns. apply() overwrites pref_registro_token asynchronously.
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
        edit?.apply()

        Log.v("UERegistro", "Token recibido")
    }

    /**
     * Replaces the content of frameLayoutUERegistro and records the change in the back stack under
     * the confirmation TAG, so back returns here. The four animations are enter, exit, pop-enter
     * and pop-exit.
     */
    private fun goToConfirmationScreen(mail: String?) {
        activity?.supportFragmentManager?.beginTransaction()
                ?.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                ?.replace(R.id.frameLayoutUERegistro, FragmentTabRemindPassSend.getInstance(mail), FragmentTabRemindPassSend.TAG)
                ?.addToBackStack(FragmentTabRemindPassSend.TAG)
                ?.commit()
    }

    companion object {

        const val TAG = "FragmentTabLoginRemindPass"
        const val PARAM_EMAIL = "email"
        const val PARAM_PORTAL = "portal"
        const val PARAM_ORIGEN = "urlOrigen"

        /**
         * Stores the address under "mailUser", which onCreateView reads to pre-fill the field.
         */
        fun getInstance(mailUser: String): FragmentTabRemindPass {
            val fragment = FragmentTabRemindPass()
            val arguments = Bundle()
            arguments.putString("mailUser", mailUser)
            fragment.arguments = arguments
            return fragment
        }
    }
}
