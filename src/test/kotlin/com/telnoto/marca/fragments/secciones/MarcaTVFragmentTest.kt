package com.telnoto.marca.fragments.secciones

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.TestServer
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.parser.MenuParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MarcaTVFragmentTest {

    /** Stands for the main screen, which hosts the TV section and is told when it attaches. */
    class Host : AppCompatActivity(), MarcaTVFragment.OnMarcaTVInteractionListener {
        var attached: MenuItem? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.container })
        }
        override fun onMarcaTVFragmentAttached(pos: MenuItem?) { attached = pos }
    }

    @Test
    fun tvSectionOpensWithTheVideosOfItsMenuItem() {
        TestServer.ensureStarted()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val tv = MenuParser.getMenuFromJSON(File("stubs/server/content/cdn.example/menu/menu-android.json").readText(), Utils.getMenuWhiteList(host))
            .items.first { it.id == "tv" }
        host.supportFragmentManager.beginTransaction().replace(R.id.container, MarcaTVFragment.newInstance(tv)).commitNow()
        assertEquals("tv", host.attached!!.id)
        val list = host.findViewById<RecyclerView>(R.id.marcatv_list)
        var loaded = false
        repeat(100) { if (!loaded) { shadowOf(Looper.getMainLooper()).idle(); loaded = list.adapter?.itemCount == 3; Thread.sleep(100) } }
        assertTrue(loaded)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("La rueda de prensa del técnico", second.findViewById<TextView>(R.id.marcatv_item_titulo).text.toString())
    }
}
