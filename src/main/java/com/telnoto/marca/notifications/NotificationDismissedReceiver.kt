/*
 * Handles the broadcast sent when a notification is dismissed. It reads the url extra and deletes
 * that url's entry from the notification url cache.
 */
package com.telnoto.marca.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationDismissedReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val urlNotificacion = intent?.extras?.getString(NotificacionesCache.URL_NOTIFICATION)

        //borrar registro de la cache de notificaciones

        NotificacionesCache.getInstance()?.deleteUrlNotificacion(context, urlNotificacion)

    }
}
