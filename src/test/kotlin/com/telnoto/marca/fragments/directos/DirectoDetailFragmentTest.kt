/*
 * Tests the live event detail screens in two ways. Some go end to end: they start the app, tap an
 * event in a list and build the CMSSingleDetailActivity from the queued intent. Others use
 * LiveHost: they parse the stored event JSON (edited per test by a string replacement), set it as
 * the host's live event, add DirectoFutbolFragment or DirectoFutbolAlineacionesFragment, and read
 * the texts under a view id. The until helper polls with AppDriver.settle until a condition holds,
 * and fails with the texts it saw. The sport and cells fields are read by show, so a test sets
 * them before calling it. Screens holding the line-ups' timer are destroyed at the end.
 */
package com.telnoto.marca.fragments.directos

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.activities.directos.PlayerDetailActivity
import com.telnoto.marca.datatypes.directos.Comentario
import com.telnoto.marca.fragments.SportsScreen
import com.telnoto.marca.fragments.marcadores.tapRow
import com.telnoto.marca.interfaces.OnActionBarTitleChangeListener
import com.telnoto.marca.interfaces.OnDirectosInteractionListener
import com.telnoto.marca.parser.directos.detalle.LivesDetailParser
import com.telnoto.marca.views.AlignmentPlayerView
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoMotor
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores.StatisticsMotoCyclist
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.TimesMotorViewHolder
import com.ue.projects.framework.ueeventosdeportivos.parser.directos.DirectosEventParser
import com.ue.projects.framework.uemenu.UEMenuManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.android.controller.ActivityController
import java.io.File

/** Host that holds the live event, as DirectoDetailFragment does for its content fragment. */
class LiveHost : AppCompatActivity(), OnDirectosInteractionListener, OnActionBarTitleChangeListener {
    /**
     * The event that the hosted fragments read through onGetDirecto and replace through
     * onSetDirecto. show and lineups set it before adding a fragment.
     */
    var live: EventoDeportivo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the AppCompat views inflated afterwards
        // resolve their attributes.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
    override fun onGetDirecto() = live
    override fun onSetDirecto(live: EventoDeportivo?) { this.live = live }
    override fun getCronicaUrl(): String? = null
    override fun onActionBarTitleChanged(title: String?) {}
}

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h1600dp")
class DirectoDetailFragmentTest {
    /**
     * The event's URL, passed to DirectoFutbolFragment.newInstance in show; its stored response is
     * the file read below.
     */
    private val url = "https://api.deportes.example/sports/v1/events/01_0_2026_1_15_e2/full"
    private val json = File("stubs/server/content/api.deportes.example/sports/v1/events/01_0_2026_1_15_e2/full").readText()

    /**
     * Tries up to 60 times: each time it settles by 5, reads the texts under a fresh v() and
     * returns them as soon as cond holds. The return inside repeat's inline lambda leaves until
     * itself. If the condition never holds, error() fails the test with the last texts.
     */
    private fun until(v: () -> View, cond: (List<String>) -> Boolean): List<String> {
        repeat(60) { AppDriver.settle(5); AppDriver.texts(v()).let { if (cond(it)) return it } }
        error(AppDriver.texts(v()).toString())
    }

    /** The detail screen of the live match tapped in the live events list. */
    private fun openLive(): ActivityController<CMSSingleDetailActivity> {
        // Starts the app so that SportsScreen can open the "directos" section inside it.
        AppDriver.start()
        val list = SportsScreen.open(SportsScreen.item("directos")) { "Real Meseta" in SportsScreen.texts(it) }
        val rows = list.requireView().findViewById<RecyclerView>(R.id.directos_list)
        // The tap goes on the RecyclerView item that contains the "Real Meseta" text, not on the
        // text view itself.
        rows.findContainingItemView(AppDriver.find(rows, "Real Meseta")!!)!!.performClick()
        // Returns the controller, not the activity, so the caller can destroy the screen at the
        // end.
        return Robolectric.buildActivity(CMSSingleDetailActivity::class.java, shadowOf(list.requireActivity()).nextStartedActivity).setup()
    }

