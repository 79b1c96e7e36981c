/*
 * Checks the TV section in two ways: inside a small host activity that replaces its container with
 * the fragment, and inside the real app where each listed video is tapped. Lists load from the
 * test server off the main thread, so the tests poll, idling the main looper until the expected
 * item count shows up. The started intents are then fed to each provider's player screen to check
 * what it plays, shows or loads.
 */
package com.telnoto.marca.fragments.secciones

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.TestServer
import com.telnoto.marca.activities.DailymotionFullscreenActivity
import com.telnoto.marca.activities.VideoActivity
import com.telnoto.marca.activities.YoutubeFullscreenActivity
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.parser.MenuParser
import com.ue.projects.framework.videos.views.UEVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MarcaTVFragmentTest {

    /** Stands for the main screen, which hosts the TV section and is told when it attaches. */
    class Host : AppCompatActivity(), MarcaTVFragment.OnMarcaTVInteractionListener {
        /**
         * Set by the fragment's attach callback; null until the fragment attaches.
         */
        var attached: MenuItem? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the AppCompat views get their theme
            // attributes.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            // The container takes the id the test's replace transaction targets.
            setContentView(FrameLayout(this).apply { id = R.id.container })
        }
        override fun onMarcaTVFragmentAttached(pos: MenuItem?) { attached = pos }
    }

    @Test
    fun tvSectionOpensWithTheVideosOfItsMenuItem() {
        // The fragment loads its videos from the local server, so it must be running before the
        // fragment is added.
        TestServer.ensureStarted()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val tv = MenuParser.getMenuFromJSON(File("stubs/server/content/cdn.example/menu/menu-android.json").readText(), Utils.getMenuWhiteList(host))
            .items.first { it.id == "tv" }
        // commitNow runs the transaction at once, so the attach callback has already set attached
        // for the next line.
        host.supportFragmentManager.beginTransaction().replace(R.id.container, MarcaTVFragment.newInstance(tv)).commitNow()
        assertEquals("tv", host.attached!!.id)
        val list = host.findViewById<RecyclerView>(R.id.marcatv_list)
        var loaded = false
        // Up to 100 rounds of idling the looper, checking for 3 items and sleeping 100 ms, about
        // 10 s in all, to wait for the background load.
        repeat(100) { if (!loaded) { shadowOf(Looper.getMainLooper()).idle(); loaded = list.adapter?.itemCount == 3; Thread.sleep(100) } }
        assertTrue(loaded)
        // Measuring and laying out makes the list create its view holders; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("La rueda de prensa del técnico", second.findViewById<TextView>(R.id.marcatv_item_titulo).text.toString())
    }

    /** Tapping each video of the TV list opens its provider's player for that video. */
    @Test
    fun tappingEachVideoOpensItsPlayer() {
        val main = AppDriver.start()
        // Each call pops one started intent, so this empties the queue left by app start.
        while (shadowOf(main.application).nextStartedActivity != null) Unit
        AppDriver.open(main, "marcatv")
        val list = main.findViewById<RecyclerView>(R.id.marcatv_list)
        // Settles one round at a time, at most 50, until the list holds its 3 videos.
        repeat(50) { if (list.adapter?.itemCount != 3) AppDriver.settle(1) }
        val started = (0 until 3).map { position ->
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            AppDriver.settle(1)
            shadowOf(main.application).nextStartedActivity
        }
        assertEquals(listOf(VideoActivity::class.java.name, DailymotionFullscreenActivity::class.java.name, YoutubeFullscreenActivity::class.java.name),
            started.map { it.component!!.className })
        // The first player reads its id from VideoActivity.ARG_ID_VIDEO, the other two from the
        // plain videoID extra.
        assertEquals(listOf("tv-101", "x8rueda1", "jugadasACB1"),
            listOf(started[0].getStringExtra(VideoActivity.ARG_ID_VIDEO), started[1].getStringExtra("videoID"), started[2].getStringExtra("videoID")))

        // the Kaltura entry plays with ExoPlayer from the content server
        val video = Robolectric.buildActivity(VideoActivity::class.java, started[0]).setup().get()
        AppDriver.settle()
        val player = video.findViewById<UEVideoView>(R.id.ue_video_view)
        // Robolectric makes no surface on its own: tell the view its surface exists, as the device would
        val surface = player.getChildAt(0) as SurfaceView
        // Iterates a copy of the callback list, so callbacks that add or remove others while
        // running do not disturb the loop.
        shadowOf(surface).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(surface.holder) }
        // The condition is true while the player is null or has no tracks, so it waits up to 100
        // rounds for the stream to load.
        repeat(100) { if (player.getExoPlayer()?.currentTracks?.isEmpty != false) AppDriver.settle(1) }
        // The stream must give exactly one track group, whose first format is audio/mpeg.
        assertEquals("audio/mpeg", player.getExoPlayer()!!.currentTracks.groups.single().getTrackFormat(0).sampleMimeType)
        assertTrue(AppDriver.texts(video.window.decorView).contains("Resumen de la jornada"))

        // Dailymotion's player is a stand-in whose setup fails: the screen shows the app's error message
        val dailymotion = Robolectric.buildActivity(DailymotionFullscreenActivity::class.java, started[1]).setup().get()
        AppDriver.settle()
        // The player screen shows this error text instead of playing the video.
        assertTrue(AppDriver.texts(dailymotion.window.decorView).contains("No se puede reproducir el vídeo."))

        val youtube = Robolectric.buildActivity(YoutubeFullscreenActivity::class.java, started[2]).setup().get()
        assertNotNull(youtube.findViewById<View>(R.id.youtube_player_view))
    }

    /** The YouTube player page is given the video's quality and the consent flag as separate parameters. */
    @Test
    fun youtubePlayerPageGetsItsQualityAndConsent() {
        // Only the videoID extra is given; quality and consent come from the screen itself.
        val youtube = Robolectric.buildActivity(YoutubeFullscreenActivity::class.java, Intent().putExtra("videoID", "jugadasACB1")).setup().get()
        val url = Uri.parse(shadowOf(youtube.findViewById<WebView>(R.id.youtube_player_view)).lastLoadedUrl)
        // The consent parameter is compared as the literal _true, so it must stay a separate query
        // parameter from playback_quality.
        assertEquals(listOf("medium", "_true"), listOf(url.getQueryParameter("playback_quality"), url.getQueryParameter("gdpr-consent")))
    }
}
