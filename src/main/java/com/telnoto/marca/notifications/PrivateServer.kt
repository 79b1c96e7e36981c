/*
 * Sends device and subscription requests to a remote push-notification service as JSON through
 * VolleyConnection, and keeps the device token in local preferences. register, update,
 * addServiceSubscription and toggleServiceSubscription each build a body holding the app version
 * code, the fixed app id and, when Utils reports one, an OS id, and then post it. getSubscriptions
 * fetches the service ids for the stored token, and parseNotificationsIds turns that reply into a
 * list. Before a reply reaches the caller's callback, validateResponse reduces it to a Boolean or
 * validateResponseActualizarToken reduces it to an integer code. The token and its app version
 * live in a named preference file, while the time of the last token update lives in the default
 * preferences and throttles update.
 */
package com.telnoto.marca.notifications

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.android.volley.VolleyError
import com.telnoto.marca.utils.LogUtils
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyJSONObjectConnectionListener
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A singleton object, so every member is reached through PrivateServer; the only state it keeps
 * between calls is what it reads and writes in SharedPreferences.
 */
@Suppress("unused")
object PrivateServer {

    // URL
    private const val PRIVATE_SERVER_TAG = "PrivateServer"
    /**
     * Public log tag used by the verbose, debug and error messages below; PRIVATE_SERVER_TAG is
     * used only by the subscription paths.
     */
    const val TAG_UE = "UE"
    private const val URI_ALTA_DISPOSITIVO = "https://app.pushprovider.example/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/registrar_dispositivo"
    private const val URI_ALTA_SERVICIO = "https://app.pushprovider.example/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/alta_servicio"
    private const val URI_BAJA_SERVICIO = "https://app.pushprovider.example/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/baja_servicio"
    private const val URI_ACTUALIZA_TOKEN_DISPOSITIVO = "https://app.pushprovider.example/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/actualizar_token_dispositivo"

    /**
     * Base path ending in "/" to which getUrlSubscriptions appends the token, so the token becomes
     * the last path segment.
     */
    private const val URI_SERVICIOS_DISPOSITIVO =
        "https://app.pushprovider.example/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/servicios_dispositivo/"


    // Preference
    private const val SHARED_PREFERENCES_FCM_NAME = "PreferencesElMundoFCM"
    /**
     * Written next to the token by setRegistrationId, so the saved token is paired with the
     * version code it was saved under.
     */
    private const val PROPERTY_APP_VERSION = "appVersion"
    /**
     * Key in the default SharedPreferences, not in the FCM file, holding the epoch milliseconds of
     * the last token update that update queued.
     */
    private const val PREFERENCE_LAST_UPDATE_TOKEN = "last_actualiza_token"
    /**
     * Key for the token inside the file named by SHARED_PREFERENCES_FCM_NAME.
     */
    const val PROPERTY_REG_ID = "registration_id"

    // Parametros
    private const val NOTIFICATION_ID_APP = "idAplicacion"
    private const val NOTIFICATION_ID_OS = "idSistemaOperativo"
    private const val NOTIFICATION_VERSION_APP = "idVersionAplicacion"
    private const val NOTIFICATION_TOKEN = "token"
    private const val NOTIFICATION_TOKEN_OLD = "tokenAntiguo"
    private const val NOTIFICATION_TOKEN_NEW = "tokenNuevo"
    /**
     * JSON array of service id strings, sent on add and remove and read back by
     * parseNotificationsIds.
     */
    private const val NOTIFICATION_ID_SERVICES = "idsServicios"
    /**
     * Reply field whose value decides the outcome: "OK" in both validators, or one of the two
     * specific error codes below in validateResponseActualizarToken.
     */
    private const val NOTIFICATION_RESPONSE_CODE = "codigoAccion"
    private const val NOTIFICATION_RESPONSE_CODE_OK = "OK"
    private const val NOTIFICATION_RESPONSE_CODE_ERROR = "error"
    private const val NOTIFICATION_RESPONSE_MSG = "mensaje"
    private const val NOTIFICATION_RESPONSE_CODE_TOKEN_NOT_EXIST = "ERROR_TOKEN_INEXISTENTE"
    private const val NOTIFICATION_RESPONSE_CODE_VERSION_APP_NOT_EXIST =
        "ERROR_VERSION_APLICACION_INEXISTENTE"