    @Test
    fun liveMatchTappedInTheListShowsNarrationLineupsAndPlayer() {
        val screen = openLive()
        val detail = screen.get()
        // Waits for the goal commentary, which is the last thing checked to appear, before reading
        // the header.
        val texts = until({ detail.window.decorView }) { "¡Gol del Unión Costa! Marcos Peña remata de cabeza un córner." in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Unión Costa", "1 - 1", "Real Meseta", "Javier Soler")))
        // Tab 1 holds the line-ups; the field is looked up again on each poll, since the tab may
        // replace its views.
        detail.findViewById<TabLayout>(R.id.directo_detalle_futbol_tab_layout).getTabAt(1)!!.select()
        val field = { detail.findViewById<View>(R.id.directo_detalle_futbol_alineacion_recycler_view) }
        val lineups = until(field) { "Iker Sanz" in it }
        assertTrue(lineups.containsAll(listOf("Marcos Peña", "Víctor Lago", "Gonzalo Vera")))
        // Walks up from the player's name to the AlignmentPlayerView that holds the click; first
        // throws if there is none.
        generateSequence(AppDriver.find(field(), "Marcos Peña")) { it.parent as? View }
            .first { it is AlignmentPlayerView }.performClick()
        val player = Robolectric.buildActivity(PlayerDetailActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // profile and match stats of the tapped player: his 3 shots of the team's 8, minutes 60
        val shown = AppDriver.texts(player.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Marcos Peña", "9", "182", "España", "3/8", "60")))
        screen.destroy() // stops the line-ups' timer
    }

    @Test
    fun finishedMatchTappedInACompetitionsResultsShowsItsScoreAndNarration() {
        AppDriver.start()
        // The results list shows the finished match, and tapRow opens it in
        // CMSSingleDetailActivity.
        val results = SportsScreen.open(SportsScreen.item("primera-resultados")) { "Finalizado" in SportsScreen.texts(it) }
        tapRow(results.requireView(), "Finalizado")
        val screen = Robolectric.buildActivity(CMSSingleDetailActivity::class.java, shadowOf(results.requireActivity()).nextStartedActivity).setup()
        val texts = until({ screen.get().window.decorView }) { "El Deportivo Sierra sentencia con el segundo gol." in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Deportivo Sierra", "2 - 0", "Unión Costa", "Final del partido.")))
        screen.destroy()
    }

    @Test
    fun grandPrixTappedInTheAgendaShowsItsNarrationAndClassification() {
        val main = AppDriver.start()
        // Goes to the live tabs through the menu item with id "tabs-directos", then taps the first
        // clickable ancestor of the "Agenda" text.
        main.onMenuItemSelected(UEMenuManager.getInstance().getMenuFromId("tabs-directos")!!)
        AppDriver.settle()
        generateSequence(AppDriver.find(main.findViewById(R.id.container), "Agenda")) { it.parent as? View }.first { it.isClickable }.performClick()
        until({ main.findViewById(R.id.container) }) { "Real Meseta" in it }
        // The grand prix row is scrolled to at the last position, so that the RecyclerView binds
        // it before the tap.
        main.findViewById<RecyclerView>(R.id.ed_results_calendar__rv__items).run { scrollToPosition(adapter!!.itemCount - 1) }
        AppDriver.settle()
        tapRow(main.findViewById(R.id.container), "Gran Premio del Puerto - Circuito del Puerto")
        val screen = Robolectric.buildActivity(CMSSingleDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val texts = until({ screen.get().window.decorView }) { "Marco Llano mantiene el liderato a mitad de carrera." in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Gran Premio del Puerto", "Marco Llano")))
        screen.destroy()
    }

    @Test
    fun grandPrixClassificationRowWithABlankGapShowsItsDriver() {
        val parent = android.widget.FrameLayout(androidx.appcompat.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        // The holder is built on a themed, parentless FrameLayout and bound directly, with no
        // screen or feed.
        val holder = TimesMotorViewHolder.onCreate(parent)
        // the second driver of a race whose feed leaves his gap blank
        val racer = Piloto("p2", "Iván Roca").apply {
            equipo = EquipoMotor("e2", "Motores Sur")
            // tiempo is one space, so the gap is blank but not empty; the test passes if the team
            // name is still bound.
            estadisticas = StatisticsMotoCyclist(puesto = "2", tiempo = " ")
        }
        // Binds position 2 with the racer; the other arguments are fixed values that the assertion
        // does not read.
        holder.onBind(2, racer, "1", 11)
        assertEquals("Motores Sur", holder.itemView.findViewById<TextView>(R.id.directo_detalle_motor_clasificacion_item_equipo).text.toString())
    }

    @Test
    fun statsTabShowsEachStatWithBothTeamsValues() {
        val screen = openLive()
        val detail = screen.get()
        until({ detail.window.decorView }) { "Real Meseta" in it }
        // Tab 2 holds the statistics list.
        detail.findViewById<TabLayout>(R.id.directo_detalle_futbol_tab_layout).getTabAt(2)!!.select()
        val stats = until({ detail.findViewById(R.id.directo_detalle_futbol_estadisticas_listview) }) { "Remates" in it }
        val i = stats.indexOf("Remates") // a row: home value, name, away value
        // The first two texts are the possession pair. With "Remates" at index i, subList(i - 1, i
        // + 2) is the row: home 8, the name, away 6. Together the expected list is 55%, 45%, 8,
        // Remates, 6.
        assertEquals(stats.toString(), listOf("55%", "45%", "8", "Remates", "6"), stats.take(2) + stats.subList(i - 1, i + 2))
        // a pull on the list reloads the match, which stops the spinner
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // The spinner is switched on by hand, so that the test can watch the reload switch it off.
        val pull = detail.findViewById<SwipeRefreshLayout>(R.id.directo_detalle_futbol_estadisticas_refresh_container).apply { isRefreshing = true }
        all(detail.supportFragmentManager).filterIsInstance<DirectoFutbolEstadisticasFragment>().single().onRefresh()
        // Settles only while the spinner is still on, up to 60 rounds; the next line fails if it
        // never stops.
        repeat(60) { if (pull.isRefreshing) AppDriver.settle(5) }
        assertFalse(pull.isRefreshing)
        screen.destroy()
    }

    /** Unified sport code to set on the parsed event, when not null. */
    private var sport: Int? = null

    /** Cells to add to the first commentary of the parsed narration. */
    private var cells: List<Paragraph> = emptyList()

    /** Texts under [id] of the content fragment of the event parsed from the sample with [edit] applied. */
    private fun show(id: Int, edit: (String) -> String): List<String> {
        // Each call applies edit to the unchanged sample, so one test can show several states of
        // it one after another.
        val body = edit(json)
        val rules = File("stubs/server/content/apps-cdn.example/reglas/parser_cronicas_android_v2.json").readText()
        val host = Robolectric.buildActivity(LiveHost::class.java).setup().get()
        // The event is parsed from the edited body; its narration is parsed with the stored
        // chronicle rules. getSportEvent returning null makes !! throw.
        host.live = DirectosEventParser.getSportEvent(body)!!.apply {
            narracion = LivesDetailParser.getInstance(LivesDetailParser.TypeService.JSON).parseNarration(body, rules, false, false)
            // The sport field is applied only when a test has set it; otherwise the parsed code is
            // kept.
            sport?.let { codigoDeporteUnificado = it }
            // The extra cells go after the first commentary's own text; the cast and texto!! throw
            // if that commentary is not a Comentario with text.
            if (cells.isNotEmpty()) (narracion.comentarios[0] as Comentario).texto!!.addAll(cells)
        }
        // commitNow adds the fragment at once, so its views exist before the settle and the read.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DirectoFutbolFragment.newInstance(url, null)).commitNow()
        AppDriver.settle(5)
        return AppDriver.texts(host.findViewById(id))
    }

    @Test
    fun headerShowsTheDateBeforeTheMatchTheScoreDuringItAndTheStateAfter() {
        val header = R.id.directo_detalle_futbol_header_container
        // Builds an edit that swaps the live status object for another. For example, state(0, "Sin
        // comenzar") turns {"id":7,"name":"En directo"} into {"id":0,"name":"Sin comenzar"}. The
        // unedited sample is therefore the live case.
        val state = { id: Int, name: String -> { s: String -> s.replace("{\"id\":7,\"name\":\"En directo\"}", "{\"id\":$id,\"name\":\"$name\"}") } }
        val before = show(header, state(0, "Sin comenzar"))
        assertEquals(listOf("Unión Costa", "14 Dec - 18:30", "Canal Deportes", "Real Meseta"), before)
        val live = show(header) { it }
        // During the match the header shows two blank texts between the score and the channel; the
        // lists compare exactly, including these.
        assertEquals(listOf("Unión Costa", "1 - 1", "", "", "Canal Deportes", "Real Meseta"), live)
        val after = show(header, state(2, "Finalizado"))
        assertEquals(listOf("Unión Costa", "1 - 1", "Finalizado", "Real Meseta"), after)
    }

    @Test
    fun handballMatchWithNoTabsOpensWithoutACrash() {
        sport = 6 // handball: the new format gives it no tabs
        assertTrue(show(R.id.directo_detalle_futbol_header_container) { it }.isNotEmpty())
    }

    @Test
    fun narrationWithoutCommentariesShowsItsEmptyState() {
        // Every commentary is removed by replacing the array with an empty one. The greedy .* runs
        // to the last ] on that line of the JSON.
        val texts = show(android.R.id.content) { it.replace(Regex("\"commentaries\":\\[.*]"), "\"commentaries\":[]") }
        assertTrue(texts.toString(), RuntimeEnvironment.getApplication().getString(R.string.error_datos_directo) in texts)
    }

    @Test
    fun keyPointsWithTwoOrderedListsKeepTheTextAfterTheSecondList() {
        // The paragraph is a key points cell whose HTML text has two ordered lists, with plain
        // text before, between and after them.
        cells = listOf(Paragraph(1, null, mutableListOf(ElementClaves(texts = mutableListOf(
            "Antes del descanso:<ol><li>Presión alta</li></ol>Tras el descanso:<ol><li>Repliegue</li></ol>Cierre del partido."
        )))))
        // Joining the texts lets the test look for each fragment of the key points text anywhere
        // in them.
        val texts = show(android.R.id.content) { it }.joinToString("\n")
        assertTrue(texts, "Repliegue" in texts && "Cierre del partido." in texts)
    }

    /** Names at the end of the line-ups tab of the sample with [edit] applied, once [name] shows. */
    private fun lineups(name: String, edit: (String) -> String): List<String> {
        // Keeps the controller so that the screen can be destroyed after reading.
        val screen = Robolectric.buildActivity(LiveHost::class.java).setup()
        val body = edit(json)
        val host = screen.get()
        // The cast throws if the edited body is not parsed as a football match. Statistics and
        // line-ups are parsed into the same object before the fragment reads it.
        host.live = (DirectosEventParser.getSportEvent(body) as PartidoFutbol).apply {
            DirectosEventParser.parseEstadisticasFutbol(host, body, this)
            DirectosEventParser.parseAlineacion(body, this)
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DirectoFutbolAlineacionesFragment.newInstance("Alineaciones")).commitNow()
        val field = { host.findViewById<RecyclerView>(R.id.directo_detalle_futbol_alineacion_recycler_view) }
        // On every poll the list is scrolled to its last item, so that names at the end get bound.
        // The names returned are the ones shown after that scroll.
        val names = until({ field().also { v -> v.adapter?.let { v.scrollToPosition(it.itemCount - 1) } } }) { name in it }
        screen.destroy() // stops the line-ups' timer
        return names
    }

    @Test
    fun lineupsWithADashedFormationShowBothTeams() {
        // The sample's "433" formation is rewritten with dashes; both teams' players must still
        // appear.
        val names = lineups("Gonzalo Vera") { it.replace("\"formationTeam\":\"433\"", "\"formationTeam\":\"4-3-3\"") }
        assertTrue(names.toString(), names.containsAll(listOf("Víctor Lago", "Carlos Díaz")))
    }

    @Test
    fun liveNarrationTimeEndingInZIsShownInTheLocalZone() {
        val zone = java.util.TimeZone.getDefault()
        // Europe/Madrid is one hour ahead of UTC in January, so 20:00Z should format as 21:00.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Madrid"))
        try {
            val item = com.telnoto.marca.datatypes.noticias.DirectoNoticiaItem(publishedAt = "2026-01-15T20:00:00.000Z")
            assertEquals("21:00", item.getFormatPublishedAt("HH:mm"))
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }
}
