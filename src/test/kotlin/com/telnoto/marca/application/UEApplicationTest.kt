/*
 * Checks the application object built from the manifest. It must be the UEApplication singleton
 * and have UECoreManager initialised. Its master URL can be overridden by a debug preference, and
 * consent stored as a boolean under a vendor key in the JsonInfo preferences file is still read.
 */
package com.telnoto.marca.application

import android.content.Context
import androidx.preference.PreferenceManager
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UEApplicationTest {

    @Test
    fun manifestApplicationStartsAndInitialisesItsCore() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is UEApplication)
        // assertSame requires the very instance Robolectric created, not an equal copy.
        assertSame(app, UEApplication.getInstance())
        assertTrue(UECoreManager.getInstance().isInitialized())
    }

    @Test
    fun masterUrlComesFromTheDebugPreferenceElseTheCodesUrl() {
        val app = UEApplication.getInstance()
        // With no master_url_debug preference set, getUrlMaster returns the URL fixed in code.
        assertEquals("https://cdn.example/master/app-master-android.json", app.getUrlMaster())
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("master_url_debug", "https://cdn.example/other.json").commit()
        // commit writes synchronously, so the next read already sees the override.
        assertEquals("https://cdn.example/other.json", app.getUrlMaster())
    }

    @Test
    fun consentKeptAsABooleanInTheOldPreferencesFileIsRead() {
        val app = UEApplication.getInstance()
        app.getSharedPreferences("JsonInfo", Context.MODE_PRIVATE).edit().putBoolean("VendorConsent5", true).commit()
        // isConsent takes only the vendor number, "5", and must find the boolean stored under
        // VendorConsent5.
        assertTrue(app.isConsent("5"))
    }
}
