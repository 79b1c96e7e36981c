/*
 * Drives the app's home screen under Robolectric and opens menu sections the way the drawer would,
 * checking what each shows and which screens or intents it leads to. Every test begins with
 * start(), which empties the queue of started activities so that
 * shadowOf(main).nextStartedActivity later yields only what the test's own steps started.
 * Robolectric records started activities instead of launching them, so when a section opens a
 * separate screen the test builds that activity from the recorded intent and drives it. Content
 * loaded in the background is awaited by polling: the test settles in short steps until an
 * expected text appears, then asserts on the list of visible texts.
 */
package com.telnoto.marca.fragments

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.activities.ConfigBaseActivity
import com.telnoto.marca.activities.ConfiguracionAparienciaActivity
import com.telnoto.marca.activities.EditionConfigActivity
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.activities.MarcaRegistroActivity
import com.telnoto.marca.data.database.favoritos.DatabaseNoticias
import com.telnoto.marca.fragments.ajustes.ConfiguracionAparienciaPantallaFragment
import com.telnoto.marca.fragments.ajustes.DebugModeFragment
import com.telnoto.marca.fragments.detalles.NoticiaDetailFragment
import com.telnoto.marca.fragments.dialogs.ElClubDialogFragment
import com.telnoto.marca.fragments.dialogs.TutorialDialogFragment
import com.telnoto.marca.fragments.marcadores.AndroidRetrofitPlatform
import com.telnoto.marca.fragments.marcadores.MatchDayCalendarFragment
import com.telnoto.marca.fragments.marcadores.rows
import com.telnoto.marca.fragments.marcadores.tapRow
import com.telnoto.marca.fragments.marcamotor.MarcaMotorFragment
import com.telnoto.marca.fragments.myteam.MyTeamFragment
import com.telnoto.marca.fragments.myteam.MyTeamPortadillaListFragment
import com.telnoto.marca.fragments.myteam.MyTeamResultFragment
import com.telnoto.marca.fragments.mysection.FragmentMySection
import com.telnoto.marca.fragments.savednews.SavedNewsFragment
import com.telnoto.marca.fragments.secciones.TodayCoverFragment
import com.telnoto.marca.fragments.web.EmbeddedWebView
import com.telnoto.marca.ui.fragments.SettingsFragment
import com.ue.projects.framework.uecmsparser.parsers.noticias.JSONCMSParser
import com.ue.projects.framework.uecoreeditorial.activities.UEFaqActivity
import com.ue.projects.framework.uemenu.UEMenuManager
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.ueregistro.fragments.FragmentTabsRegister
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.util.Collections