    // Errores control de actualizar del Token
    const val PRIVATE_SERVER_UPDATE_RESPONSE_OK = 0
    /**
     * Codes returned by validateResponseActualizarToken and passed to
     * PrivateServerInterface.onResponse; postJSON adds -1 for a failed request, which matches none
     * of these constants.
     */
    const val PRIVATE_SERVER_UPDATE_RESPONSE_ERROR_TOKEN_NOT_FOUND = -3
    private const val PRIVATE_SERVER_UPDATE_RESPONSE_ERROR_UNKNOWN_VERSION = -4
    private const val PRIVATE_SERVER_UPDATE_RESPONSE_ERROR_UNKNOWN_ERROR = -5

    // Servicios
    const val NOTIFICATION_OTHERS_CATEGORY = "Otros"
    const val NOTIFICATION_BASKET_CATEGORY = "Baloncesto"
    const val NOTIFICATION_FOOTBALL_CATEGORY = "Fútbol"
    const val NOTIFICATION_NEWS_CATEGORY = "Noticias"
    const val NOTIFICATION_TEAMS_CATEGORY = "Equipos"
    /**
     * Service ids in the same string form as those sent in idsServicios; NOTIFICATION_NEWS_ID
     * holds the same value "0" that toggleServiceSubscription sends.
     */
    const val NOTIFICATION_OTHERS = "-1"
    const val NOTIFICATION_NEWS_ID = "0"
    const val NOTIFICATION_TEAM_ID = "-2"
    const val NOTIFICATION_TEAM_NAME = "Selección de equipos"
    const val NOTIFICATION_MORE_SPORT_NAME = "Más deportes"

    /**
     * Registers a token with the service. callBack.onSuccess runs only when the reply's
     * codigoAccion is exactly "OK". onError runs for any other reply, for a failed request, or for
     * an exception while the request is built or queued.
     */
    fun register(c: Context?, regId: String?, callBack: PrivateServerCallBack) {
        val jsondata = JSONObject()
        try {
            // The version code is sent as a string, e.g. version code 412 becomes "412".
            jsondata.put(NOTIFICATION_VERSION_APP, Utils.getAppVersionCode(c).toString())
            jsondata.put(NOTIFICATION_TOKEN, regId)
            jsondata.put(NOTIFICATION_ID_APP, "9")
            // Only one OS id is written, and the Utils.isGmsAvailable check wins when both checks
            // are true; when neither is true, the key is left out of the body.
            if (Utils.isGmsAvailable(c)) {
                jsondata.put(NOTIFICATION_ID_OS, "1")
            } else if (Utils.isHmsAvailable(c)) {
                jsondata.put(NOTIFICATION_ID_OS, "4")
            }
            // The Utils calls above already received c, so this check guards only the
            // VolleyConnection lookup; with a null context nothing is posted and neither callback
            // method runs.
            if (c == null) {
                return
            }
            VolleyConnection.getInstance(c)
                .createPostRequestWithParameters(
                    URI_ALTA_DISPOSITIVO,
                    true,
                    jsondata,
                    object : VolleyJSONObjectConnectionListener {
                        /**
                         * Evento devuelto cuando se recibe una respuesta positiva
                         * de la peticion.
                         * @param result El resultado-resposne de la llamada
                         */
                        override fun onSuccess(result: JSONObject) {
                            // validateResponse also turns a reply that lacks codigoAccion into
                            // false, so such a reply reaches onError.
                            val isRegisterSuccess = validateResponse(result)
                            if (isRegisterSuccess) {
                                callBack.onSuccess()
                            } else {
                                callBack.onError()
                            }
                        }

                        /**
                         * Evento devuelto cuando ha habido un error en la llamada.
                         * @param error El error devuelto
                         */
                        override fun onError(error: VolleyError) {
                            callBack.onError()
                        }
                    })
        } catch (e: Exception) {
            // Catches JSONException from put as well as any exception from the Utils or
            // VolleyConnection calls, and reports each of them as onError.
            e.printStackTrace()
            callBack.onError()
        }
    }

