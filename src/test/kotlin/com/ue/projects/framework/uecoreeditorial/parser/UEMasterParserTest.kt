/*
 * Checks how UEMasterParser picks an edition from the master JSON by app version code, and how
 * UEMaster.init chooses an edition by country. The parser tests feed the stub master file straight
 * to getMasterFromData, varying the version code and passing empty or truncated input. The init
 * test loads a second master file from the local server and waits on the main looper for the
 * MasterInterface callback. UEMaster keeps its chosen edition in the private field mEdition of its
 * singleton. That test therefore clears the field by reflection before each init, and again in
 * finally so no edition is left behind for other tests.
 */
package com.ue.projects.framework.uecoreeditorial.parser

import android.os.Looper
import com.telnoto.marca.BuildConfig
import com.telnoto.marca.TestServer
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UEMasterParserTest {
    /**
     * Read once per test instance, from the same file the test server serves under cdn.example.
     */
    private val master = File("stubs/server/content/cdn.example/master/app-master-android.json").readText()

    @Test
    fun thisBuildGetsTheEditionOfItsVersionCode() {
        // The build's own version code must select exactly one edition; single() fails on zero or
        // several.
        val parsed = UEMasterParser.getMasterFromData(master, BuildConfig.VERSION_CODE)
        val edition = parsed.editions!!.single()
        assertEquals("es", edition.countryCode)
        assertEquals("https://cdn.example/menu/menu-android.json", edition.urlMenu)
        assertEquals("https://cdn.example/menu/menu-lateral-android.json", edition.urlMenuConfig)
        assertEquals("https://cdn.example/menu/navbar-android.json", edition.urlMenuNavBar)
        assertEquals("Rechazar", parsed.ueConfig!!.ueDidomiConfig!!.textCancel)
    }

    @Test
    fun versionPicksTheNewestEntryNotAboveIt() {
        // 60069 selects an older entry whose menu URL differs from the current one. The parser
        // takes the newest entry whose version does not exceed the given code.
        assertEquals("https://cdn.example/menu/old-menu-android.json",
            UEMasterParser.getMasterFromData(master, 60069).editions!!.single().urlMenu)
        // With 49999 the master still parses, but no entry qualifies, so editions stays null.
        assertNull(UEMasterParser.getMasterFromData(master, 49999).editions)
        // An empty string gives no master at all, not one with empty fields.
        assertNull(UEMasterParser.getMasterFromData("", BuildConfig.VERSION_CODE))
        // A file cut in half still yields a master object, but without editions, rather than
        // throwing.
        assertNull(UEMasterParser.getMasterFromData(master.substring(0, master.length / 2), BuildConfig.VERSION_CODE).editions)
    }

    @Test
    fun masterInitTakesTheEditionOfTheCountryElseTheFirst() {
        TestServer.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        // The edition is cached on the singleton. Without resetting it, each init could keep the
        // previous edition, and both country checks would see the same menu.
        val edition = UEMaster::class.java.getDeclaredField("mEdition").apply { isAccessible = true }
        fun menuFor(country: String): String? {
            edition.set(UEMaster.getMaster(app), null)
            var result: String? = null
            UEMaster.init(app, "https://cdn.example/master/app-master-editions.json", BuildConfig.VERSION_CODE, country,
                object : UEMaster.MasterInterface {
                    // Reads urlMenu only after init reports success. On failure the error text
                    // becomes the result, so a mismatch shows the message in the assertion.
                    override fun onMasterInitialized() { result = UEMaster.getMaster(app).edition.urlMenu }
                    override fun onMasterError(error: String) { result = error }
                })
            for (i in 0 until 50) {
                shadowOf(Looper.getMainLooper()).idle()
                if (result != null) break
                Thread.sleep(100)
            }
            return result
        }
        try {
            // "en" has its own edition in app-master-editions.json. "fr" matches none, so the
            // first edition is taken, whose menu is menu-android.json.
            assertEquals("https://cdn.example/menu/menu-android-en.json", menuFor("en"))
            assertEquals("https://cdn.example/menu/menu-android.json", menuFor("fr"))
        } finally {
            edition.set(UEMaster.getMaster(app), null)
        }
    }
}