/** Sections of the menu opened from the home screen as the drawer does. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MenuSectionsTest {

    /**
     * Clears the intents queued while the app started, so the first nextStartedActivity read in a
     * test comes from that test's own steps.
     */
    private fun start() = AppDriver.start().also { shadowOf(it).clearNextStartedActivities() }

    /**
     * Opens the section whose menu type is tipo and returns the last fragment of type F in the
     * activity's fragment list, so when several such fragments are present the last one in the
     * list is the one checked.
     */
    private inline fun <reified F : Fragment> section(main: MainContainerActivity, tipo: String): F {
        AppDriver.open(main, tipo)
        return main.supportFragmentManager.fragments.filterIsInstance<F>().last()
    }

    /**
     * requireView throws if the fragment has no view yet, which fails the test at that point
     * rather than returning an empty list.
     */
    private fun texts(f: Fragment) = AppDriver.texts(f.requireView())

    /**
     * Clicks the view with this id under view, then calls AppDriver.settle before the caller's
     * next check; an id absent from view makes the call throw.
     */
    private fun tap(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        AppDriver.settle()
    }

    @Test
    fun mySectionAsksALoggedOutUserToLogIn() {
        val main = start()
        val mine = section<FragmentMySection>(main, "mi_mundo")
        // The failure message is the full text list, so a missing prompt shows what the screen
        // held instead.
        assertTrue(texts(mine).toString(), main.getString(R.string.my_section_title_no_register_user) in texts(mine))
        tap(mine.requireView(), R.id.my_section_empty_btn_config)
        // The empty-state button must start registration for a result: only the for-result queue
        // is read, and without such a start it returns null and the test fails.
        assertEquals(MarcaRegistroActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun savedNewsListsANewsSavedFromItsDetail() {
        val main = start()
        // Reads one article's JSON from the content files; both the parsed item and this raw text
        // are handed to the favourites table below.
        val json = File("stubs/server/content/www.sportsdaily.example/futbol/primera/2026/12/14/golazo-falta-ultimo-minuto.json").readText()
        // The double bang fails the test at once if the parser returns no item.
        val item = JSONCMSParser(true, false).parseItem(json, null, null)!!
        // The title is expected in the saved list afterwards, so this toggle_fav call must leave
        // the item saved.
        DatabaseNoticias.toggle_fav(main, DatabaseNoticias(main), item, json, null)
        AppDriver.open(main, "favoritos")
        // The favourites entry starts a separate ConfigBaseActivity, which the test builds and
        // sets up from the recorded intent.
        val screen = Robolectric.buildActivity(ConfigBaseActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppDriver.settle()
        // single() fails if that screen holds no SavedNewsFragment or more than one.
        val saved = screen.supportFragmentManager.fragments.filterIsInstance<SavedNewsFragment>().single()
        assertTrue(texts(saved).toString(), item.titulo in texts(saved))
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp", shadows = [AndroidRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
    fun myTeamShowsTheNewsAndMatchesOfTheTeamChosen() {
        // The 3000dp-tall screen configured above lets each RecyclerView lay out all its rows,
        // since rows past the visible height are not created; retrofit2 is instrumented so the
        // AndroidRetrofitPlatform shadow can apply to its classes.
        val main = start()
        val team = section<MyTeamFragment>(main, "miequipo")
        val teams = team.requireView().findViewById<RecyclerView>(R.id.elige_equipo_container)
        // The picker lists exactly these two teams in this order, so child 0, clicked next, is
        // Club Norte.
        assertEquals(listOf("Club Norte", "Club Sur"), AppDriver.texts(teams))
        teams.getChildAt(0).performClick()
        AppDriver.settle()
        assertEquals("Club Norte", team.requireView().findViewById<TextView>(R.id.mi_equipo_header).text.toString())
        // The team's news list is found in MyTeamFragment's child fragment manager, not the
        // activity's.
        val news = team.childFragmentManager.fragments.filterIsInstance<MyTeamPortadillaListFragment>().single()
        assertTrue(texts(news).toString(), "Las claves tácticas del derbi: así planea el técnico cerrar la banda derecha" in texts(news))
        assertEquals(listOf("Noticias", "Resultados"), AppDriver.texts(team.requireView().findViewById(R.id.mi_equipo_segmented)))
        // the results tab: each competition's header, then its matches (date row dropped, kick-off time as hh:mm)
        fun results(): View {
            // Each call taps the Resultados tab and polls up to 60 single settle steps until a
            // FINALIZADO row shows; if none ever shows, the loop just ends and the assertion that
            // follows reports the rows.
            tap(team.requireView(), R.id.mi_equipo_resultados)
            val list = team.childFragmentManager.fragments.filterIsInstance<MyTeamResultFragment>().single().requireView()
            repeat(60) { if ("FINALIZADO" !in rows(list)) AppDriver.settle(1) }
            return list
        }
        // The first pattern drops rows of three space-free words with two digits in the middle;
        // the second turns any bare two-digit:two-digit text into hh:mm, so expected lists hold
        // whatever hour the device shows.
        fun shown(list: View) = rows(list).filterNot { it.matches(Regex("\\S+ \\d\\d \\S+")) }.map { if (it.matches(Regex("\\d\\d:\\d\\d"))) "hh:mm" else it }
        val norte = results()
        // Worked order for Club Norte: header Copa, then Unión Costa, Club Norte, FINALIZADO, 0 -
        // 3; header Primera División with a played match ending 2 - 1 and an unplayed one showing
        // hh:mm and its channel in place of state and score.
        assertEquals(listOf("Copa", "Unión Costa", "Club Norte", "FINALIZADO", "0 - 3", "Primera División", "Club Norte", "Club Sur", "FINALIZADO", "2 - 1",
            "Deportivo Sierra", "Club Norte", "hh:mm", "Canal Deportes"), shown(norte))
        // Tapping the 2 - 1 row starts the match detail screen, built just below from the recorded
        // intent.
        tapRow(norte, "2 - 1")
        val detail = Robolectric.buildActivity(CMSSingleDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // any stops at the first of at most 60 rounds, each of five settle steps, in which the
        // detail shows both teams, the score and the closing line.
        assertTrue((0 until 60).any { AppDriver.settle(5); AppDriver.texts(detail.window.decorView).containsAll(listOf("Club Norte", "2 - 1", "Club Sur", "Final del partido: el Club Norte gana el derbi.")) })
        // The edit action goes straight to the fragment through a RoboMenuItem; the same picker
        // list, still held in teams, then takes the click on its second row, Club Sur.
        team.onOptionsItemSelected(RoboMenuItem(R.id.action_edit_my_team))
        teams.getChildAt(1).performClick()
        AppDriver.settle()
        // With Club Sur chosen the Copa block is gone, as Club Sur is not in that match, and the
        // unplayed match becomes Club Sur against Real Meseta.
        assertEquals(listOf("Primera División", "Club Norte", "Club Sur", "FINALIZADO", "2 - 1", "Club Sur", "Real Meseta", "hh:mm", "Canal Deportes"), shown(results()))
    }

    @Test
    fun todayCoverShowsThePrintCoverAndSharesIt() {
        val main = start()
        val cover = section<TodayCoverFragment>(main, "marcaportada")
        // A BitmapDrawable in the cover image shows that a decoded bitmap, not some other
        // drawable, was set.
        assertTrue(cover.requireView().findViewById<ImageView>(R.id.marca_portada_hoy_imagen).drawable is BitmapDrawable)
        // The share action is sent directly to the fragment through a RoboMenuItem.
        cover.onOptionsItemSelected(RoboMenuItem(R.id.action_share))
        AppDriver.settle()
        val share = shadowOf(main).nextStartedActivity
        // The cover leaves as an ACTION_VIEW intent whose data is a content URI under the app's
        // provider authority.
        assertEquals(Intent.ACTION_VIEW, share.action)
        assertEquals("com.telnoto.marca.provider", share.data?.authority)
    }

    @Test
    fun tvScheduleShowsItsEventsWithTheirHours() {
        // The result of open is used here as the section's list of texts, so no fragment lookup is
        // needed.
        val texts = AppDriver.open(start(), "agendatv")
        assertTrue(texts.toString(), texts.containsAll(listOf("Derbi de la capital", "Jornada 12")))
        // The count runs over the whole list, so a third bare two-digit:two-digit time anywhere
        // fails the test, as does any text holding 2026.
        assertTrue(texts.toString(), texts.none { "2026" in it } && texts.count { it.matches(Regex("\\d\\d:\\d\\d")) } == 2)
    }

    @Test
    fun motorListsItsNewsAndFiltersByBrand() {
        val main = start()
        val motor = section<MarcaMotorFragment>(main, "marcaMotor")
        assertTrue(texts(motor).toString(), "En directo: el Club Baloncesto Norte y el Basket Levante, al límite" in texts(motor))
        // The brand button shows the filters; choosing position 1 of the first spinner must bring
        // up Marca Uno and leave Modelo Uno at position 1 of the second spinner.
        tap(motor.requireView(), R.id.marcamotor_marcas)
        motor.requireView().findViewById<Spinner>(R.id.spinner_a).setSelection(1)
        AppDriver.settle()
        assertTrue(texts(motor).toString(), "Marca Uno" in texts(motor))
        assertEquals("Modelo Uno", motor.requireView().findViewById<Spinner>(R.id.spinner_b).adapter.getItem(1))
    }

    @Test
    fun motorWhoseFilterFeedFailsStillListsItsNews() {
        val main = start()
        // The filter feed URL is changed on the menu item itself before the section opens, so the
        // fragment built from that item reads the other feed; its news must still list.
        UEMenuManager.getInstance().getMenuFromContentType("marcaMotor")!!.extras.putString("json_filtros", "https://www.sportsdaily.example/json/motor/sin-filtros.json")
        val motor = section<MarcaMotorFragment>(main, "marcaMotor")
        assertTrue(texts(motor).toString(), "En directo: el Club Baloncesto Norte y el Basket Levante, al límite" in texts(motor))
    }

    @Test
    fun motorLeftBeforeItsFiltersArriveClosesWithoutACrash() {
        val main = start()
        // onMenuItemSelected followed by executePendingTransactions adds the motor fragment
        // synchronously without idling the looper, so its filter request is still pending when
        // back is pressed.
        main.onMenuItemSelected(UEMenuManager.getInstance().getMenuFromContentType("marcaMotor")!!)
        main.supportFragmentManager.executePendingTransactions()
        // back before the motor's filter feed has come back
        main.onBackPressedDispatcher.onBackPressed()
        main.supportFragmentManager.executePendingTransactions()
        // Settling after the fragment is gone gives any pending filter work its chance to run; the
        // test passes only if nothing throws and no MarcaMotorFragment remains.
        AppDriver.settle()
        assertTrue(main.supportFragmentManager.fragments.none { it is MarcaMotorFragment })
    }

    @Test
    fun settingsRowsOpenAppearanceEditionsDebugAndFaq() {
        val main = start()
        val settings = section<SettingsFragment>(main, "ajustes")
        val view = settings.requireView()
        // The language label confirms the settings list was shown before its rows are tapped.
        assertTrue(texts(settings).toString(), main.getString(R.string.label_ajustes_idioma) in texts(settings))

        tap(view, R.id.ajustes_apariencia)
        // The controller is kept because after the dark-mode recreation below its get() returns
        // the new activity, while look still holds the old one.
        val lookScreen = Robolectric.buildActivity(ConfiguracionAparienciaActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val look = lookScreen.get()
        assertEquals(main.getString(R.string.ajustes_apariencia), look.findViewById<TextView>(R.id.toolbar_title_txt).text.toString())
        tap(look.window.decorView, R.id.apariencia_pantalla)
        // The screen-mode row puts ConfiguracionAparienciaPantallaFragment into the appearance
        // container.
        assertTrue(look.supportFragmentManager.findFragmentById(R.id.ue_apariencia_container) is ConfiguracionAparienciaPantallaFragment)

        tap(view, R.id.ajustes_idioma)
        // The language row opens the edition chooser, which must list España.
        val editions = Robolectric.buildActivity(EditionConfigActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppDriver.settle()
        assertTrue("España" in AppDriver.texts(editions.window.decorView))

        // The debug row is tapped only after five clicks on the logo; it opens the same activity
        // class as appearance, but with DebugModeFragment in its container.
        repeat(5) { view.findViewById<View>(R.id.logo_marca_ajustes).performClick() }
        tap(view, R.id.ajustes_debug)
        val debug = Robolectric.buildActivity(ConfiguracionAparienciaActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppDriver.settle()
        assertTrue(debug.supportFragmentManager.findFragmentById(R.id.ue_apariencia_container) is DebugModeFragment)

        AppDriver.open(main, "preguntas_frecuentes")
        // The FAQ controller is kept so the same screen can be read again after the theme change.
        val faq = Robolectric.buildActivity(UEFaqActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        AppDriver.settle()
        assertTrue("¿Cómo guardo una noticia para leerla después?" in AppDriver.texts(faq.get().window.decorView))

        // dark mode re-creates the open screens: the screen-mode page comes back titled with Oscuro checked, the FAQ with its entries
        ShadowChoreographer.setPaused(false) // Robolectric's recreate needs each new window drawn at once (the frame still pending first)
        // After one settle step the parent of the Oscuro label, the row around it, is clicked to
        // choose dark mode.
        AppDriver.settle(1)
        (AppDriver.find(look.window.decorView, "Oscuro")!!.parent as View).performClick()
        AppDriver.settle()
        // The choreographer is paused again once the recreation has run, undoing the switch made
        // for it.
        ShadowChoreographer.setPaused(true)
        val again = lookScreen.get()
        // A different instance shows the activity was recreated, not merely redrawn.
        assertTrue(again !== look)
        assertEquals(listOf(main.getString(R.string.ajustes_apariencia), "Usa el tema del sistema", "Automático", "Oscuro", "Claro"), AppDriver.texts(again.window.decorView))
        // In the Oscuro row the apariencia_switch view is visible, which is how the rebuilt page
        // marks the chosen mode.
        assertEquals(View.VISIBLE, (AppDriver.find(again.window.decorView, "Oscuro")!!.parent as View).findViewById<View>(R.id.apariencia_switch).visibility)
        // The FAQ, read through its kept controller, still lists its entry after the theme change.
        assertTrue("¿Cómo guardo una noticia para leerla después?" in AppDriver.texts(faq.get().window.decorView))
    }

    @Test
    fun socialNetworksAndAppsOpenFromTheirMenuEntries() {
        val main = start()
        // Builds a bare MenuItem whose id, action type and name are all tipo, hands it to the main
        // screen and returns the texts of the ConfigBaseActivity it starts.
        fun screen(tipo: String, url: String? = null): List<String> {
            main.onMenuItemSelected(MenuItem().apply { id = tipo; actionType = tipo; name = tipo; this.url = url })
            val screen = Robolectric.buildActivity(ConfigBaseActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            AppDriver.settle()
            return AppDriver.texts(screen.window.decorView)
        }
        assertTrue(screen("redes").containsAll(listOf("Instagram", "TikTok", "Telegram")))
        // The apps page is given the URL of its JSON list through the item's url.
        assertTrue("Sportsdaily Fantasy" in screen("conoce-apps", "https://apps.example/nuestras-apps.json"))
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp", shadows = [AndroidRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
    fun aNewsItemATeamsResultsAndAHandballRoundOpenFromTheirItems() {
        val main = start()
        // The article detail is checked by a line of its body.
        val news = section<NoticiaDetailFragment>(main, "noticia")
        assertTrue(texts(news).toString(), "La plantilla regresó al trabajo tras dos días de descanso." in texts(news))
        // the item's team (t1) plays the cup match, the other team does not
        val team = section<MyTeamResultFragment>(main, "resultadosEquipo")
        // Polls up to 60 settle steps for the cup score before checking.
        repeat(60) { if ("0 - 3" !in texts(team)) AppDriver.settle(1) }
        // indexOfSubList matches only when the four texts sit next to each other in this order, so
        // texts taken from different matches do not pass.
        assertTrue(texts(team).toString(), "Copa" in texts(team) && Collections.indexOfSubList(texts(team), listOf("Unión Costa", "Club Norte", "FINALIZADO", "0 - 3")) >= 0)
        val handball = section<MatchDayCalendarFragment>(main, "resultadosBalonmano")
        repeat(60) { if ("Club Valle" !in texts(handball)) AppDriver.settle(1) }
        // Each row is local team, goals, visitor, goals; the second is a 25 - 25 draw.
        for (row in listOf(listOf("Balonmano Puerto", "31", "Club Valle", "27"), listOf("Atlético Llano", "25", "Handbol Cumbre", "25")))
            assertTrue(texts(handball).toString(), Collections.indexOfSubList(texts(handball), row) >= 0)
    }

    @Test
    fun carsAndMotorbikesOfTheirLevel2MenuListTheirNews() {
        val main = start()
        // This id opens a level-2 menu in the main container, whose entries the loop below taps in
        // turn.
        main.onMenuItemSelected(UEMenuManager.getInstance().getMenuFromId("motor-coches-motos")!!)
        AppDriver.settle()
        for ((item, title) in listOf("Coches" to "Probamos el nuevo utilitario eléctrico: 400 kilómetros de autonomía real",
                "Motos" to "Las cinco motos de media cilindrada más vendidas del año")) {
            // Finds the entry's label, then climbs to the first ancestor with a click listener so
            // the click lands on the view that handles it; the double bang fails the test if the
            // label is absent.
            var row = AppDriver.find(main.findViewById(R.id.container), item)
            while (!row!!.hasOnClickListeners()) row = row.parent as View
            row.performClick()
            AppDriver.settle()
            // The cast fails the test if the entry did not put a MarcaMotorFragment in the
            // container.
            val motor = main.supportFragmentManager.findFragmentById(R.id.container) as MarcaMotorFragment
            repeat(60) { if (title !in texts(motor)) AppDriver.settle(1) }
            assertTrue(texts(motor).toString(), title in texts(motor))
            // Back returns to the level-2 menu so the next entry's label can be found in the
            // container.
            main.onBackPressedDispatcher.onBackPressed()
            AppDriver.settle()
        }
    }

    @Test
    @Config(shadows = [AndroidRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
    fun whatsNewShowsItsPagesAndTheAppAndContactItemsStartTheirIntents() {
        val main = start()
        AppDriver.open(main, "novedades_app")
        // The what's-new entry shows a dialog fragment, looked up by its tag.
        val news = main.supportFragmentManager.findFragmentByTag(TutorialDialogFragment.TAG) as TutorialDialogFragment
        val page = news.requireView()
        assertTrue(AppDriver.texts(page).toString(), AppDriver.texts(page).containsAll(listOf("Novedades de la app", "Tu equipo, primero")))
        tap(page, R.id.dialog_tutorial__btn__next)
        // On the second page the button reads the end string, so the next tap closes the dialog.
        assertTrue(AppDriver.texts(page).toString(), AppDriver.texts(page).containsAll(listOf("Guarda para después", main.getString(R.string.end))))
        tap(page, R.id.dialog_tutorial__btn__next)
        // Either flag is accepted, since the dismissal may still be under way or already complete.
        assertTrue(news.isRemoving || !news.isAdded)

        AppDriver.open(main, "link_app")
        // The app entry starts a view of a market details URI.
        assertEquals(Uri.parse("market://details?id=example.fantasy"), shadowOf(main).nextStartedActivity.data)
        AppDriver.open(main, "contacta_con_nosotros")
        val mail = shadowOf(main).nextStartedActivity
        // The contact entry starts ACTION_SENDTO with a mailto URI built from the contact_email
        // string.
        assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:" + main.getString(R.string.contact_email)), listOf(mail.action, mail.dataString))
    }

    @Test
    fun elClubAndNewslettersAskALoggedOutReaderToLogInAndLoadOnceLoggedIn() {
        val main = start()
        AppDriver.open(main, "newsletters")
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MarcaRegistroActivity::class.java.name, intent.component?.className)
        // The intent must carry GO_NEWSLETTER as true; the false default is what a missing extra
        // reads as.
        assertTrue(intent.getBooleanExtra("GO_NEWSLETTER", false))
        val registro = Robolectric.buildActivity(MarcaRegistroActivity::class.java, intent).setup().get()
        AppDriver.settle()
        // The registration screen built from that intent must show a FragmentTabsRegister.
        assertTrue(registro.supportFragmentManager.fragments.any { it is FragmentTabsRegister })

        AppDriver.open(main, "embeddedWebviewElClub")
        (main.supportFragmentManager.findFragmentByTag(ElClubDialogFragment.TAG) as ElClubDialogFragment).dismiss()
        // Logged out, El Club shows a dialog rather than the page; after it is dismissed the start
        // queue is cleared so the later lookup is not confused.
        AppDriver.settle()
        shadowOf(main).clearNextStartedActivities()
        AppDriver.logIn(main, "club42@mail.example", "Clave-42x")
        // Once logged in, the same entry adds the EmbeddedWebView, whose WebView must have last
        // loaded the club index page.
        val club = section<EmbeddedWebView>(main, "embeddedWebviewElClub")
        assertEquals("https://www.sportsdaily.example/club/index.html",
            shadowOf(club.requireView().findViewById<WebView>(R.id.embedded_web_view)).lastLoadedUrl)

        // logged in, newsletters lists the portal's; one subscribed (saved on leaving) shows subscribed when reopened
        fun newsletters(): MarcaRegistroActivity {
            // Each call clears earlier intents, opens the entry and builds the registration screen
            // it starts, settled before returning.
            shadowOf(main).clearNextStartedActivities()
            AppDriver.open(main, "newsletters")
            return Robolectric.buildActivity(MarcaRegistroActivity::class.java, shadowOf(main).nextStartedActivity).setup().get().also { AppDriver.settle() }
        }
        // Walks up from the Mercado de fichajes label; findViewById also searches descendants, so
        // the first ancestor whose subtree holds a status icon yields that newsletter's icon.
        fun status(screen: MarcaRegistroActivity) = generateSequence(AppDriver.find(screen.window.decorView, "Mercado de fichajes")) { it.parent as View }
            .firstNotNullOf { it.findViewById<ImageView>(R.id.imbtnStatusIcon) }
        // Drawables from the same resource share a constant state, so equality with the check
        // icon's state means the row shows as subscribed.
        fun subscribed(screen: MarcaRegistroActivity) = status(screen).drawable.constantState == screen.getDrawable(R.drawable.ic_newsletter_check)!!.constantState
        val list = newsletters()
        assertTrue(AppDriver.texts(list.window.decorView).toString(),
            AppDriver.texts(list.window.decorView).containsAll(listOf("Lo mejor del día", "Mercado de fichajes", "Fin de semana de motor")))
        assertTrue(!subscribed(list))
        // The subscription tapped here is checked only after this screen finishes and a fresh one
        // is built, so the state must outlive the activity.
        status(list).performClick()
        list.onBackPressedDispatcher.onBackPressed()
        AppDriver.settle()
        assertTrue(list.isFinishing)
        assertTrue(subscribed(newsletters()))
    }
}
