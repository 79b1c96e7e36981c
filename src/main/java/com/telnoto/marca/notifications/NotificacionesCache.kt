/*
 * Keeps two private SharedPreferences stores for notifications. One maps a notification url to its
 * id; the other records seen ids, saving each id as both key and value. Instances hold no state,
 * so every caller reads and writes the same files. Writes use apply(), and a null context makes
 * every method do nothing or return its empty result.
 */
package com.telnoto.marca.notifications

import android.content.Context
import android.content.SharedPreferences
import kotlin.jvm.JvmStatic

/**
 * Class that manages the local cache of received notifications
**/
class NotificacionesCache {

    /**
     * Stores the id under the url as key, replacing any id already stored for that url.
     */
    fun putUrlNotification(context: Context?, urlNotificacion: String?, idNotificacion: String?) {
        val notificationsStorage = getNotificationsPreferences(context)
        try {
            val editor = notificationsStorage?.edit()
            editor?.putString(urlNotificacion, idNotificacion)
            editor?.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the stored id, or an empty string when the url has no entry, or null when the
     * context is null or the read throws.
     */
    fun containUrlNotificacion(context: Context?, urlNotificacion: String?): String? {
        var idNotificacion: String? = null
        val notificationsStorage = getNotificationsPreferences(context)
        try {
            idNotificacion = notificationsStorage?.getString(urlNotificacion, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return idNotificacion
    }

    fun deleteUrlNotificacion(context: Context?, urlNotificacion: String?) {
        val notificationsStorage = getNotificationsPreferences(context)
        try {
            val editor = notificationsStorage?.edit()
            editor?.remove(urlNotificacion)
            editor?.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The size check runs before the new id is added. With 21 ids stored, one is removed and the
     * new one added, so the count stays 21. With 20 stored, nothing is removed and the count rises
     * to 21. The removed id is whichever key the map's iterator yields first.
     */
    fun putIdNotificationCached(context: Context?, idNotificacion: String?) {
        val notificationsIdsStorage = getIdsNotificationsPreferences(context)
        var editor: SharedPreferences.Editor? = null
        var firsIdNotification: String? = null
        try {
            firsIdNotification = if (notificationsIdsStorage?.all != null && notificationsIdsStorage.all.size > MAX_SIZE_ID)
                notificationsIdsStorage.all.keys.iterator().next()
            else
                null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        editor = notificationsIdsStorage?.edit()

        editor?.putString(idNotificacion, idNotificacion)

        firsIdNotification?.let {
            editor?.remove(it)
        }

        editor?.apply()
    }

    fun containIdNotificacionCached(context: Context?, idNotificacion: String): Boolean {
        return try {
            val notificationsIdsStorage = getIdsNotificationsPreferences(context)
            // False when the context is null or the read fails.
            notificationsIdsStorage?.all?.containsKey(idNotificacion) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun getIdNotificacionCached(context: Context?): String {
        var ids: String
        val notificationsIdsStorage = getIdsNotificationsPreferences(context)
        try {
            // Returns the map's toString() text of all cached ids, or "null" when the context is
            // null, or "EMPTY" if the read throws.
            ids = notificationsIdsStorage?.all.toString()

        } catch (e: Exception) {
            e.printStackTrace()
            ids = "EMPTY"
        }

        return ids
    }

    companion object {
        private var notificationCache: NotificacionesCache? = null
        /**
         * Intent extra key under which the notification url is passed;
         * NotificationDismissedReceiver reads it.
         */
        const val URL_NOTIFICATION = "com.telnoto.marca.notifications.urlNoticiacion"
        private const val SHARED_PREFERENCES_NOTIFICATIONS_URLS = "PreferencesMarcaGCM"
        private const val SHARED_PREFERENCES_NOTIFICATIONS_IDS = "PreferencesMarcaIDSGCM"
        private const val MAX_SIZE_ID = 20

        @JvmStatic
        fun getInstance(): NotificacionesCache {
            return notificationCache ?: run {
                notificationCache = NotificacionesCache()
                notificationCache!!
            }
        }

        private fun getNotificationsPreferences(context: Context?): SharedPreferences? {
            return context?.getSharedPreferences(SHARED_PREFERENCES_NOTIFICATIONS_URLS, Context.MODE_PRIVATE)
        }

        private fun getIdsNotificationsPreferences(context: Context?): SharedPreferences? {
            return context?.getSharedPreferences(SHARED_PREFERENCES_NOTIFICATIONS_IDS, Context.MODE_PRIVATE)
        }
    }

}
