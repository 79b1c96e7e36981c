package com.telnoto.marca.activities

import com.telnoto.marca.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainContainerActivityTest {

    /** Launcher → consent → onboarding → menu → home tabs with the cover feed's titles. */
    @Test
    fun startShowsTheHomeTabsAndTheCoverTitles() {
        val texts = AppDriver.texts(AppDriver.start().window.decorView)
        assertTrue(texts.toString(), texts.any { it.equals("Fútbol", ignoreCase = true) })
        assertTrue(texts.toString(), "El equipo vuelve a los entrenamientos con dos novedades en la convocatoria" in texts)
    }
}
