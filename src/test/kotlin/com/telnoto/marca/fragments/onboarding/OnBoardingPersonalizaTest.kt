package com.telnoto.marca.fragments.onboarding

import android.app.Activity
import android.view.View
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.fragments.marcadores.AndroidRetrofitPlatform
import com.telnoto.marca.fragments.marcadores.tapRow
import com.ue.projects.framework.ueregistro.UERegistroManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h3000dp", shadows = [AndroidRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
class OnBoardingPersonalizaTest {

    /** A user who logs in at onboarding's start personalises: the sport picked leads the competitions step. */
    @Test
    fun loggedInUserPicksASportAndItsCompetitionsComeFirst() {
        val board = AppDriver.onboarding().third!!
        UERegistroManager.getInstance().saveToken(board, "lector") // the login that onboarding opens succeeds
        shadowOf(board).receiveResult(shadowOf(board).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        AppDriver.settle()
        val view = board.supportFragmentManager.findFragmentByTag(OnBoardingPersonalizaMiMARCA.TAG)!!.requireView()
        assertTrue(AppDriver.texts(view).toString(), AppDriver.texts(view).containsAll(listOf("Elige tus deportes", "Fútbol", "Baloncesto")))
        tapRow(view, "Baloncesto")
        board.findViewById<View>(R.id.onboarding_personaliza_mi_marca__btn__next).performClick()
        AppDriver.settle()
        val texts = AppDriver.texts(view)
        assertTrue(texts.toString(), texts.containsAll(listOf("Elige tus competiciones", "Liga ACB", "Primera División")))
        // the pick is kept in the fragment's step map, which puts that sport's competitions first (else Fútbol leads)
        assertTrue(texts.toString(), texts.indexOf("Baloncesto") < texts.indexOf("Liga ACB") && texts.indexOf("Liga ACB") < texts.indexOf("Fútbol"))
    }
}
