/*
 * Checks DidomiUtils' consent rules against the Didomi SDK and the registration preferences: when
 * the consent layer must show, how VPPA consent and the MARCAPro flag change that, the grace
 * period after registration, and users holding a registration token with a
 * pref_registro_suscr_consent value. Other tests show the layer on an activity and press accept,
 * complete without any layer for such users, check that the CMPRejectedDialogFragment sheet is
 * restored when the activity is recreated, and check that closing it while changing account starts
 * no activity. Didomi is initialized before each test, and its stored choices are cleared after.
 */
package com.telnoto.marca.utils

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.fragments.didomi.CMPRejectedDialogFragment
import com.telnoto.marca.fragments.directos.LiveHost
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEConfig
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DidomiUtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val didomi = Didomi.getInstance()
    /**
     * The registration preferences; the tests write their token, timestamp and
     * subscription-consent keys to steer the rules.
     */
    private val registro = app.getSharedPreferences("UERegistroPreferences", 0)

    // as DidomiUtils.init does; each test's application starts with no choice stored
    @Before
    fun initialize() = didomi.initialize(app, DidomiInitializeParameters("key", null, null, null, false, "es", "notice"))

    // the stand-in's store outlives the test's application: leave no choice behind
    @After
    fun forget() {
        app.getSharedPreferences("didomi_stand_in", 0).edit().clear().commit()
    }

    /**
     * The question every test asks: must the consent layer be shown now.
     */
    private fun shown() = DidomiUtils.shouldConsentBeShowed(app)

    @Test
    fun layerShowsUntilConsentIsGivenAndAgainWhenRefused() {
        // A fresh application with no stored choice shows the layer.
        assertTrue(shown())
        didomi.setUserAgreeToAll()
        assertFalse(shown())
        assertFalse(DidomiUtils.haveConsentDisabled(app))
        assertTrue(DidomiUtils.isVPPAConsent())
        didomi.setUserDisagreeToAll()
        assertTrue(shown())
        assertFalse(DidomiUtils.isVPPAConsent())
        DidomiUtils.acceptVPPAConsent()
        assertTrue(DidomiUtils.isVPPAConsent())
        assertTrue(shown()) // the other refusals stay
        // The MARCAPro flag in default preferences hides the layer even though the other refusals
        // remain.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("MARCAPro", true).commit()
        assertFalse(shown())
    }

    @Test
    fun refusalIsSparedInTheRegisterFreePeriodAndForConsentlessSubscribers() {
        didomi.setUserDisagreeToAll()
        // One day in milliseconds.
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        val master = UEMaster.getMaster(app)
        // mConfig is swapped by reflection for a config with daysAccessRegister 7, and the old
        // value is restored in finally so the shared master is left as it was found.
        val config = UEMaster::class.java.getDeclaredField("mConfig").apply { isAccessible = true }
        val old = config.get(master)
        config.set(master, Gson().fromJson("""{"ueDidomiConfig":{"daysAccessRegister":7}}""", UEConfig::class.java))
        try {
            // A null timestamp is never inside the period.
            assertFalse(DidomiUtils.isInRegisterFreePeriod(app, null))
            // Ten days ago lies beyond the 7 configured days.
            assertFalse(DidomiUtils.isInRegisterFreePeriod(app, now - 10 * day))
            assertFalse(DidomiUtils.isInRegisterFreePeriod(app, -(now - 3 * day))) // negative: no configured days
            // Registered 3 days ago, within the 7 days, so a user who refused everything is spared
            // the layer.
            registro.edit().putLong("pref_timestamp_register", now - 3 * day).commit()
            assertFalse(shown())
        } finally {
            config.set(master, old)
        }
        // With the config restored and the timestamp removed, the refusal shows the layer again.
        registro.edit().remove("pref_timestamp_register").commit()
        assertTrue(shown())
        // A registration token together with a subscription-consent value also spares the layer.
        registro.edit().putString("pref_registro_token", "t").putString("pref_registro_suscr_consent", "c").commit()
        assertFalse(shown())
    }

    @Test
    fun layerShownToAnUnaskedUserGoesWhenItsAcceptButtonIsPressed() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.ex_drawer_layout })
        val events = mutableListOf<String>()
        DidomiUtils.showDidomiConsentRequired(activity, object : DidomiUtils.DidomiInterface {
            override fun onShowed() { events += "showed" }
            override fun onCompleted() { events += "completed" }
        }, true, from = "test")
        // The layer is added through the main looper, so the looper is idled before it is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val layer = activity.supportFragmentManager.findFragmentByTag("DidomiFragment")!!
        layer.requireView().findViewById<View>(R.id.didomi__btn__accept).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After accept and another idle, the fragment is gone, and the callbacks fired in the
        // order showed, then completed.
        assertNull(activity.supportFragmentManager.findFragmentByTag("DidomiFragment"))
        assertEquals(listOf("showed", "completed"), events)
        assertFalse(shown())
    }

    @Test
    fun consentlessSubscriberCompletesWithoutLayerWithEverythingRefused() {
        registro.edit().putString("pref_registro_token", "t").putString("pref_registro_suscr_consent", "c").commit()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var completed = false
        DidomiUtils.showDidomiConsentRequired(activity, object : DidomiUtils.DidomiInterface {
            // fail() makes any attempt to show the layer break the test.
            override fun onShowed() = fail()
            override fun onCompleted() { completed = true }
        }, false, from = "test")
        // Completion arrives synchronously, without idling the looper.
        assertTrue(completed)
        // Everything is refused, so Didomi no longer asks to collect the user's status and
        // DidomiUtils reports consent as disabled.
        assertFalse(didomi.shouldUserStatusBeCollected())
        assertTrue(DidomiUtils.haveConsentDisabled(app))
    }

    @Test
    fun rejectedSheetIsRestoredWhenTheActivityIsRecreated() {
        val screen = Robolectric.buildActivity(LiveHost::class.java).setup()
        CMPRejectedDialogFragment("test").show(screen.get().supportFragmentManager, "tag")
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity; the sheet must then be found again under
        // its tag as a CMPRejectedDialogFragment.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("tag") is CMPRejectedDialogFragment)
    }

    @Test
    fun rejectedSheetClosedWhileChangingAccountOpensNothing() {
        // A signed-in user whose registration is 30 days old.
        registro.edit().putString("pref_registro_token", "t").putLong("pref_timestamp_register", System.currentTimeMillis() - 30 * 86_400_000L).commit()
        val screen = Robolectric.buildActivity(LiveHost::class.java).setup().get()
        val sheet = CMPRejectedDialogFragment("test").also { it.show(screen.supportFragmentManager, "tag") }
        shadowOf(Looper.getMainLooper()).idle()
        // Sign-in opens an AlertDialog, whose positive button is pressed before the sheet is
        // dismissed.
        sheet.requireView().findViewById<View>(R.id.cmp_rej_iniciar_sesion_btn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        sheet.dismiss()
        AppDriver.settle()
        // After everything has run, no activity may have been started.
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
