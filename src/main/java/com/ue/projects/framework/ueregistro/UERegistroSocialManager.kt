/*
 * Runs sign-in, registration and account linking with Google or Microsoft against the portal's
 * social-login endpoints, and checks Google Subscribe with Google entitlements. A shared manager
 * first asks the server which process applies to the social account. It then branches to login,
 * registration or linking, and any of these ends in loginResponse, which stores the token, JWT and
 * profile data before handing the response to the view. When the server reports a full list of
 * active sessions, a dialog lets the user drop sessions and retry, open a session manager, or sign
 * out. The entitlement check reads a Google credential silently, queries the entitlements URL on a
 * worker thread and keeps the result in default shared preferences.
 */
package com.ue.projects.framework.ueregistro

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.microsoft.identity.client.IAccount
import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.activity.UERegistroActivity
import com.ue.projects.framework.ueregistro.conectividad.CoroutinesSimpleTask
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseJSONInterface
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseStringInterface
import com.ue.projects.framework.ueregistro.dialog.UEDialogLimitDevices
import com.ue.projects.framework.ueregistro.fragments.FragmentManageSessions
import com.ue.projects.framework.ueregistro.listener.GoogleSignInInterface
import com.ue.projects.framework.ueregistro.listener.MicrosoftSignInInterface
import com.ue.projects.framework.ueregistro.listener.OnSessionChangeInterface
import com.ue.projects.framework.ueregistro.listener.UERegisterViewInterface
import com.ue.projects.framework.ueregistro.model.ActiveSessionUi
import com.ue.projects.framework.ueregistro.model.ActiveSessionsData
import com.ue.projects.framework.ueregistro.model.Constants
import com.ue.projects.framework.ueregistro.model.UEResponse
import com.ue.projects.framework.ueregistro.utils.UtilParser
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro
import kotlin.concurrent.thread
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the view and provider listeners that every flow reports to. Those fields are null until
 * the three-argument getInstance sets them, and every use goes through safe calls.
 */
class UERegistroSocialManager {
    var mViewInterface: UERegisterViewInterface? = null
    var mGoogleSignInInterface: GoogleSignInInterface? = null
    var mMicrosoftSignInInterface: MicrosoftSignInInterface? = null

    /**
     * State here is shared by every caller of the manager.
     */
    companion object {
        const val RED_SOCIAL_MICROSOFT = "microsoft"
        const val RED_SOCIAL_GOOGLE = "google"
        private const val PROCESO_VINCULACION = "vinculacion"
        private const val PROCESO_REGISTRO = "registro"
        private const val PROCESO_LOGIN = "login"
        private const val COMPROBACION_REGISTRO = "registro"
        private const val COMPROBACION_LOGIN = "login"
        private var mAccessToken: String? = null
        /**
         * Reset to false at the start of every server check and set to true only after a
         * registration succeeds. loginResponse reads it to decide whether to fire the registered
         * event.
         */
        private var mRegistered = false
        private const val TAG = "UERegistroSocial"

        /**
         * Created eagerly when the class loads, so both getInstance overloads return the same
         * object and neither ever creates a new one.
         */
        @Volatile
        private var INSTANCE = UERegistroSocialManager()

        /**
         * Overwrites the three listeners on the shared instance, so whichever caller ran last
         * receives all later callbacks, including those of requests already in flight.
         */
        @Synchronized
        fun getInstance(
            viewInterface: UERegisterViewInterface,
            googleInterface: GoogleSignInInterface,
            microsoftInterface: MicrosoftSignInInterface
        ): UERegistroSocialManager {
            INSTANCE.mViewInterface = viewInterface
            INSTANCE.mGoogleSignInInterface = googleInterface
            INSTANCE.mMicrosoftSignInInterface = microsoftInterface

            return INSTANCE
        }

        @Synchronized
        fun getInstance(): UERegistroSocialManager {
            return INSTANCE
        }
    }


    /**
     * Public entry for a Google credential. The check always starts with the registration origin,
     * and the login origin is used only as an automatic retry.
     */
    fun comprobarAppLoginSocial(
        account: GoogleIdTokenCredential
    ) {
        comprobarAppLoginSocial(account, COMPROBACION_REGISTRO)
    }

    /**
     * Public entry for a Microsoft account, starting with the registration origin in the same way
     * as the Google overload.
     */
    fun comprobarAppLoginSocial(
        microsoftAccount: IAccount
    ) {
        comprobarAppLoginSocial(microsoftAccount, COMPROBACION_REGISTRO)
    }

    private fun comprobarAppLoginSocial(
        account: GoogleIdTokenCredential,
        origen: String
    ) {
        comprobarAppLoginSocial(account, null, origen)
    }

    private fun comprobarAppLoginSocial(
        microsoftAccount: IAccount,
        origen: String
    ) {
        comprobarAppLoginSocial(null, microsoftAccount, origen)
    }

