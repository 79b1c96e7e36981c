/*
 * Opens one sports section of the app outside its main screen and waits for it to show content.
 * item parses the menu JSON file and finds a menu item by id; open starts the content server, sets
 * up UEDeportivosManager, has MainContainerActivity build the section's fragment through its
 * private builder, adds that fragment to a SportsHost and polls until the caller's condition holds
 * on its view. SportsHost gives the fragments' attach callbacks an activity that implements their
 * listener interfaces. texts turns a view tree into its visible texts, used both for conditions
 * and for the failure message.
 */
package com.telnoto.marca.fragments

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.telnoto.marca.R
import com.telnoto.marca.TestServer
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.fragments.directos.DirectosListFragment
import com.telnoto.marca.fragments.marcadores.ResultTennisRoundsFragment
import com.telnoto.marca.fragments.marcadores.ScoreboardFragment
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.listeners.AnalyticsListener
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.parser.MenuParser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Plain host for a section's fragment, with the callbacks the sports fragments ask of theirs. */
class SportsHost : AppCompatActivity(), DirectosListFragment.OnDirectosInteractionListener, ScoreboardFragment.OnScoreboardListener,
    ResultTennisRoundsFragment.OnResultInteractionListener {
    /**
     * The theme is set before super.onCreate, so the AppCompat views the fragments inflate get the
     * app's theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    /**
     * The attach callbacks are accepted and ignored.
     */
    override fun onDirectosFragmentAttached(menuItem: MenuItem?) {}
    override fun onFragmentAttached(menuItem: MenuItem?) {}
    override fun onResultFragmentAttached(menuItem: MenuItem?) {}
}

/**
 * Opens a section as the app does: its item of the sample menu, the fragment that
 * MainContainerActivity.getFragmentFromMenuItem builds for it while another section is shown (or, with
 * [shown] null, as the first section), against the content server.
 */
object SportsScreen {
    fun item(id: String): MenuItem {
        val menu = File("stubs/server/content/cdn.example/menu/menu-android.json").readText()
        val all = MenuParser.getMenuFromJSON(menu, Utils.getMenuWhiteList(RuntimeEnvironment.getApplication()), ArrayList()).items
        // Only top-level items and their direct children are searched; first throws if neither
        // level holds the id.
        return (all + all.flatMap { it.children.orEmpty() }).first { it.id == id }
    }

    fun open(item: MenuItem, shown: Fragment? = Fragment(), until: (View) -> Boolean): Fragment {
        TestServer.ensureStarted()
        // what UEApplication wires once the master is loaded (site = the edition's id_site)
        UEDeportivosManager.instance.initManager("2",
            "https://api.newsgroup.example/sports/v1/events/preset/{idPreset}?timezoneOffset={timezoneoffset}&date={date}",
            "https://api.sports.example/sports/v1/events/count/live/preset/{idPreset}", false)
        UEDeportivosManager.instance.addAnalyticsInterface(object : AnalyticsListener {
            override fun trackFabricEvent(event: String?, key: String?, value: String?) {}
            override fun trackAgendaAction(context: Context?, data: HashMap<String, String>?) {}
        })
        // The activity is only built, not set up, since it serves only as the receiver of the
        // private builder call.
        val main = Robolectric.buildActivity(MainContainerActivity::class.java).get()
        val fragment = MainContainerActivity::class.java.getDeclaredMethod("getFragmentFromMenuItem",
            Fragment::class.java, MenuItem::class.java, Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(main, shown, item, false) as Fragment
        val host = Robolectric.buildActivity(SportsHost::class.java).setup().get()
        // commitNow adds the fragment at once, so its view exists before polling starts.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Up to 100 rounds each advance the main looper by 100 ms and, while until is false, sleep
        // 100 ms of real time so work on other threads can finish; after about ten seconds the
        // test fails with the texts shown.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (fragment.view?.let(until) == true) return fragment
            Thread.sleep(100)
        }
        error("${fragment.javaClass.simpleName} did not show its content: ${fragment.view?.let(::texts)}")
    }

    /** Texts of the visible text views under [v]. */
    fun texts(v: View): List<String> = when {
        // isShown is false for a view that is not visible, has a hidden ancestor or is not
        // attached, so hidden subtrees add nothing; children are walked in order, depth first.
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
