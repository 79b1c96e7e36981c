/*
 * Keeps one shared cache of notification topics and passes it to registered listeners. init adds a
 * listener, then either replays the cache at once or starts an asynchronous request. That
 * request's response replaces the cache, stamps the time and notifies every listener. Listeners
 * stay registered until removeCallback is called, so each later delivery reaches them again.
 */
package com.telnoto.marca.datatypes.ajustes

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.datatypes.NotificationItem
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Objeto ListServicesNotifications
 *
 * Clase con los servicios de las notificaciones.
 *
 * @property notificationServices devuelve la lista de elementos
 * @property mListeners listener para las llamadas
 */
class ListServicesNotifications(){
    companion object {
        // Una semana en milisegundos
        private const val REFRESH_TIME: Long = 86400000*7
        private var instance: ListServicesNotifications? = null

        fun getInstance(): ListServicesNotifications {
            if (instance == null) {
                instance = ListServicesNotifications()
            }
            return instance!!
        }

        /**
         * A null context returns before the callback is registered, so that caller is not
         * notified.
         */
        fun init(context: Context?, callback: NotificationServiceTaskListener){
            if(context == null) return
            ListServicesNotifications.getInstance().asyncListNotificationServices(context, callback)
        }

    }

    interface NotificationServiceTaskListener {
        fun onPostExecute(list: MutableList<NotificationItem>?)
    }

    private val mListeners = mutableListOf<NotificationServiceTaskListener>()
    /**
     * Zero until the first response arrives, which keeps isReady false before any fetch.
     */
    private var lastUpdateTime: Long = 0

    var notificationServices: MutableList<NotificationItem>? = mutableListOf<NotificationItem>()
        private set

    @Synchronized
    private fun asyncListNotificationServices(context: Context?, callback: NotificationServiceTaskListener) {
        mListeners.add(callback)
        // When the cache is fresh, every registered listener is called again, not only the one
        // just added.
        if (isReady()) {
            callListeners()
        } else {
            if(context == null) return
            val notificationUrl = if(TextUtils.equals(LanguageHelper.getLanguage(context), Locale.ENGLISH.language)) "https://cdn.example/notifications/notifications_topics_app_us-en.json"
            else "https://cdn.example/notifications/notifications_topics_app.json"

            // If baseService is null, no request starts and the callback only waits for a later
            // successful fetch.
            val mService = ApiUtils.baseService
            mService?.getNotificationTopics(notificationUrl)?.enqueue(object: Callback<MutableList<NotificationItem>> {
                    override fun onResponse(call: Call<MutableList<NotificationItem>>, response: Response<MutableList<NotificationItem>>) {
                        // A null body stores null, so isReady stays false and the next init
                        // fetches again.
                        notificationServices = response.body()
                        lastUpdateTime = System.currentTimeMillis()
                        callListeners()
                    }

                    // Failure only logs; the cache, the timestamp and the listeners are left
                    // unchanged.
                    override fun onFailure(call: Call<MutableList<NotificationItem>>, t: Throwable) {
                        Log.d("Error", "Error al obtener los servicios de notificaciones")
                    }
                })
        }
    }

    private fun callListeners(){
        for (listener in mListeners) {
            listener.onPostExecute(notificationServices)
        }
    }

    /**
     * Fresh means non-null, non-empty and fetched within REFRESH_TIME, which is 604,800,000 ms. A
     * list fetched at time T counts as ready until T plus that span.
     */
    fun isReady(): Boolean {
        return notificationServices != null && notificationServices!!.isNotEmpty() && lastUpdateTime + REFRESH_TIME > System.currentTimeMillis()
    }

    fun removeCallback(callback: NotificationServiceTaskListener) {
        mListeners.remove(callback)
    }
}