    /**
     * Exactly one of account or microsoftAccount is expected to be non-null, and the Google one
     * wins when both are set. Sends origin, portal and user data to the check endpoint. The
     * response's datosAdicionales.proceso then selects login, registration or linking, unless the
     * session list is full.
     */
    private fun comprobarAppLoginSocial(
        account: GoogleIdTokenCredential?,
        microsoftAccount: IAccount?,
        origen: String
    ) {
        // Cleared on every check, including the rechecks after a session is deleted, so a later
        // login fires the registered event only if registroRedSocial ran in between.
        mRegistered = false
        val servidor =
            UtilUERegistro.obtenerDominioPortal() + mViewInterface?.getContext()
                ?.getString(R.string.url_comprobar_usuario_redes_sociales)
        val params = JSONObject()

        try {
            // COMPROBACION_REGISTRO and PROCESO_REGISTRO hold the same text, but the first is the
            // origin sent to the server and the second is the process the server sends back.
            params.put("origen", origen)
            params.put("portal", UERegistroManager.getInstance().codPortal.toInt())

            val datosUsuarioRedSocial = getDatosUsuarioRedSocial(account, microsoftAccount)
            params.put("datosUsuarioRedSocial", datosUsuarioRedSocial)

        } catch (ex: JSONException) {
            ex.printStackTrace()
            UtilUERegistro.showGenericError(mViewInterface?.getContext())
        }
        UERegistroManager.getInstance().connectionDataInterface.postJSONRequest(
            servidor,
            params,
            false,
            object : ConnectionsResponseJSONInterface {
                override fun onSuccess(jsonObject: JSONObject) {
                    Log.e("LOGINSOCIAL", "llego aquí comprobarAppLoginSocial OK")
                    val ueResponse = UtilParser.getUeResponse(jsonObject)
                    if ("OK" == ueResponse.status) {
                        //Controlamos que existan campos adicionales que incluyan el proceso que se requiere ejecutar
                        val optJsonAdiconales = ueResponse.datosAdicionales
                        // Without a proceso there is no branch to take, so the flow stops with the
                        // generic error, which also signs out of Google.
                        if (optJsonAdiconales == null || optJsonAdiconales.isNull("proceso")) {
                            onGenericError()
                            return
                        }

                        // A non-empty session list in the response takes priority over proceso.
                        // The user has to free a session before any login, registration or linking
                        // goes on.
                        if (checkMaxSessions(optJsonAdiconales)) {
                            mViewInterface?.dismissLoading()
                            // The whole response text is parsed into ActiveSessionsData off the
                            // main thread, and onFinish then builds the dialog from the parsed
                            // result.
                            CoroutinesSimpleTask(object :
                                CoroutinesSimpleTask.OnSuspendTaskListener<ActiveSessionsData> {
                                override fun doInBackground(data: String?): ActiveSessionsData {
                                    return UtilParser.parserSessions(data)
                                }

                                override fun onFinish(result: ActiveSessionsData) {
                                    val context = mViewInterface?.getContext()
                                    // The dialog and the session fragment need the registration
                                    // activity. With any other context nothing is shown, and the
                                    // loading indicator has already been dismissed.
                                    if (context is UERegistroActivity) {
                                        // The three lambdas, in order, delete sessions and retry,
                                        // open the session manager, and sign out of the provider
                                        // that started the flow.
                                        UEDialogLimitDevices(
                                            context,
                                            result.maxSessions,
                                            {
                                                deleteOldestSessionAndLogin(
                                                    account,
                                                    microsoftAccount,
                                                    origen,
                                                    result
                                                )
                                            },
                                            {
                                                goToFragment(
                                                    context,
                                                    FragmentManageSessions.getInstance(
                                                        result,
                                                        object :
                                                            FragmentManageSessions.OnDeviceSessionsButtonClickListener {
                                                            // Restarts the provider's own sign-in rather than
                                                            // re-running the server check, so a fresh credential
                                                            // goes through comprobarAppLoginSocial again.
                                                            override fun onContinueClicked() {
                                                                // Vuelve a lanzar el inicio de sesión
                                                                // con la red social correspondiente
                                                                onSignInClicked(
                                                                    account,
                                                                    microsoftAccount
                                                                )
                                                            }

                                                            // Takes the same path as the dialog's first action
                                                            // and reuses the session list already parsed for the
                                                            // dialog.
                                                            override fun onContinueThisDeviceClicked() {
                                                                // Si el usuario acepta eliminar la sesión:
                                                                deleteOldestSessionAndLogin(
                                                                    account,
                                                                    microsoftAccount,
                                                                    origen,
                                                                    result
                                                                )
                                                            }
                                                        }),
                                                    "FragmentManageSessions"
                                                )
                                            },
                                            {
                                                logout(account, microsoftAccount)
                                            }).show()
                                    }
                                }
                            }).executeTask(jsonObject.toString())

                        } else {

                            //Obtenemos el proceso recibido para segmentar la acción
                            when (optJsonAdiconales.optString("proceso")) {
                                // The server knows the account, so the flow goes straight to login
                                // with the same credential.
                                PROCESO_LOGIN -> {
                                    loginRedSocial(account, microsoftAccount)
                                }

                                // Keeps the commercial preferences from this same response so that
                                // the registration request can send them as consent.
                                PROCESO_REGISTRO -> {
                                    UERegistroManager.getInstance().preferenciasComercialesRegistro =
                                        UtilParser.parserPreferenciasComerciales(ueResponse)
                                    registroRedSocial(account, microsoftAccount)
                                }

                                // Linking needs the commercial preferences first. The link starts
                                // only in the finished callback, which
                                // requestPreferenciasComerciales calls on success and on failure
                                // alike.
                                PROCESO_VINCULACION -> {
                                    requestPreferenciasComerciales(object : OnFinish {
                                        override fun finished() {
                                            vincularRedSocial(account, microsoftAccount)
                                        }
                                    })
                                }

                                else -> {
                                    // Any proceso value other than the three known ones ends the
                                    // flow with the generic error.
                                    onGenericError()
                                }
                            }
                        }

                    } else if (origen == COMPROBACION_REGISTRO
                        && ueResponse.codigoRespuesta == Constants.COMPROBACION_SOCIAL_NO_REGISTRADO
                        && "NOK" == ueResponse.status
                    ) {
                        //En caso de error para el registro se vuelve a lanzar la comprobación para obtener el proceso de login a ejecutar
                        comprobarAppLoginSocial(account, microsoftAccount, COMPROBACION_LOGIN)

                    } else if (origen == COMPROBACION_REGISTRO
                        && ueResponse.codigoRespuesta == Constants.LOGIN_SOCIAL_PASS_CONFIRMACION
                        && "NOK" == ueResponse.status
                    ) {
                        // On an unconfirmed account the Google session is signed out, so the next
                        // attempt has to choose an account again.
                        mViewInterface?.dismissLoading()
                        mGoogleSignInInterface?.googleSingOut()
                        UtilUERegistro.showErrorDialog(
                            mViewInterface?.getContext(),
                            mViewInterface?.getContext()
                                ?.getString(R.string.mensaje_titulo_cuenta_no_confirmada),
                            mViewInterface?.getContext()
                                ?.getString(R.string.mensaje_error_cuenta_no_confirmada)
                        )
                    } else {
                        onGenericError()
                    }
                }

                // Any transport failure ends the flow in the same way as an unusable response.
                override fun onError(message: String) {
                    Log.e("LOGINSOCIAL", "llego aquí comprobarAppLoginSocial Error")
                    onGenericError()
                }
            }
        )
    }

