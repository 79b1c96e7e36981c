/*
 * Resets process-wide singletons by reflection so that each Robolectric test starts as if in a new
 * process, then has the app load its master configuration from the local content server and waits
 * for the result. load calls freshProcess before it starts the server and calls initMaster, so
 * master state left by an earlier test cannot be reused or stop the new request. The master
 * callback writes a local error variable, and the polling loop reads it. The value "timeout" there
 * means no callback has arrived yet.
 */
package com.telnoto.marca

import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import com.telnoto.marca.application.UEApplication
import com.telnoto.marca.datatypes.ajustes.ListServicesNotifications
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import io.didomi.sdk.Didomi
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf

/** Loads the master from the local content server as the app does at start (needs @ConscryptMode OFF). */
object TestMaster {
    fun load() {
        freshProcess()
        TestServer.ensureStarted()
        val app = UEApplication.getInstance()
        // Starts as "timeout" so that, if neither callback fires, the final assertNull fails with
        // that text. onMasterInitialized sets it to null and onMasterError sets it to the reported
        // message.
        var error: String? = "timeout"
        app.initMaster(app, BuildConfig.VERSION_CODE, object : UEMaster.MasterInterface {
            override fun onMasterInitialized() { error = null }
            override fun onMasterError(errorMsg: String?) { error = errorMsg }
        })
        // At most 150 rounds, each idling the main looper to run posted callbacks and then
        // sleeping 100 ms, so about 15 seconds in all. Once error is no longer "timeout", the
        // remaining rounds do nothing.
        repeat(150) { if (error == "timeout") { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
        assertNull(error)
    }

    /** Process-wide singletons outlive each test's application: start them as in a new process. */
    fun freshProcess() {
        // Read with a null receiver, so ourInstance is a static field that holds the instance
        // whose fields are cleared below.
        val master = UEMaster::class.java.getDeclaredField("ourInstance").apply { isAccessible = true }.get(null)
        for (field in listOf("masterJSONRequested", "mEdition", "mReplacementDomains", "mConfig"))
            // masterJSONRequested goes back to false and the other three fields to null, so the
            // next initMaster requests and parses the master again.
            UEMaster::class.java.getDeclaredField(field).apply { isAccessible = true }.set(master, if (field == "masterJSONRequested") false else null)
        val didomi = Didomi.getInstance()
        Didomi::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(didomi, null)
        (Didomi::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(didomi) as MutableList<*>).clear()
        // A null static instance makes the next init or getInstance build a new one.
        ListServicesNotifications::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val articles = Class.forName("com.telnoto.marca.data.repository.user.articles.UserArticlesRepository")
        // Both static flags are set back to false, as they would be at the first start of a
        // process.
        for (field in listOf("didRefreshOneTimeOnAppLifeCycle", "isFetching")) articles.getDeclaredField(field).apply { isAccessible = true }.setBoolean(null, false)
        UEDFPStructureContainer.INSTANCE = null
        // AppCompat keeps the night mode and the delegates of every activity (earlier tests' ones too) for the process
        AppCompatDelegate::class.java.getDeclaredField("sDefaultNightMode").apply { isAccessible = true }.setInt(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
    }
}
