/*
 * Robolectric tests that feed FCM data messages into a freshly created UEMessagingService and
 * inspect the shadow NotificationManager. Notifications are looked up by the tag "Marca" and the
 * idNotificacionPush value as id. The screen a tap opens is read from the intent saved behind each
 * notification's content PendingIntent. Permission to post is granted or denied on the shadow
 * application before pushing.
 */
package com.telnoto.marca.notifications

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.activities.MainContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UEMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)
    private val notifications = shadowOf(manager)

    /**
     * Each push builds a new service instance, so nothing held in a service object carries over
     * between pushes. The data pairs become the message's data map.
     */
    private fun push(vararg data: Pair<String, String>) = Robolectric.buildService(UEMessagingService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("sender@fcm.example").setData(mapOf(*data)).build())

    /**
     * Needs a notification already posted under tag "Marca" with this id.
     */
    private fun opened(id: Int) = shadowOf(notifications.getNotification("Marca", id).contentIntent).savedIntent

    @Test
    fun pushWithALinkOpensTheNewsAndWithoutOneTheMainScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        push("idNotificacionPush" to "41", "mensaje" to "Gol en el derbi", "u" to "www.sportsdaily.example/futbol/gol.html")
        assertEquals("Gol en el derbi", notifications.getNotification("Marca", 41).extras.getString(Notification.EXTRA_TEXT))
        val news = opened(41)
        assertEquals(CMSSingleDetailActivity::class.java.name, news.component!!.className)
        assertEquals("http://www.sportsdaily.example/futbol/gol.html", news.getStringExtra("arg_url_cms_item"))
        assertEquals("noticia", news.getStringExtra("arg_tipo_cms_item"))
        push("idNotificacionPush" to "42", "mensaje" to "Novedades")
        // Without a u field, a tap opens the main activity.
        assertEquals(MainContainerActivity::class.java.name, opened(42).component!!.className)
    }

    @Test
    fun liveLinkOpensTheEventAndRepeatedIdsOrNoPermissionPostNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Type 2 with a live address in otrosDatosJson must give a directo target, with the eid
        // query value as the event id.
        push("idNotificacionPush" to "51", "tipoNotif" to "2", "otrosDatosJson" to "https://www.sportsdaily.example/directo.html?eid=777")
        assertEquals("directo", opened(51).getStringExtra("arg_tipo_cms_item"))
        assertEquals("777", opened(51).getStringExtra("arg_sport_event_id_api"))
        // After cancelAll the count is zero, so the final size check shows that both later pushes
        // posted nothing: the repeated id 51 and id 52 sent without permission.
        manager.cancelAll()
        push("idNotificacionPush" to "51", "mensaje" to "otra vez")
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        push("idNotificacionPush" to "52", "mensaje" to "sin permiso")
        assertEquals(0, notifications.size())
        assertNull(notifications.getNotification("Marca", 52))
    }

    @Test
    fun pushWhoseImageCannotBeFetchedStillShowsItsText() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(UEMessagingService::class.java).create().get()
        val message = RemoteMessage.Builder("sender@fcm.example")
            .setData(mapOf("idNotificacionPush" to "61", "mensaje" to "Gol en el derbi", "i" to "https://cdn.sportsdaily.example/fotos/gol-derbi")).build()
        // Messages arrive off the main thread, where the image is fetched synchronously.
        Thread { service.onMessageReceived(message) }.apply { start(); join() }
        // This is checked after join, so the notification must already be posted when
        // onMessageReceived returns on that thread, with its text, even though the image address
        // cannot be fetched.
        assertEquals("Gol en el derbi", notifications.getNotification("Marca", 61)?.extras?.getString(Notification.EXTRA_TEXT))
    }
}