    /**
     * Sends the old and new tokens together. The request goes out when the two tokens differ, or
     * when they match and at least 24 whole hours have passed since the stored update time.
     */
    fun update(c: Context?, oldRegId: String?, newRegId: String, listener: PrivateServerInterface) {
        c?.let {
            val preferences = PreferenceManager.getDefaultSharedPreferences(c)
            // newRegId is non-null, so a null oldRegId always counts as different and bypasses the
            // throttle.
            val isEqualToken = TextUtils.equals(oldRegId, newRegId)
            if (isEqualToken) {
                // Example: a stored time 23 h 50 min ago gives 23 after integer division, so the
                // call returns; at 24 h 5 min it gives 24 and the request proceeds.
                val time = getHoursFromLastUpdate(preferences)
                if (time < 24) {
                    return
                }
            }

            val jsondata = JSONObject()
            try {
                jsondata.put(NOTIFICATION_VERSION_APP, Utils.getAppVersionCode(c).toString())
                jsondata.put(NOTIFICATION_ID_APP, "9")
                if (Utils.isGmsAvailable(c)) {
                    jsondata.put(NOTIFICATION_ID_OS, "1")
                } else if (Utils.isHmsAvailable(c)) {
                    jsondata.put(NOTIFICATION_ID_OS, "4")
                }
                // put with a null value drops the key, so with a null oldRegId the body carries
                // only tokenNuevo.
                jsondata.put(NOTIFICATION_TOKEN_OLD, oldRegId)
                jsondata.put(NOTIFICATION_TOKEN_NEW, newRegId)
                Log.d("Token Notification", "update register token: $newRegId")
                LogUtils.verbose(TAG_UE, "Actualizando Token en servidor Privado...")
                // Guardamos la hora de esta actualización para no repetirla
                // con el mismo token antes de 24 horas
                val timeInMillis = Calendar.getInstance().timeInMillis
                // The timestamp is saved before the post is queued, so the 24-hour window starts
                // from this attempt whatever the server answers.
                preferences.edit().putLong(PREFERENCE_LAST_UPDATE_TOKEN, timeInMillis).apply()
                // The outcome reaches listener as one of the update codes, or as -1 if the request
                // fails.
                postJSON(c, URI_ACTUALIZA_TOKEN_DISPOSITIVO, jsondata, listener)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns whole hours since the stored update time, truncated by integer division; with no
     * stored time (default 0) it returns 24, so the first same-token update is not throttled.
     */
    private fun getHoursFromLastUpdate(preferences: SharedPreferences): Long {
        val time: Long
        val timeInMillis = Calendar.getInstance().timeInMillis
        val timeFromPreference = preferences.getLong(PREFERENCE_LAST_UPDATE_TOKEN, 0)
        time = if (timeFromPreference > 0) {
            // One hour in milliseconds is 3,600,000; e.g. 90,000,000 ms elapsed divided by it
            // gives 25.
            val hoursInMillis = TimeUnit.HOURS.toMillis(1)
            (timeInMillis - timeFromPreference) / hoursInMillis
        } else {
            24
        }
        return time
    }

    /**
     * Reads the stored token: null when context is null, an empty string when nothing has been
     * saved, otherwise the saved value.
     */
    @JvmStatic
    fun getRegistrationId(context: Context?): String? {
        val prefs = getFCMPreferences(context) ?: return null
        // The default "" makes a missing key come back as an empty string rather than null.
        val registrationId = prefs.getString(PROPERTY_REG_ID, "")
        return if (registrationId?.length == 0) {
            return ""
        } else registrationId

    }

    /**
     * Saves the token together with the current app version code in one edit block; a null context
     * writes nothing.
     */
    fun setRegistrationId(context: Context?, regId: String?) {
        val prefs = getFCMPreferences(context) ?: return
        val appVersion = Utils.getAppVersionCode(context)

        // The androidx edit extension applies both puts together through apply by default, so the
        // write finishes asynchronously.
        prefs.edit {
            putString(PROPERTY_REG_ID, regId)
            putInt(PROPERTY_APP_VERSION, appVersion)
        }
    }

    /**
     * Adds (add true) or removes (add false) the listed service ids for the current token;
     * callBack.onSuccess runs only when the reply maps to PRIVATE_SERVER_UPDATE_RESPONSE_OK.
     */
    @JvmStatic
    fun addServiceSubscription(c: Context, add: Boolean, idServices: List<String>, callBack: PrivateServerCallBack) {

        LogUtils.verbose(TAG_UE, "Añadiendo Suscripciones... ")
        // The token comes from FCMServer, not from this object's getRegistrationId; a null or
        // empty value ends the call with onError and sends no request.
        val registrationId = FCMServer.getRegistrationId(c)
        if (registrationId.isNullOrEmpty()) {
            callBack.onError()
            return
        }
        try {
            val appVersion = Utils.getAppVersionCode(c)
            // Construyendo el JSON
            val jsondata = JSONObject()

            jsondata.put(NOTIFICATION_VERSION_APP, appVersion.toString())
            jsondata.put(NOTIFICATION_TOKEN, registrationId)
            jsondata.put(NOTIFICATION_ID_APP, "9")
            if (Utils.isGmsAvailable(c)) {
                jsondata.put(NOTIFICATION_ID_OS, "1")
            } else if (Utils.isHmsAvailable(c)) {
                jsondata.put(NOTIFICATION_ID_OS, "4")
            }
            // Each id is copied in order; an empty list still posts an empty idsServicios array.
            val idsServicios = JSONArray()
            for (service in idServices) {
                idsServicios.put(service)

            }
            jsondata.put(NOTIFICATION_ID_SERVICES, idsServicios)

            // The same body goes to either endpoint; only the URL and the logged word change with
            // add.
            val url = if (add) URI_ALTA_SERVICIO else URI_BAJA_SERVICIO
            val logText = if (add) "ADDED" else "REMOVED"
            postJSON(
                c,
                url,
                jsondata,
                object : PrivateServerInterface {
                    override fun onResponse(responseResult: Int) {
                        // Any other code is reported as onError, whether it is -1 from a failed
                        // request or -3, -4 or -5 from the reply.
                        if (responseResult == PRIVATE_SERVER_UPDATE_RESPONSE_OK) {
                            callBack.onSuccess()
                            Log.i(PRIVATE_SERVER_TAG, "SUBS $logText")
                        } else {
                            callBack.onError()
                            Log.i(PRIVATE_SERVER_TAG, "SUBS $logText ERROR")
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds or removes the single service id "0" for the current token; the reply is only logged,
     * so callers get no result.
     */
    private fun toggleServiceSubscription(c: Context?, add: Boolean) {
        LogUtils.verbose(PRIVATE_SERVER_TAG, "Añadiendo Suscripciones... ")
        // Returns before reading the token when there is no context; the log line above still
        // runs.
        c ?: return
        val registrationId = FCMServer.getRegistrationId(c)
        if (registrationId.isNullOrEmpty()) {
            return
        }
        try {
            val appVersion = Utils.getAppVersionCode(c)
            // Construyendo el JSON
            val jsondata = JSONObject()

            jsondata.put(NOTIFICATION_VERSION_APP, appVersion.toString())
            jsondata.put(NOTIFICATION_TOKEN, registrationId)
            jsondata.put(NOTIFICATION_ID_APP, "9")
            if (Utils.isGmsAvailable(c)) {
                jsondata.put(NOTIFICATION_ID_OS, "1")
            } else if (Utils.isHmsAvailable(c)) {
                jsondata.put(NOTIFICATION_ID_OS, "4")
            }
            val idsServicios = JSONArray()
            // A fixed one-element array, where addServiceSubscription takes the ids from the
            // caller.
            idsServicios.put("0")
            jsondata.put(NOTIFICATION_ID_SERVICES, idsServicios)

            val url = if (add) URI_ALTA_SERVICIO else URI_BAJA_SERVICIO
            val logText = if (add) "ADDED" else "REMOVED"
            postJSON(
                c, url, jsondata,
                object : PrivateServerInterface {
                    override fun onResponse(responseResult: Int) {
                        if (responseResult == PRIVATE_SERVER_UPDATE_RESPONSE_OK) {
                            Log.i(PRIVATE_SERVER_TAG, "SUBS $logText")
                        } else {
                            Log.i(PRIVATE_SERVER_TAG, "SUBS $logText ERROR")
                        }
                    }
                })
            Log.d(PRIVATE_SERVER_TAG, "toggleServiceSubscription: $registrationId")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Public entry to the private toggleServiceSubscription; it adds nothing of its own.
     */
    fun toggleNewSubscription(c: Context?, add: Boolean) {
        toggleServiceSubscription(c, add)
    }

    /**
     * Fetches the service ids for the stored token with a GET request and hands the raw reply to
     * the listener.
     */
    @JvmStatic
    fun getSubscriptions(context: Context?, listener: VolleyConnectionListener) {
        val url = getUrlSubscriptions(context)
        // With no URL no request is made; the listener is answered at once with
        // {"idsServicios":[]}, which parseNotificationsIds reads as an empty list.
        if (url != null) {
            context?.let {
                VolleyConnection.getInstance(context)
                    .createGetRequest(url, true, listener)
            }
        } else {
            // Without a registration id the device has no active services.
            listener.onSuccess(JSONObject().put(NOTIFICATION_ID_SERVICES, JSONArray()).toString())
        }
    }

    /**
     * Builds the subscriptions URL from the token that FCMServer returns for context.
     */
    @JvmStatic
    fun getUrlSubscriptions(context: Context?): String? {
        val registrationId = FCMServer.getRegistrationId(context)
        LogUtils.debug(TAG_UE, "regId: $registrationId")
        // The token is appended to a base path that ends in "/". An empty or missing token gives
        // null, and getSubscriptions then reports no active services without a request.
        return if (registrationId != null && !registrationId.isEmpty()) {
            URI_SERVICIOS_DISPOSITIVO + registrationId
        } else null

    }

    /**
     * Reduces a reply to true only when codigoAccion is exactly "OK". A null reply, any other
     * code, or a missing codigoAccion gives false; in the last case getString throws a
     * JSONException, which is caught.
     */
    private fun validateResponse(result: JSONObject?): Boolean {
        if (result == null)
            return false
        try {
            val codigo = result.getString(NOTIFICATION_RESPONSE_CODE)
            if (codigo == NOTIFICATION_RESPONSE_CODE_OK) {
                return true
            } else if (result.has(NOTIFICATION_RESPONSE_CODE_ERROR)) {
                // mensaje is logged only when the reply also has an "error" key; a reply with
                // another code and no such key returns false without logging.
                val msgError = result.optString(NOTIFICATION_RESPONSE_MSG, "")
                LogUtils.error(TAG_UE, "PS_GCM: $msgError")
            }

        } catch (ignored: JSONException) {
        }

        return false
    }

    /**
     * Posts params and turns the reply into an integer code for listener; with a null context
     * nothing is posted and listener is never called.
     */
    private fun postJSON(
        context: Context?, url: String, params: JSONObject,
        listener: PrivateServerInterface
    ) {
        context?.let {
            VolleyConnection.getInstance(context)
                .createPostRequestWithParameters(url, true, params,
                    object : VolleyJSONObjectConnectionListener {
                        override fun onSuccess(result: JSONObject) {
                            // Every reply that arrives is mapped by
                            // validateResponseActualizarToken, so a delivered reply with an error
                            // body still gives a negative code.
                            val responseResult = validateResponseActualizarToken(result)
                            listener.onResponse(responseResult)
                        }

                        override fun onError(error: VolleyError) {
                            // -1 marks a failed request and differs from every code that
                            // validateResponseActualizarToken returns.
                            listener.onResponse(-1)
                        }
                    })
        }
    }

    /**
     * Single-method callback through which update and the subscription methods receive one integer
     * result code.
     */
    interface PrivateServerInterface {
        fun onResponse(responseResult: Int)
    }

    /**
     * Maps codigoAccion to a result code: "OK" to 0, the unknown-version code to -4, the
     * missing-token code to -3, and anything else to -5 after logging mensaje.
     */
    private fun validateResponseActualizarToken(response: JSONObject?): Int {
        if (response == null)
            return PRIVATE_SERVER_UPDATE_RESPONSE_ERROR_UNKNOWN_ERROR
        // optString yields "" when the key is absent, which falls to the else branch; e.g. {}
        // gives -5.
        val codeAnswer = response.optString(NOTIFICATION_RESPONSE_CODE)
        return when (codeAnswer) {
            NOTIFICATION_RESPONSE_CODE_OK -> PRIVATE_SERVER_UPDATE_RESPONSE_OK
            NOTIFICATION_RESPONSE_CODE_VERSION_APP_NOT_EXIST -> PRIVATE_SERVER_UPDATE_RESPONSE_ERROR_UNKNOWN_VERSION
            NOTIFICATION_RESPONSE_CODE_TOKEN_NOT_EXIST -> PRIVATE_SERVER_UPDATE_RESPONSE_ERROR_TOKEN_NOT_FOUND
            else -> {
                val msgError = response.optString(NOTIFICATION_RESPONSE_MSG, "")
                LogUtils.error(TAG_UE, "PS_GCM: $msgError")
                PRIVATE_SERVER_UPDATE_RESPONSE_ERROR_UNKNOWN_ERROR
            }
        }
    }

    /**
     * Extracts the idsServicios array from a JSON reply string. It returns null if the text is not
     * a JSON object, lacks the key, or holds a value that does not parse as an array.
     */
    fun parseNotificationsIds(json: String): List<String>? {
        val jArray: JSONArray
        try {
            val resArr = JSONObject(json)
            // The value is turned back into text and parsed again, so an array stored as a JSON
            // string is accepted as well.
            jArray = JSONArray(resArr.get(NOTIFICATION_ID_SERVICES).toString())

        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }

        val arrayList = mutableListOf<String>()
        val length = jArray.length()
        for (i in 0 until length) {
            // Entries are read as strings, so a numeric 12 becomes "12"; e.g. ["0","","12"] yields
            // ["0","12"] because empty entries are skipped.
            val id = jArray.optString(i)
            if (id.isEmpty()) {
                continue
            }
            arrayList.add(id)
        }
        return arrayList
    }

    /**
     * Opens the private preference file that holds the token and its version code; the result is
     * null only when context is null.
     */
    fun getFCMPreferences(context: Context?): SharedPreferences? {
        return context?.getSharedPreferences(
            SHARED_PREFERENCES_FCM_NAME, Context.MODE_PRIVATE
        )
    }

    /**
     * Receives success or failure from register and addServiceSubscription, with no detail on the
     * cause.
     */
    interface PrivateServerCallBack {
        fun onSuccess()
        fun onError()
    }
}
