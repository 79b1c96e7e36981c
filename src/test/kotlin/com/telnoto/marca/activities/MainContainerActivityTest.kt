package com.telnoto.marca.activities

import android.view.View
import com.telnoto.marca.AppDriver
import com.telnoto.marca.fragments.detalles.NoticiaDetailFragment
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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

    /** A tap on a cover item opens the news pager on that item, which loads the news document. */
    @Test
    fun coverItemOpensItsNewsDetail() {
        val main = AppDriver.start()
        while (shadowOf(main.application).nextStartedActivity != null) Unit
        var item: View? = AppDriver.find(main.window.decorView, "El equipo vuelve a los entrenamientos con dos novedades en la convocatoria")
        while (item != null && !item.hasOnClickListeners()) item = item.parent as? View
        item!!.performClick()
        val intent = shadowOf(main.application).nextStartedActivity
        assertEquals(CMSDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(CMSDetailActivity::class.java, intent).setup().get()
        AppDriver.settle()
        val news = detail.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .filterIsInstance<NoticiaDetailFragment>()
        assertTrue(news.any { it.cmsItem?.titulo == "El equipo vuelve a los entrenamientos con dos novedades en la convocatoria" })
    }
}
