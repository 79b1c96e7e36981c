/*
 * Robolectric tests of the notification settings screen. One test loads the master, registers a
 * device token and builds the activity directly. The other reaches the screen from the app's
 * settings without any registration. Both fetch the topic list first through topicsFetched, wait
 * for five rows and lay the list out so its view holders exist. They then click the first row's
 * switch and check the active topic ids of the fragment.
 */
package com.telnoto.marca.activities

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.TestMaster
import com.telnoto.marca.datatypes.NotificationItem
import com.telnoto.marca.datatypes.ajustes.ListServicesNotifications
import com.telnoto.marca.fragments.ajustes.ConfigNotificationFragment
import com.telnoto.marca.notifications.UEMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ConfigNotificationActivityTest {

    private fun waitFor(cond: () -> Boolean): Boolean {
        // Up to 100 rounds of idling the main looper, checking the condition and sleeping 100 ms,
        // so about 10 seconds. It returns false instead of failing, so each caller asserts on the
        // result.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); if (cond()) return true; Thread.sleep(100) }
        return false
    }

    /** Fetches the topics first: on the JVM Retrofit answers on its OkHttp thread, not on the main one as on a phone. */
    private fun topicsFetched() {
        // A no-op listener, needed only because init takes one. It is removed once the list is
        // ready so it does not stay registered on the singleton.
        val fetch = object : ListServicesNotifications.NotificationServiceTaskListener { override fun onPostExecute(list: MutableList<NotificationItem>?) {} }
        ListServicesNotifications.init(RuntimeEnvironment.getApplication(), fetch)
        assertTrue(waitFor { ListServicesNotifications.getInstance().isReady() })
        ListServicesNotifications.getInstance().removeCallback(fetch)
    }

    @Test
    fun settingsListTheTopicsAndASwitchSubscribesTheDevice() {
        TestMaster.load()
        // the push provider's token registers the device at the notifications server
        Robolectric.buildService(UEMessagingService::class.java).create().get().onNewToken("device-token-1")
        topicsFetched()
        val activity = Robolectric.buildActivity(ConfigNotificationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.config_notification__rv__content)
        assertTrue(waitFor { list.adapter?.itemCount == 5 })
        list.measure(0, 0)
        // Measuring and laying the list out at 1080×2000 makes it create view holders. Without
        // this, findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1080, 2000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Breaking news", first.findViewById<TextView>(R.id.config_notification__lb__name).text.toString())
        val switch = first.findViewById<SwitchCompat>(R.id.config_notification__switch__enable)
        // registration subscribes the device to the breaking news; the switch toggles that at the server
        val subscribed = switch.isChecked
        switch.performClick()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ConfigNotificationFragment>().single()
        assertTrue(waitFor { fragment.getActiveTopicsIds()!!.contains("0") != subscribed })
    }

    @Test
    fun settingsFromTheStartListTheTopicsOffWithoutRegistration() {
        // Drops the activities started while the app started up, so the next started activity is
        // the one opened by the settings tap.
        val main = AppDriver.start().also { shadowOf(it).clearNextStartedActivities() }
        AppDriver.open(main, "ajustes")
        main.findViewById<TextView>(R.id.notificacion_test).performClick()
        topicsFetched()
        // Builds the screen from the intent that the settings tap started, not from a bare intent.
        val activity = Robolectric.buildActivity(ConfigNotificationActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.config_notification__rv__content)
        assertTrue(waitFor { list.adapter?.itemCount == 5 })
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        assertTrue(AppDriver.texts(activity.findViewById(R.id.toolbar)).contains(activity.getString(R.string.ajustes_notificaciones)))
        // Positions 0 to 4 are the five rows awaited above.
        val switches = (0 until 5).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<SwitchCompat>(R.id.config_notification__switch__enable) }
        assertTrue(switches.none { it.isChecked })
        // without a registration id the server is not asked and the row is shown again, off
        switches[0].performClick()
        AppDriver.settle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ConfigNotificationFragment>().single()
        // An empty list, not null: the fragment has its topics but none of them is active.
        assertEquals(emptyList<String>(), fragment.getActiveTopicsIds())
        assertFalse(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.config_notification__switch__enable).isChecked)
    }
}