    /**
     * True only when the stored Google ID token preference exists and is not empty.
     * clearSwGEntitlements removes that key, after which this returns false.
     */
    fun isGoogleLogged(context: Context): Boolean {
        return getPrefValue(context, "pref_local_google_id_token").isNullOrEmpty()
            .not()
    }

    /**
     * Deletes the last entry of result.sessions, then repeats while the list is still at or above
     * maxSessions. Once it is below, it re-runs the server check with the same origin. For
     * example, with maxSessions 3 and 4 sessions, the first delete leaves 3 (not below 3), a
     * second delete leaves 2, and then the check runs. An empty list or a non-activity context
     * does nothing.
     */
    internal fun deleteOldestSessionAndLogin(
        account: GoogleIdTokenCredential?,
        microsoftAccount: IAccount?,
        origen: String,
        result: ActiveSessionsData
    ) {
        val lastIndex = result.sessions.lastIndex

        val context = mViewInterface?.getContext()
        if (lastIndex != -1 && context is UERegistroActivity) {
            // The delete URL is built from the session's sid and the token that came with the
            // parsed session list.
            val deleteURL = UERegistroManager.getInstance().deleteSessionsURL(
                context,
                result.sessions[lastIndex].sid,
                result.token
            )
            context.openDeleteSession(
                deleteURL,
                result.sessions[lastIndex],
                object : OnSessionChangeInterface {
                    override fun onSessionDeleted(session: ActiveSessionUi, ueResponse: UEResponse?) {
                        // Removed locally only after the activity reports the deletion, so the
                        // size test below matches what was really deleted.
                        result.sessions.removeAt(lastIndex)
                        if (result.maxSessions > result.sessions.size) {
                            comprobarAppLoginSocial(account, microsoftAccount, origen)
                        } else {
                            deleteOldestSessionAndLogin(
                                account,
                                microsoftAccount,
                                origen,
                                result
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Signs out only the provider that started the flow, and Google takes precedence when both are
     * present.
     */
    internal fun logout(account: GoogleIdTokenCredential?, microsoftAccount: IAccount?) {
        if (account != null) {
            mGoogleSignInInterface?.googleSingOut()
            return
        }

        if (microsoftAccount != null) {
            mMicrosoftSignInInterface?.onMicrosoftSingOut()
        }
    }

    /**
     * Restarts the sign-in UI of the provider whose credential began the flow. With both arguments
     * null nothing happens.
     */
    internal fun onSignInClicked(account: GoogleIdTokenCredential?, microsoftAccount: IAccount?) {
        if (account != null) {
            mGoogleSignInInterface?.onGoogleSignInClicked()
            return
        }

        if (microsoftAccount != null) {
            mMicrosoftSignInInterface?.onMicrosoftSignInClicked()
            return
        }
    }

    /**
     * Reads sesionesUsuario.listadoSesionesUsuario. A missing object or array counts as length 0,
     * so only a present array with at least one element returns true.
     */
    private fun checkMaxSessions(jsonAdicionales: JSONObject): Boolean{
        return (jsonAdicionales.optJSONObject("sesionesUsuario")
            ?.optJSONArray("listadoSesionesUsuario")?.length() ?: 0) > 0
    }
    
    /**
     * Builds the user block for the check, registration and Microsoft login requests. Name and
     * family name come only from a Google credential, so a Microsoft account sends empty strings
     * for both.
     */
    private fun getDatosUsuarioRedSocial(
        account: GoogleIdTokenCredential?,
        microsoftAccount: IAccount?
    ): JSONObject {
        val datosUsuarioRedSocial = JSONObject()
        datosUsuarioRedSocial.put("email", getUserName(account, microsoftAccount))
        // The Google id is preferred, then the Microsoft id. With neither account present an empty
        // id is sent.
        val id = account?.id ?: microsoftAccount?.id ?: ""
        datosUsuarioRedSocial.put("idUsuarioRedSocial", id)
        // The network is chosen only by whether the Google credential is null, so a call with both
        // accounts null is labelled Microsoft.
        val red =
            if (account == null)
                RED_SOCIAL_MICROSOFT
            else
                RED_SOCIAL_GOOGLE

        datosUsuarioRedSocial.put("nombreRedSocial", red)
        datosUsuarioRedSocial.put("primerApellido", account?.familyName ?: "")
        datosUsuarioRedSocial.put("nombre", account?.displayName ?: "")
        // Sent as true for every account, whichever provider it comes from.
        datosUsuarioRedSocial.put("verificado", true)
        return datosUsuarioRedSocial
    }

    /**
     * Google sends only the ID token to a portal-specific credential URL, with consent nested
     * under permissionData. Microsoft sends the portal, user block and consent at the top level.
     * Both add csp when it is set. A success without a non-empty nil is treated as a failure, and
     * a real success logs the user in with the same credential.
     */
    private fun registroRedSocial(
        account: GoogleIdTokenCredential?,
        microsoftAccount: IAccount?
    ) {
        try {
            mViewInterface?.let { viewInterface ->
                viewInterface.getContext()?.let { context ->
                    val portal =
                        UERegistroManager.getInstance().codPortal ?: ""
                    val params = JSONObject()
                    val urlToExecute: String
                    if (account != null) {
                        urlToExecute = context.getString(
                            R.string.url_login_registro_google_credential, portal
                        )
                        params.put("credential", account.idToken)
                        params.put("permissionData", JSONObject().apply {
                            addDefaultConsentParams(this)
                        })
                    } else {
                        urlToExecute =
                            ContextCompat.getString(context, R.string.url_registro_redes_sociales)
                        // toInt throws on a non-numeric portal code. The catch below turns that
                        // into the generic error instead of letting it escape.
                        params.put("portal", UERegistroManager.getInstance().codPortal.toInt())

                        val datosUsuarioRedSocial = getDatosUsuarioRedSocial(account, microsoftAccount)
                        params.put("datosUsuarioRedSocial", datosUsuarioRedSocial)

                        this.addDefaultConsentParams(params)
                    }

                    val csp = UERegistroManager.getInstance().codCSP
                    // csp is added only when the code is not empty, because an empty string would
                    // fail toInt.
                    if (csp.isNotEmpty())
                        params.put("csp", UERegistroManager.getInstance().codCSP.toInt())
                    val servidor =
                        UtilUERegistro.obtenerDominioPortal() + urlToExecute
                    UERegistroManager.getInstance().connectionDataInterface.postJSONRequest(
                        servidor,
                        params,
                        true,
                        object : ConnectionsResponseJSONInterface {
                            override fun onSuccess(jsonObject: JSONObject) {
                                mViewInterface?.dismissLoading()
                                val ueResponse = UtilParser.getUeResponse(jsonObject)
                                if ("OK" == ueResponse.status) {
                                    val optJsonAdiconales = ueResponse.datosAdicionales
                                    // The registration is accepted only when datosAdicionales
                                    // holds a non-empty nil. A missing key, a JSON null or an
                                    // empty string all end in the generic error.
                                    if (optJsonAdiconales == null
                                        || optJsonAdiconales.isNull("nil")
                                        || TextUtils.isEmpty(optJsonAdiconales.optString("nil"))
                                    ) {
                                        onGenericError()
                                        return
                                    }
                                    // Marks this flow as a new registration, so loginResponse
                                    // fires the registered event after the login that follows.
                                    mRegistered = true
                                    loginRedSocial(
                                        account,
                                        microsoftAccount
                                    )

                                } else {
                                    onGenericError()
                                }
                            }

                            override fun onError(message: String) {
                                onGenericError()
                            }
                        })
                }
            }
        } catch (e: Exception) {
            // Catches errors thrown while the request is being built, for example a portal or csp
            // code that is not numeric.
            mViewInterface?.dismissLoading()
            UtilUERegistro.showGenericError(mViewInterface?.getContext())
        }
    }

    /**
     * Always declares acceptance of the legal terms and of being over sixteen. Stored advertising
     * preferences go in as integers, and entries that are not numbers are dropped, so
     * ["1","x","3"] becomes [1,3].
     */
    private fun addDefaultConsentParams(params: JSONObject) {
        val preferencias =
            UERegistroManager.getInstance().preferenciasPublicidadUsuarioNoEmpty
                .mapNotNull { it.toIntOrNull() }

        params.put("aceptaCondicionesLegales", true)
        params.put("aceptaEsMayorDeDieciseis", true)
        params.put("comunicacionesComerciales", JSONArray(preferencias))
    }

    /**
     * Linking is a login call with vincular set. Only the Microsoft path changes URL, and a Google
     * credential posts to the same credential URL as a normal login.
     */
    internal fun vincularRedSocial(
        account: GoogleIdTokenCredential?,
        microsoftAccount: IAccount?
    ) {
        loginRedSocial(account, microsoftAccount, true)
    }

    /**
     * Builds the login request for one provider and passes the parsed response to loginResponse.
     * The user name is worked out before the request so the callback stores the address of the
     * account that actually logged in.
     */
    private fun loginRedSocial(
        account: GoogleIdTokenCredential?,
        microsoftAccount: IAccount?,
        vincular: Boolean = false
    ) {
        try {
            mViewInterface?.let { viewInterface ->
                viewInterface.getContext()?.let { context ->
                    val portal =
                        UERegistroManager.getInstance().codPortal ?: ""
                    val params = JSONObject()
                    val urlToExecute: String
                    val loginType: Constants.LoginType
                    if (account != null) {
                        urlToExecute = context.getString(
                            R.string.url_login_registro_google_credential, portal
                        )
                        params.put("credential", account.idToken)
                        loginType = Constants.LoginType.GOOGLE
                    } else {
                        urlToExecute = ContextCompat.getString(
                            context,
                            if (vincular)
                                R.string.url_vinculacion_redes_sociales
                            else
                                R.string.url_login_redes_sociales
                        )
                        // Unlike the Google path, the Microsoft login sends the numeric portal,
                        // acceptance of the legal terms and the user block. A non-numeric portal
                        // falls into the catch below.
                        params.put("portal", portal.toInt())
                        params.put("aceptaCondicionesLegales", true)
                        val datosUsuarioRedSocial =
                            getDatosUsuarioRedSocial(null, microsoftAccount)
                        params.put("datosUsuarioRedSocial", datosUsuarioRedSocial)
                        loginType = Constants.LoginType.MICROSOFT
                    }
                    val userName = getUserName(account, microsoftAccount)
                    UERegistroManager.getInstance().connectionDataInterface.postJSONRequest(
                        UtilUERegistro.obtenerDominioPortal() + urlToExecute,
                        params,
                        true,
                        object : ConnectionsResponseJSONInterface {
                            // Every server answer, OK or not, goes through loginResponse, which
                            // decides between success, the login error view and the generic error.
                            override fun onSuccess(jsonObject: JSONObject) {
                                val ueResponse = UtilParser.getUeResponse(jsonObject)
                                loginResponse(ueResponse, userName, loginType)
                            }

                            override fun onError(message: String) {
                                onGenericError()
                            }
                        })
                }
            }
        } catch (e: Exception) {
            mViewInterface?.dismissLoading()
            UtilUERegistro.showGenericError(mViewInterface?.getContext())
        }
    }
    
    /**
     * Success needs status OK, a code of HTTP_OK or LOGIN_SOCIAL_OK, a present nil key and a
     * non-empty token. It saves the token, the JWT, the email, the nil and the JWT profile fields,
     * fires the registered event when a registration came first, and hands the response to the
     * view. An OK with any other code shows the login error.
     */
    private fun loginResponse(ueResponse: UEResponse, userName: String, loginType: Constants.LoginType) {
        mViewInterface?.dismissLoading()
        if ("OK" == ueResponse.status) {
            val descripcionRespuesta = ueResponse.codigoRespuesta

            Log.d(TAG, "loginRedSocial onSuccess: " + ueResponse.data?.optString("descripcion"))

            if (TextUtils.equals(descripcionRespuesta, Constants.HTTP_OK) ||
                TextUtils.equals(descripcionRespuesta, Constants.LOGIN_SOCIAL_OK)
            ) {
                val optJsonAdiconales = ueResponse.datosAdicionales
                // Only a missing or JSON-null nil is rejected here. An empty nil passes and is
                // stored as an empty string.
                if (optJsonAdiconales == null || optJsonAdiconales.isNull("nil")) {
                    onGenericError()
                    return
                }

                val token = ueResponse.token
                // An empty token gives the generic error in the else branch below, and nothing is
                // saved.
                if (!TextUtils.isEmpty(token)) {
                    UERegistroManager.getInstance()
                        .saveToken(mViewInterface?.getContext(),token)

                    ueResponse.jwt?.let {
                        UERegistroManager.getInstance()
                            .saveJwt(mViewInterface?.getContext(), it)
                    }

                    Log.v("UERegistro", "Token recibido")
                    val sharedPreferences =
                        mViewInterface?.getContext()?.getSharedPreferences(
                            "UERegistroPreferences",
                            Context.MODE_PRIVATE
                        )
                    // One editor collects every later write. Each apply stores whatever has been
                    // put so far, so the email and nil are kept even if the JWT decoding below
                    // fails.
                    val editor = sharedPreferences?.edit()
                    editor?.putString("email", userName)
                    editor?.apply()

                    //Guardamos el nil recibido al iniciar sesión
                    val nil = optJsonAdiconales.optString("nil")
                    editor?.putString("pref_registro_nil", nil)
                    editor?.apply()

                    Log.d("UERegistro", "NIL recibido: $nil")

                    // Guardamos los datos personales incluidos en el payload del jwt
                    if (!TextUtils.isEmpty(ueResponse.jwt) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Decoding errors are caught and only logged, so a malformed JWT never
                        // blocks the login. The profile fields are simply not written.
                        try {
                            // Takes the second dot-separated part of the JWT, its payload, and
                            // decodes it as URL-safe Base64. java.util.Base64 needs API 26, which
                            // is why the condition checks SDK_INT against O.
                            val emailPart = ueResponse.jwt!!.split(".").dropLastWhile { it.isEmpty() }
                                .toTypedArray()[1]
                            val emailDecoded = java.util.Base64.getUrlDecoder()
                                .decode(emailPart)
                            val jsonPayload =
                                String(emailDecoded, Charsets.UTF_8)

                            try {
                                val jsonObject = JSONObject(jsonPayload)
                                val fecNacimiento = jsonObject.optString("birth_date")
                                // A missing gender defaults to "M", which the mapping below stores
                                // as "H".
                                val sexo = jsonObject.optString("gender", "M")
                                val hid = jsonObject.optString("hid")
                                val nombre = jsonObject.optString("given_name") ?: ""
                                val apellido = jsonObject.optString("family_name") ?: ""

                                editor?.putString("fecNacimiento", fecNacimiento)
                                // Only "F" is stored as "M", and every other value, the default
                                // included, is stored as "H".
                                editor?.putString(
                                    "sexo",
                                    if (TextUtils.equals(sexo, "F")) "M" else "H"
                                )
                                editor?.putString("hid", hid)
                                editor?.putString("nombre", nombre)
                                // Keeps only the first space-separated word, so "García López" is
                                // stored as "García", and an empty family name stays empty.
                                editor?.putString(
                                    "apellido1",
                                    apellido.split(" ")[0]
                                )
                                editor?.apply()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    val registroEventInterface = UERegistroManager.getInstance().registroEventInterface
                    // The provider label for the event and the view comes from loginType. It stays
                    // null only for a type other than the two set in loginRedSocial.
                    val redSocial =
                        if (loginType == Constants.LoginType.GOOGLE)
                            RED_SOCIAL_GOOGLE
                        else if (loginType == Constants.LoginType.MICROSOFT)
                            RED_SOCIAL_MICROSOFT
                        else
                            null
                    // Fires only after a registration in this flow and only when the host has set
                    // an event listener, passing the nil decoded above.
                    if (mRegistered && registroEventInterface != null) {
                        registroEventInterface.onEventRegistered(
                            redSocial,
                            nil
                        )
                    }
                    // The false argument and the provider label are passed to the view together
                    // with the full response.
                    mViewInterface?.getPersonalDataUser(
                        ueResponse,
                        false,
                        redSocial
                    )

                } else {
                    onGenericError()
                }
            } else {
                // An OK status with an unexpected code shows the login error view. Google is
                // signed out whichever provider was used.
                mViewInterface?.dismissLoading()
                mViewInterface?.showErrorLoginPassword(ueResponse, null, null)
                mGoogleSignInInterface?.googleSingOut()
            }
        } else {
            onGenericError()
        }
    }

    /**
     * For Google, reads the email claim from the decoded ID token payload. A token with fewer than
     * two parts, or one that fails to decode or parse, gives an empty string. For Microsoft,
     * returns the account's username, and with neither account it returns an empty string.
     */
    private fun getUserName(account: GoogleIdTokenCredential?, microsoftAccount: IAccount?): String {
        if (account != null) {
            val idToken = account.idToken
            val parts = idToken.split(".")

            if (parts.size >= 2) {
                try {
                    val payload = parts[1]
                    val decodedBytes =
                        android.util.Base64.decode(
                            payload,
                            android.util.Base64.URL_SAFE
                        )

                    val decodedString =
                        String(decodedBytes, Charsets.UTF_8)

                    val jsonPayload = JSONObject(decodedString)

                    return jsonPayload.optString("email")
                } catch (e: Exception) {
                    Log.e(TAG, "No se pudo decodificar el ID Token para obtener el email", e)
                    return ""
                }
            }
        } else if (microsoftAccount != null) {
            return microsoftAccount.username
        }

        return ""
    }

    /**
     * The common failure ending: hides loading, shows the generic error and signs out of Google so
     * the next attempt starts from account selection.
     */
    private fun onGenericError() {
        mViewInterface?.dismissLoading()
        UtilUERegistro.showGenericError(mViewInterface?.getContext())
        mGoogleSignInInterface?.googleSingOut()
    }

    /**
     * Fetches the portal's commercial preferences and stores them in UERegistroManager. finished
     * is called whether the fetch succeeds, fails to parse or fails on the network, so callers
     * always go on, possibly with the earlier preferences.
     */
    fun requestPreferenciasComerciales(listener: OnFinish) {
        val portal = UERegistroManager.getInstance().codPortal
        val servidor = UtilUERegistro.obtenerDominioPortal() + mViewInterface?.getContext()
            ?.getString(R.string.url_get_obtener_preferencias_comerciales, portal)

        val responseObtenerPreferenciasComerciales = object : ConnectionsResponseStringInterface {
            override fun onSuccess(json: String) {
                try {
                    val ueResponse = UtilParser.getUeResponse(JSONObject(json))
                    UERegistroManager.getInstance().preferenciasComercialesRegistro =
                        UtilParser.parserPreferenciasComerciales(ueResponse)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                listener.finished()
            }

            override fun onError(message: String) {
                listener.finished()
            }
        }
        UERegistroManager.getInstance().connectionDataInterface.getStringRequest(
            servidor, true, responseObtenerPreferenciasComerciales
        )
    }

    /**
     * A null title is ignored by setPrefValue, so it never clears a title already stored.
     */
    fun setSwGProductTitle(context: Context, productTitle: String?) {
        setPrefValue(context, "pref_registro_suscr_SWG_title", productTitle)
    }

    /**
     * Removes the stored product, title, order id and Google ID token, which makes
     * hasSwGSubscriptionActive and isGoogleLogged return false until new values are written.
     */
    fun clearSwGEntitlements(context: Context) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        with (sharedPref.edit()) {
            remove("pref_registro_suscr_SWG_product")
            remove("pref_registro_suscr_SWG_title")
            remove("pref_registro_suscr_SWG_order_id")
            remove("pref_local_google_id_token")
            apply()
        }
    }

    fun getSwGProduct(context: Context): String? {
        return getPrefValue(context, "pref_registro_suscr_SWG_product")

    }

    /**
     * Active means that a non-empty product id is stored. performEntitlementsCheck writes that
     * value and clearSwGEntitlements removes it.
     */
    fun hasSwGSubscriptionActive(context: Context): Boolean {
        return getSwGProduct(context).isNullOrEmpty().not()
    }

    fun getSwGProductTitle(context: Context): String? {
        return getPrefValue(context, "pref_registro_suscr_SWG_title")

    }

    fun getSwGProductOrderId(context: Context): String? {
        return getPrefValue(
            context = context,
            key = "pref_registro_suscr_SWG_order_id"
        )
    }

    /**
     * Reads from the default shared preferences, and a missing key returns null.
     */
    private fun getPrefValue(context: Context, key: String) =
        PreferenceManager.getDefaultSharedPreferences(context).getString(key, null)

    /**
     * Does nothing when the context, key or value is null, so it cannot be used to remove a key.
     */
    fun setPrefValue(context: Context?, key: String?, value: String?) {
        if (context == null || value == null || key == null) {
            return
        }
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        with(sharedPref.edit()) {
            putString(key, value)
            apply()
        }
    }

    /**
     * A server client id of length 0 or 1 counts as not configured, and the callback gets two
     * nulls with stored entitlements left as they are. Otherwise stored entitlements are cleared
     * first, so any failure after this point leaves no subscription recorded.
     */
    fun checkSwGEntitlements(context: Context, callback: OnSwGEntitlementChecked?) {
        val serverClientId = context.getString(R.string.server_client_id)
        if (serverClientId.length <= 1) {
            callback?.finished(null, null)
            return
        }

        // Cleared before the credential request, so a failed silent sign-in or network error also
        // ends with no stored subscription.
        clearSwGEntitlements(context)

        getSilentGoogleCredential(context) { credential ->
            if (credential == null) {
                Log.w(
                    TAG,
                    "checkSwGEntitlements: No se pudo obtener una credencial de Google silenciosamente."
                )
                callback?.finished(null, null)
                return@getSilentGoogleCredential
            }

            // Runs only with a parsed Google ID token, whose idToken goes into the entitlements
            // URL.
            performEntitlementsCheck(context, credential, callback)
        }
    }

    /**
     * Asks Credential Manager for a Google ID token without showing an account chooser to the
     * user. The callback runs on the main executor and is called once with the credential, or with
     * null on an error, an unexpected credential type or a parsing failure.
     */
    private fun getSilentGoogleCredential(context: Context, callback: OnCredentialReceived) {
        val credentialManager = CredentialManager.create(context)
        val serverClientId = context.getString(R.string.server_client_id)

        // Only accounts that already authorised the app are offered, and one is chosen
        // automatically when a single match exists.
        val signInWithGoogleOption: GetGoogleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(true)
            .setServerClientId(serverClientId)
            .setAutoSelectEnabled(true)
            .build()

        val request: GetCredentialRequest = GetCredentialRequest.Builder()
            .addCredentialOption(signInWithGoogleOption)
            .build()

        credentialManager.getCredentialAsync(
            context,
            request,
            null,
            ContextCompat.getMainExecutor(context),
            object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                override fun onResult(result: GetCredentialResponse) {
                    val credential = result.credential
                    // Only a custom credential of the Google ID token type can be converted. Any
                    // other credential type is reported as null.
                    if (credential is CustomCredential &&
                        GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL == credential.type
                    ) {
                        try {
                            val googleIdTokenCredential =
                                GoogleIdTokenCredential.createFrom(credential.data)
                            callback.onCredential(googleIdTokenCredential)
                        } catch (e: GoogleIdTokenParsingException) {
                            Log.e(
                                TAG,
                                "Error al parsear la credencial de Google",
                                e
                            )
                            callback.onCredential(null)
                        }
                    } else {
                        callback.onCredential(null)
                    }
                }

                override fun onError(e: GetCredentialException) {
                    Log.w(
                        TAG,
                        "getSilentGoogleCredential: No se pudo obtener credencial.",
                        e
                    )
                    callback.onCredential(null)
                }

            }
        )
    }

    /**
     * Runs the request on a new thread. Each entitlement's subscriptionToken, whether a nested
     * object or a JSON string, overwrites the stored product and order id, so the last entry wins.
     * An entry with no productId clears the stored values instead. The callback receives the last
     * productId seen, or null when the array is missing or empty, together with the raw JSON.
     */
    private fun performEntitlementsCheck(
        context: Context,
        credential: GoogleIdTokenCredential,
        callback: OnSwGEntitlementChecked?
    ) {
        thread {
            val url = context.getString(
                R.string.url_check_entitlements,
                UtilUERegistro.obtenerPublicationIdPortal(),
                credential.idToken
            )

            UERegistroManager.getInstance().connectionDataInterface.getStringRequest(
                url,
                true,
                object : ConnectionsResponseStringInterface {
                    override fun onSuccess(json: String) {
                        var productId: String? = null

                        try {
                            val rootObject = JSONObject(json)
                            val entitlementsArray =
                                rootObject.optJSONArray("entitlements")

                            if (entitlementsArray != null && entitlementsArray.length() > 0) {
                                for (i in 0 until entitlementsArray.length()) {
                                    val entitlement =
                                        entitlementsArray.optJSONObject(i)

                                    // Some responses nest subscriptionToken as an object and
                                    // others as a JSON string. An empty or invalid string throws
                                    // JSONException, which stops the loop at the catch below.
                                    val subscriptionToken: JSONObject =
                                        entitlement.optJSONObject("subscriptionToken")
                                            ?: JSONObject(
                                                entitlement.optString("subscriptionToken")
                                            )

                                    val orderId = subscriptionToken.optString("orderId")
                                    // optString returns an empty string for a missing key, so with
                                    // entries [A, empty] the stored values are cleared and the
                                    // callback receives "" rather than A.
                                    productId = subscriptionToken.optString("productId")

                                    val editor =
                                        PreferenceManager.getDefaultSharedPreferences(context).edit()

                                    if (!productId.isNullOrEmpty()) {
                                        editor.putString(
                                            "pref_registro_suscr_SWG_product",
                                            productId
                                        )
                                        editor.putString(
                                            "pref_registro_suscr_SWG_order_id",
                                            orderId
                                        )
                                    } else {
                                        // The title is cleared too, so a title set earlier cannot
                                        // outlive the product it belongs to.
                                        editor.remove("pref_registro_suscr_SWG_product")
                                        editor.remove(
                                            "pref_registro_suscr_SWG_title"
                                        )
                                        editor.remove(
                                            "pref_registro_suscr_SWG_order_id"
                                        )
                                    }
                                    editor.apply()
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        Log.d(TAG, "SwG: check_entitlements onSuccess: $json")
                        // Called after a parse failure as well, with whatever productId was read
                        // before the failure.
                        callback?.finished(productId, json)
                    }

                    // A network failure reports two nulls, and the entitlements cleared earlier
                    // stay removed.
                    override fun onError(message: String) {
                        Log.e(TAG, "SwG: check_entitlements onError: $message")
                        callback?.finished(null, null)
                    }
                }
            )
        }
    }

    /**
     * Adds the fragment on top of the registration container instead of replacing it, so the
     * screen below stays in place and Back returns to it.
     */
    private fun goToFragment(
        activity: UERegistroActivity,
        fragment: Fragment,
        tag: String,
        fromMenu: Boolean = false
    ){
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.fragment_slide_right_in,
            R.anim.fragment_slide_left_out,
            android.R.anim.slide_in_left,
            android.R.anim.slide_out_right
        )

        transaction.add(R.id.frameLayoutUERegistro, fragment, tag)
        // The tag names the back stack entry, so Back removes this fragment with the reverse
        // animations given above.
        transaction.addToBackStack(tag)
        transaction.commit()
    }

    /**
     * Continuation for requestPreferenciasComerciales. It signals only that the flow may go on and
     * carries no success flag.
     */
    interface OnFinish {
        fun finished()
    }

    /**
     * Reports the product id and raw response of an entitlement check, or two nulls when the check
     * could not run.
     */
    fun interface OnSwGEntitlementChecked {
        fun finished(productId: String?, jsonResponse: String?)
    }

    /**
     * Internal bridge from Credential Manager to checkSwGEntitlements, where a null credential
     * means that no Google account could be used.
     */
    private fun interface OnCredentialReceived {
        fun onCredential(credential: GoogleIdTokenCredential?)
    }
}
