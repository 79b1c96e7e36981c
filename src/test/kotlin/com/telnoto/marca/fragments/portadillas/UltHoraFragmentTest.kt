/*
 * Opens the latest-news section on the main screen, checks that three feed titles are listed, and
 * taps the first one. The tap walks up from the title to the clickable row, and the test then
 * reads the next activity started from the main screen, which must be the news detail screen.
 */
package com.telnoto.marca.fragments.portadillas

import android.view.View
import com.telnoto.marca.AppDriver
import com.telnoto.marca.activities.CMSDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class UltHoraFragmentTest {

    /** The latest-news section lists its feed's titles and a row opens that news item. */
    @Test
    fun latestNewsListsTheFeedAndOpensANews() {
        // Clears activities started during launch, so nextStartedActivity later returns the one
        // the row starts.
        val main = AppDriver.start().also { shadowOf(it).clearNextStartedActivities() }
        AppDriver.open(main, "ultimahora")
        val view = main.supportFragmentManager.fragments.filterIsInstance<UltHoraFragment>().single().requireView()
        val titles = listOf("El equipo vuelve a los entrenamientos con dos novedades en la convocatoria",
            "Las mejores imágenes de la jornada de baloncesto", "Vídeo: el golazo de falta que decidió el partido en el último minuto")
        assertTrue(AppDriver.texts(view).containsAll(titles))
        var row: View? = AppDriver.find(view, titles[0])
        // Climbs from the title view to the first ancestor with a click listener, as the row is
        // what listens.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        assertEquals(CMSDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
