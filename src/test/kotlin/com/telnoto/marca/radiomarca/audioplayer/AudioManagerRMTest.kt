/*
 * Plays the edition's audio URL through the AudioManagerRM singleton and follows it into
 * AudioExoPlayerService. After play, that service must be started; after its first start command
 * it is in the foreground with a notification, the state is LOADING, and a player-update broadcast
 * carries the stream URL. Stopping sends another start intent, and once it is delivered the state
 * is STOPPED and the service has stopped itself.
 */
package com.telnoto.marca.radiomarca.audioplayer

import com.telnoto.marca.TestMaster
import com.telnoto.marca.activities.BaseActivityWithRadioPlayer
import com.telnoto.marca.application.UEApplication
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AudioManagerRMTest {

    @Test
    fun radioServiceStartsWithTheEditionStreamAndStops() {
        TestMaster.load()
        val app = UEApplication.getInstance()
        val stream = UEMaster.getMaster(app).edition!!.urlAudio!!
        val radio = AudioManagerRM.getInstance()

        radio.play(app, stream, "Radio", "En directo")
        // Robolectric records started services without running them, so the test builds the
        // service itself from the recorded intent.
        val start = shadowOf(app).nextStartedService
        assertEquals(AudioExoPlayerService::class.java.name, start.component!!.className)
        // The first command uses startId 1; the stop request below uses 2, as a second delivery
        // would.
        val service = Robolectric.buildService(AudioExoPlayerService::class.java, start).create().startCommand(0, 1)
        assertEquals(AudioState.LOADING, radio.getCurrentState())
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        val update = shadowOf(app).broadcastIntents.last { it.action == BaseActivityWithRadioPlayer.UPDATE_PLAYERS_ACTION }
        assertEquals(stream, update.getStringExtra(BaseActivityWithRadioPlayer.UPDATE_PLAYER_URL))

        radio.stop(app)
        // The stop request arrives as a new intent delivered to the same service instance.
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        assertEquals(AudioState.STOPPED, radio.getCurrentState())
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }
}
