package com.telnoto.marca.notifications

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.telnoto.marca.utils.LogUtils

object FCMServer {

    /**
     * Gets the current registration id for application on FCM service.
     *
     *
     * If result is empty, the registration has failed.
     *
     * @return registration id, or empty string if the registration is not
     * complete, or null if the preferences are not available.
     */
    @JvmStatic
    fun getRegistrationId(context: Context?): String? {
        // Null here, distinct from the empty string returned when no id has been stored.
        val prefs: SharedPreferences = PrivateServer.getFCMPreferences(context) ?: return null
        val registrationId: String? =
            prefs.getString("registration_id", "")
        // A missing key and a stored empty value both give "", so callers only need an emptiness
        // check.
        if (TextUtils.isEmpty(registrationId)) {
            return ""
        }
        return registrationId
    }

    @JvmStatic
    @JvmOverloads
    fun fcmRegister(context: Context?, regId: String?, callBack: PrivateServer.PrivateServerCallBack? = null) {
        // The id is stored locally only after the server confirms, so a failed attempt keeps the
        // previous value.
        PrivateServer.register(context, regId, object :  PrivateServer.PrivateServerCallBack {
            /**
             * Callback en caso de registro satisfactorio.
             */
            override fun onSuccess() {
                LogUtils.verbose("UE", "Registrado en servidor Privado...")
                PrivateServer.setRegistrationId(context, regId)
                PrivateServer.toggleNewSubscription(context, true)
                // Runs after the id is saved, so the callback can already read it through
                // getRegistrationId.
                callBack?.onSuccess()
            }

            /**
             * Callback en caso de registro con error
             */
            override fun onError() {
                callBack?.onError()
            }
        })
    }

    @JvmStatic
    fun fcmUpdate(context: Context?, regId: String?, oldRegId: String?) {
        // A null regId is sent as "", but the value stored on success is regId unchanged.
        PrivateServer.update(context, oldRegId, regId?: "", object : PrivateServer.PrivateServerInterface {

            /**
             * Callback for update private server user
             * @param response: response code from server
             */
            override fun onResponse(response: Int) {
                // Codes other than 0 and -3 are ignored: nothing is stored and nothing is retried.
                when (response) {
                    0 -> {
                        LogUtils.verbose("UE", "Actualizado en servidor Privado...")
                        PrivateServer.setRegistrationId(context, regId)
                    }
                    // user not found on the private server: register it again
                    -3 -> {
                        // No callback is passed; on success, registration stores regId itself.
                        fcmRegister(context, regId)
                    }
                }
            }
        })
    }
}
