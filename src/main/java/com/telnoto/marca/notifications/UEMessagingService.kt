/*
 * Handles Firebase Cloud Messaging token changes and incoming data messages. A new token is stored
 * locally, then registered or swapped for the old one in a background task. A data message is
 * deduplicated by its numeric push id and given a notification id. Any sport event id is taken
 * from its URL, the URL gets an http prefix and is tied to any id cached for it, and the
 * notification is shown through NewLocalNotification when posting is permitted.
 */
package com.telnoto.marca.notifications

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.telnoto.marca.R
import com.telnoto.marca.asyncs.GeneralAsyncTask
import com.telnoto.marca.utils.Utils
import java.util.concurrent.atomic.AtomicInteger

class UEMessagingService : FirebaseMessagingService() {
    /**
     * Reset to null at the start of each data message, then filled from the URL's eid= part or
     * from Utils; it is only read inside onMessageReceived.
     */
    private var sportEventApiId: String? = null
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.i("NEW_TOKEN", token)
        // Read before setRegistrationId below, since afterwards it would already hold the new
        // token; null becomes empty, which selects the register branch.
        var oldToken = PrivateServer.getRegistrationId(applicationContext) ?: ""
        PrivateServer.setRegistrationId(applicationContext, token)
        GeneralAsyncTask(object : GeneralAsyncTask.OnTaskListener<Void?> {
            override fun doInBackground(vararg data: String): Void? {
                // data[0] is the old token passed to execute; empty means no token was stored
                // before.
                if (data[0].isNullOrEmpty()) {
                    // New token
                    FCMServer.fcmRegister(applicationContext, token)
                } else {
                    // Update token
                    FCMServer.fcmUpdate(applicationContext, token, oldToken)
                }
                return null
            }

            override fun onFinish(result: Void?) {}
        }).execute(oldToken)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        if (remoteMessage.data.isNotEmpty()) {
            Log.d("UE", "Message data payload: " + remoteMessage.data)
            // Fallback id from the process-wide counter, replaced below by the push id or by an id
            // cached for the same URL.
            var rId = getID().toString()
            val idNotificacionPush = remoteMessage.data[NOTIFICATION_ID]
            // Only an all-digit push id takes part in deduplication; a push id seen before ends
            // handling here, skipping even the notification-body log at the end.
            if (!idNotificacionPush.isNullOrEmpty() && TextUtils.isDigitsOnly(
                    idNotificacionPush
                )
            ) {
                val notificacionesCache = NotificacionesCache.getInstance()
                if (notificacionesCache != null && notificacionesCache.containIdNotificacionCached(
                        applicationContext, idNotificacionPush
                    )
                ) {
                    return
                } else {
                    NotificacionesCache.getInstance()?.putIdNotificationCached(
                        applicationContext, idNotificacionPush
                    )
                }
                rId = idNotificacionPush
            }
            // Text priority: a non-empty "mensaje" data value, else the app name when there is no
            // notification block, else the notification body or an empty string.
            val message: String = if (!TextUtils.isEmpty(remoteMessage.data[NOTIFICATION_MESSAGE])) {
                remoteMessage.data[NOTIFICATION_MESSAGE] ?: ""
            } else if (remoteMessage.notification == null) {
                getString(R.string.app_name)
            } else {
                remoteMessage.notification!!.body ?: ""
            }
            sportEventApiId = null
            var url: String? = remoteMessage.data[NOTIFICATION_URL]
            val urlImagen: String? = remoteMessage.data[NOTIFICATION_IMAGE]
            val notificationType: String? = remoteMessage.data[NOTIFICATION_TYPE]
            if (url.isNullOrEmpty() && TextUtils.equals(
                    NOTIFICATION_TYPE_LIVE,
                    notificationType
                )
            ) {
                url = remoteMessage.data[NOTIFICATION_URL_LIVE] ?: ""
            }
            // Takes everything after the first "eid=": "site/x?eid=123" yields "123", and
            // "x?eid=5&y=1" yields "5&y=1".
            if (!url.isNullOrEmpty() && url.contains("eid=")) {
                val parts: Array<String> = url.split("eid=").toTypedArray()
                if (parts.isNotEmpty()) {
                    sportEventApiId = parts[1]
                }
            }

            if (!url.isNullOrEmpty() && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://$url"
            }
            var urlCached: String? = null
            val notificacionesCache = NotificacionesCache.getInstance()
            if (notificacionesCache != null) {
                urlCached = notificacionesCache.containUrlNotificacion(applicationContext, url)
            }
            // A URL cached earlier gives back its stored id, so repeated pushes with the same URL
            // pass the same id to NewLocalNotification.
            if (!urlCached.isNullOrEmpty()) {
                rId = urlCached
            }
            if (!url.isNullOrEmpty()) {
                NotificacionesCache.getInstance()?.putUrlNotification(applicationContext, url, rId)
            }
            if (TextUtils.isEmpty(sportEventApiId)) {
                sportEventApiId = Utils.getIdAPISportEvent(url)
            }

            // Below Android 13 no runtime permission is needed; from Android 13 the notification
            // is built only when POST_NOTIFICATIONS is not denied.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_DENIED
            ) {
                val notificationToShow = AttachedDataNotification(rId, message, url, urlImagen)
                NewLocalNotification.notify(
                    applicationContext,
                    notificationToShow,
                    notificationType ?: "",
                    sportEventApiId
                )
            }
        }
        if (remoteMessage.notification != null) {
            Log.d("UE", "Message Notification Body: " + remoteMessage.notification!!.body)
        }
    }

    companion object {
        //Keys of data notification
        const val NOTIFICATION_ID: String = "idNotificacionPush"
        const val NOTIFICATION_MESSAGE: String = "mensaje"
        const val NOTIFICATION_URL: String = "u"
        const val NOTIFICATION_URL_LIVE: String = "otrosDatosJson"
        const val NOTIFICATION_IMAGE: String = "i"

        const val NOTIFICATION_TYPE: String = "tipoNotif"
        const val NOTIFICATION_TYPE_LIVE: String = "2"
        /**
         * Starts at 0 and is incremented before being read, so the first id handed out is 1.
         */
        private val notificationIdCounter: AtomicInteger = AtomicInteger(0)
        fun getID(): Int {
            return notificationIdCounter.incrementAndGet()
        }
    }
}
