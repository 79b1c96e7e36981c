package com.telnoto.marca

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.activities.MarcaRegistroActivity
import com.telnoto.marca.activities.OnBoardingActivity
import com.telnoto.marca.fragments.menus.MenuFragment
import com.ue.projects.framework.uecomponents.view.UEEditMailLayout
import com.ue.projects.framework.uecomponents.view.UEEditPasswordLayout
import com.ue.projects.framework.uemenu.UEMenuManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import com.ue.projects.framework.library.R as LibR

/**
 * Drives the app from its launcher as a first-time user would: accepts the consent layer, picks the
 * first edition in onboarding, goes on, closes the login that onboarding opens, and returns to the
 * main screen, which then loads its menu and home tabs. Used by StartApp and the tests.
 */
object AppDriver {
    fun start(): MainContainerActivity {
        val (main, onboarding, board) = onboarding()
        if (board == null) return main
        // the login screen that onboarding opens is closed without logging in
        shadowOf(board).nextStartedActivityForResult?.let { shadowOf(board).receiveResult(it.intent, Activity.RESULT_CANCELED, null) }
        settle()
        shadowOf(main).receiveResult(onboarding, shadowOf(board).resultCode, shadowOf(board).resultIntent ?: Intent())
        settle()
        return main
    }

    /** Launcher → consent → onboarding: picks the first edition, goes on and taps start; gives the main screen, the onboarding
     *  intent and screen (null without onboarding). */
    fun onboarding(): Triple<MainContainerActivity, Intent?, OnBoardingActivity?> {
        TestMaster.freshProcess()
        TestServer.ensureStarted()
        // the device has HMS core (no Play services): the app's billing goes to the HMS IAP stand-in, which answers unpaid
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.huawei.hwid" })
        // frames need the clock to move, so endless animations don't keep idle() from returning
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // a phone starts in touch mode, where no view takes focus by itself (else a row bound as focusable scrolls the list to it)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val main = Robolectric.buildActivity(MainContainerActivity::class.java).setup().get()
        settle()
        tap(main, R.id.didomi__btn__accept)
        val onboarding = shadowOf(main).nextStartedActivityForResult ?: return Triple(main, null, null)
        val board = Robolectric.buildActivity(OnBoardingActivity::class.java, onboarding.intent).setup().get()
        settle()
        board.findViewById<RecyclerView>(R.id.onboarding_edition__rg__editions)?.getChildAt(0)?.performClick()
        tap(board, R.id.onboarding_edition__btn__next)
        tap(board, R.id.onboarding_start__btn_start)
        return Triple(main, onboarding.intent, board)
    }

    /** The reader logs in with a new account of the server, from the menu's account entry or from the login that [from]
     *  opened; gives the login screen. */
    fun logIn(from: Activity, mail: String, pass: String): MarcaRegistroActivity {
        (URL("https://seguro.deportes-b.example/registro/usuario").openConnection() as HttpURLConnection).run {
            doOutput = true
            outputStream.write("""{"email":"$mail","pass":"$pass"}""".toByteArray())
            inputStream.close()
        }
        if (from is MainContainerActivity) from.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().openRegister()
        val registro = Robolectric.buildActivity(MarcaRegistroActivity::class.java, shadowOf(from).nextStartedActivityForResult.intent).setup().get()
        settle(5)
        registro.findViewById<UEEditMailLayout>(LibR.id.ue_login__et__email).text = mail
        registro.findViewById<View>(LibR.id.ue_login__btn__next).performClick()
        settle()
        registro.findViewById<UEEditPasswordLayout>(LibR.id.ue_login__et__password).text = pass
        registro.findViewById<View>(LibR.id.ue_login__btn__next).performClick()
        settle()
        return registro
    }

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id)?.takeIf { it.isShown }?.performClick()
        settle()
    }

    /** Opens the menu section of content type [tipo] as the drawer does; returns the texts then shown. */
    fun open(main: MainContainerActivity, tipo: String): List<String> {
        main.onMenuItemSelected(UEMenuManager.getInstance().getMenuFromContentType(tipo) ?: error("no menu item $tipo"))
        settle()
        return texts(main.window.decorView)
    }

    /** The texts that the views under [view] show. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is android.widget.TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown TextView under [view] whose text is [text]. */
    fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is android.widget.TextView -> view.takeIf { it.text.toString() == text }
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    fun settle(rounds: Int = 20) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(60)
    }
}
