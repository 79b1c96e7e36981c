package com.telnoto.marca.fragments.onboarding

import android.content.Intent
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.OnboardingItem
import com.telnoto.marca.fragments.marcadores.AndroidRetrofitPlatform
import com.telnoto.marca.fragments.marcadores.tapRow
import com.telnoto.marca.fragments.mysection.FragmentMySection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h3000dp", shadows = [AndroidRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
class OnBoardingPersonalizaTest {

    /** A new user logs in at onboarding's start and personalises: the sport picked leads the competitions step; after the
     *  teams, "Terminar" on the notifications page ([off]: its switch turned off first) ends in the home tabs, and my
     *  section lists the sport and competition picked, its live game with teams and score. */
    private fun personalise(mail: String, off: Boolean) {
        val (main, onboarding, board) = AppDriver.onboarding()
        val registro = AppDriver.logIn(board!!, mail, "clave-onboarding-1")
        shadowOf(board).receiveResult(registro.intent, shadowOf(registro).resultCode, shadowOf(registro).resultIntent ?: Intent())
        AppDriver.settle()
        val view = board.supportFragmentManager.findFragmentByTag(OnBoardingPersonalizaMiMARCA.TAG)!!.requireView()
        val next = board.findViewById<Button>(R.id.onboarding_personaliza_mi_marca__btn__next)
        assertTrue(AppDriver.texts(view).toString(), AppDriver.texts(view).containsAll(listOf("Elige tus deportes", "Fútbol", "Baloncesto")))
        tapRow(view, "Baloncesto")
        next.performClick()
        AppDriver.settle()
        var texts = AppDriver.texts(view)
        assertTrue(texts.toString(), texts.containsAll(listOf("Elige tus competiciones", "Liga ACB", "Primera División")))
        // the pick is kept in the fragment's step map, which puts that sport's competitions first (else Fútbol leads)
        assertTrue(texts.toString(), texts.indexOf("Baloncesto") < texts.indexOf("Liga ACB") && texts.indexOf("Liga ACB") < texts.indexOf("Fútbol"))
        tapRow(view, "Liga ACB")
        next.performClick()
        AppDriver.settle()
        assertTrue(AppDriver.texts(view).toString(), "Elige tus equipos" in AppDriver.texts(view))
        next.performClick()
        AppDriver.settle()
        // the notifications page: its switch, worded and on, over the topics
        val switch = view.findViewById<SwitchCompat>(R.id.onboarding_notification_switch)
        texts = AppDriver.texts(view)
        assertTrue(texts.toString(), switch.isShown && switch.isChecked && switch.text.isNotBlank() && "Última hora" in texts)
        if (off) switch.performClick()
        assertEquals("Terminar", next.text.toString())
        next.performClick()
        AppDriver.settle()
        assertTrue(board.isFinishing)
        shadowOf(main).receiveResult(onboarding, shadowOf(board).resultCode, shadowOf(board).resultIntent ?: Intent())
        AppDriver.settle()
        texts = AppDriver.texts(main.window.decorView)
        assertTrue(texts.toString(), "El equipo vuelve a los entrenamientos con dos novedades en la convocatoria" in texts)
        AppDriver.open(main, "mi_mundo")
        AppDriver.settle()
        val mine = main.supportFragmentManager.fragments.filterIsInstance<FragmentMySection>().last().requireView()
        texts = AppDriver.texts(mine)
        assertTrue(texts.toString(), texts.containsAll(listOf("Baloncesto", "Liga ACB")))
        // its live row of the game b1 shows the teams and score that the events list gives for it, as the Baloncesto tab does
        val game = listOf("Club Baloncesto Norte", "58", "Basket Levante", "61")
        assertTrue(texts.toString(), (0 until 40).any { AppDriver.texts(mine).containsAll(game) || run { AppDriver.settle(1); false } })
    }

    @Test
    fun loggedInUserPersonalisesAndEndsOnTheNotificationsPage() = personalise("onboarding@correo.example", false)

    @Test
    fun loggedInUserTurnsTheNotificationsOffAndEnds() = personalise("sin.avisos@correo.example", true)

    @Test
    fun searchSheetIsRestoredWhenTheActivityIsRecreated() {
        val screen = Robolectric.buildActivity(com.telnoto.marca.fragments.directos.LiveHost::class.java).setup()
        SearchOnBoardingDialogFragment(listOf(OnboardingItem(id = "1", name = "Fútbol")), arrayListOf(), 1) {}
            .show(screen.get().supportFragmentManager, SearchOnBoardingDialogFragment.TAG)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        screen.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag(SearchOnBoardingDialogFragment.TAG) is SearchOnBoardingDialogFragment)
    }
}
