/*
 * Runs ParseMenuTask on the stubbed Android menu JSON with the app's whitelist. It checks that the
 * listener receives the parsed MenuConfiguration and that its "tabs-portada" item holds three
 * children in order. The result arrives asynchronously, so the test polls the main looper until it
 * comes.
 */
package com.telnoto.marca.parserstasks

import android.os.Looper
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration
import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ParseMenuTaskTest {
    /**
     * Only onMenuTaskPostExecute writes this field, so it stays null until the task delivers its
     * result.
     */
    private var result: MenuConfiguration? = null

    @Test
    fun menuTaskHandsTheParsedMenuToItsListener() {
        val ctx = RuntimeEnvironment.getApplication()
        val menu = File("stubs/server/content/cdn.example/menu/menu-android.json").readText()
        ParseMenuTask(menu, Utils.getMenuWhiteList(ctx), ArrayList(), false, false, object : ParseMenuTask.OnGetMenuTaskListener {
            override fun onMenuTaskPreExecute() {}
            override fun onMenuTaskPostExecute(result: MenuConfiguration?) { this@ParseMenuTaskTest.result = result }
            override fun onVersionControlMatch(rule: UEAccessRule) {}
        }).execute(ctx)
        // Up to 50 rounds, each idling the main looper and then sleeping 100 ms, so the test waits
        // at most about 5 seconds before result!! below fails.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result != null) break
            Thread.sleep(100)
        }
        assertEquals(listOf("portada", "futbol", "baloncesto"), result!!.items.first { it.id == "tabs-portada" }.children.map { it.id })
    }
}
