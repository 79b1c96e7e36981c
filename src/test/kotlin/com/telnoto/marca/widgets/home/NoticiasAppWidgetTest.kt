/*
 * Builds the news widget's RemoteViewsFactory from NoticiasWidgetService with the test master
 * loaded, and checks that a refresh fills 18 rows, the first showing the cover headline. It
 * inflates that row, reads the fill-in intent the row carries, and passes its extras to
 * NoticiasAppWidget with the item-click action, expecting CMSSingleDetailActivity to open with the
 * news URL. A second test points the edition's menu URL at a missing file and checks that a later
 * refresh keeps the 18 rows.
 */
package com.telnoto.marca.widgets.home

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import com.telnoto.marca.R
import com.telnoto.marca.TestMaster
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.application.UEApplication
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NoticiasAppWidgetTest {

    @Test
    fun widgetListShowsTheCoverItemsAndATapOpensTheNews() {
        TestMaster.load()
        val app = UEApplication.getInstance()
        // Registers a NoticiasAppWidget instance with the shadow AppWidgetManager, using the
        // widget's layout.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(NoticiasAppWidget::class.java, R.layout.noticias_app_widget)

        // The factory is made from an empty intent, and its lifecycle is driven by hand: onCreate,
        // then onDataSetChanged to load the rows.
        val factory = Robolectric.buildService(NoticiasWidgetService::class.java).create().get().onGetViewFactory(Intent())
        factory.onCreate()
        factory.onDataSetChanged()
        assertEquals(18, factory.count)
        // the list's adapter marks its rows as collection items (FLAG_WIDGET_IS_COLLECTION_CHILD)
        val views = factory.getViewAt(0).also { RemoteViews::class.java.getMethod("addFlags", Int::class.java).invoke(it, 2) }
        // apply inflates the RemoteViews into a real view, whose root must be the TextView showing
        // the headline.
        val row = views.apply(app, FrameLayout(app)) as TextView
        assertEquals("El equipo vuelve a los entrenamientos con dos novedades en la convocatoria", row.text.toString())

        // the row's fill-in intent, as the launcher merges it into the list's template
        val response = row.getTag(Class.forName("com.android.internal.R\$id").getField("fillInIntent").getInt(null))
        val fillIn = response.javaClass.getDeclaredField("mFillIntent").apply { isAccessible = true }.get(response) as Intent
        // The extras are copied into a fresh intent carrying WIDGET_ITEM_CLICK, and onReceive
        // handles it directly.
        NoticiasAppWidget().onReceive(app, Intent(NoticiasAppWidget.WIDGET_ITEM_CLICK).putExtras(fillIn))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(CMSSingleDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("https://www.sportsdaily.example/futbol/primera/2026/12/15/vuelta-entrenamientos.html", opened.getStringExtra("arg_url_cms_item"))
    }

    @Test
    fun aRefreshThatCannotFetchTheMenuKeepsTheNewsShown() {
        TestMaster.load()
        val app = UEApplication.getInstance()
        val factory = Robolectric.buildService(NoticiasWidgetService::class.java).create().get().onGetViewFactory(Intent())
        factory.onCreate()
        factory.onDataSetChanged()
        assertEquals(18, factory.count)
        // the next refresh gets no menu, as with the network down
        UEMaster.getMaster(app).edition!!.urlMenu = "https://cdn.example/menu/no-menu-android.json"
        factory.onDataSetChanged()
        // The count is unchanged, so the failed refresh did not clear the rows.
        assertEquals(18, factory.count)
    }
}
