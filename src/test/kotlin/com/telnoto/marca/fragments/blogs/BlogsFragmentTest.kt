/*
 * Drives the app's blogs screens under Robolectric through the AppDriver helpers and checks what
 * each screen shows. The first two tests take the same path: they start the main screen, open the
 * blogs list, tap a blog and build the BlogDetailActivity that the tap started. From there, one
 * test opens a post and reads the cells of its PostDetailFragment adapter. The other test taps the
 * save action and then reads the saved list. The third test binds one cover block straight to a
 * view holder, with no activity. Every step that changes the screen is followed by
 * AppDriver.settle before any views are read.
 */
package com.telnoto.marca.fragments.blogs

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.activities.ConfigBaseActivity
import com.telnoto.marca.activities.blogs.BlogDetailActivity
import com.telnoto.marca.datatypes.blogs.BlogItem
import com.telnoto.marca.datatypes.portadilla.MarcaBlogsCMSItem
import com.telnoto.marca.holders.portadillas.blog.BlogPortadillaItemViewHolder
import com.ue.projects.framework.uecmsparser.datatypes.CMSList
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** The blogs section lists the feed's blogs; a blog opens its posts, a post its text, which a logged-in reader saves. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BlogsFragmentTest {

    /**
     * Finds the view showing text under root and walks up its parents until one has a click
     * listener, then clicks it and settles. If the text is missing, or no ancestor has a listener,
     * row ends as null and the !! throws.
     */
    private fun tap(root: View, text: String) {
        var row: View? = AppDriver.find(root, text)
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        AppDriver.settle()
    }

    @Test
    fun blogOpensItsPostsAndAPostItsText() {
        val main = AppDriver.start()
        // Robolectric keeps started intents in a queue, and each nextStartedActivity read takes
        // one off it. Draining the intents queued during start-up means the read after the tap
        // gets the blog detail's intent.
        while (shadowOf(main.application).nextStartedActivity != null) Unit
        // AppDriver.open returns the texts shown for the "listado_blogs" section, and the
        // assertion prints them on failure.
        val texts = AppDriver.open(main, "listado_blogs")
        assertTrue(texts.toString(), texts.containsAll(listOf("La pizarra", "El once ideal de la jornada", "Ana Ruiz", "Desde la canasta")))
        tap(main.window.decorView, "La pizarra")
        // Robolectric records the intent but launches nothing, so the test builds the detail
        // activity itself from the intent the blog tap queued.
        val blog = Robolectric.buildActivity(BlogDetailActivity::class.java, shadowOf(main.application).nextStartedActivity).setup().get()
        AppDriver.settle()
        assertTrue(AppDriver.texts(blog.window.decorView).containsAll(listOf("El once ideal de la jornada", "14/12/2026", "Las claves del derbi", "13/12/2026")))
        tap(blog.window.decorView, "Las claves del derbi")
        // The post tap shows a PostDetailFragment inside the blog activity; single() fails if
        // there is none or more than one.
        val post = blog.supportFragmentManager.fragments.filterIsInstance<PostDetailFragment>().single()
        // Copies every adapter item in position order, so the title and text cells can be picked
        // out by type.
        val cells = (0 until post.adapter.itemCount).map { post.adapter.getItem(it) }
        assertEquals("Las claves del derbi", cells.filterIsInstance<ElementTitulo>().single().titulo)
        // texto!! throws on a text cell with a null texto that is reached before a match.
        assertTrue(cells.filterIsInstance<ElementTexto>().any { "Presión alta y juego por bandas." in it.texto!! })
    }

    /** A logged-in reader saves a post from its toolbar and finds it under "Guardados". */
    @Test
    fun loggedInReaderSavesAPostAndFindsItSaved() {
        val main = AppDriver.start()
        // Logs in before the section opens, so that the post's save action is used by a logged-in
        // reader.
        AppDriver.logIn(main, "blogs@correo.example", "clave-blogs-1")
        while (shadowOf(main.application).nextStartedActivity != null) Unit
        AppDriver.open(main, "listado_blogs")
        tap(main.window.decorView, "La pizarra")
        val blog = Robolectric.buildActivity(BlogDetailActivity::class.java, shadowOf(main.application).nextStartedActivity).setup().get()
        AppDriver.settle()
        tap(blog.window.decorView, "El once ideal de la jornada")
        // R.id.action_fav is looked up from the blog activity's window, where the open post's
        // toolbar sits.
        blog.findViewById<View>(R.id.action_fav).performClick()
        AppDriver.settle()
        AppDriver.open(main, "favoritos")
        // This intent is taken from the main activity's own shadow, not the application's, because
        // the "favoritos" section is started from main.
        val saved = Robolectric.buildActivity(ConfigBaseActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppDriver.settle()
        val texts = AppDriver.texts(saved.window.decorView)
        assertTrue(texts.toString(), "El once ideal de la jornada" in texts)
    }

    /** The cover's blogs block shows each blog's title. */
    @Test
    fun coverBlogsBlockShowsEachBlogsTitle() {
        // A themed context lets the holder's layout resolve the app theme's attributes when it
        // inflates into this parent.
        val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val holder = BlogPortadillaItemViewHolder.onCreate(parent, null)
        // The block has one BlogItem, so the container in the next lines should hold exactly one
        // row.
        val block = MarcaBlogsCMSItem().apply { blogsList = CMSList().apply { add(BlogItem().apply { titulo = "La pizarra" }) } }
        holder.onBindViewHolderBlogsItem(holder, block)
        // Child 0 is the row bound for the single blog of the block.
        val row = holder.itemView.findViewById<ViewGroup>(R.id.itemPortadillaBlogsContainer).getChildAt(0)
        val title = row.findViewById<TextView>(R.id.ue_cms_list_item_title)
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals("La pizarra", title.text.toString())
    }
}
