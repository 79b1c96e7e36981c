package com.telnoto.marca.activities

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import com.telnoto.marca.AppDriver
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.comentarios.CommentsItem
import com.telnoto.marca.fragments.detalles.CMSPagerFragment
import com.telnoto.marca.fragments.portadillas.PortadillaListFragment
import com.ue.projects.framework.uemenu.UEMenuManager
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GraphWebViewCellViewHolder
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter
import com.telnoto.marca.radiomarca.audioplayer.AudioExoPlayerService
import com.telnoto.marca.radiomarca.audioplayer.AudioManagerRM
import com.telnoto.marca.radiomarca.audioplayer.AudioState
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog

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

    /** With the ads configuration unserved and none stored, the start reads the bundled one and shows the cover. */
    @Test
    fun startWithoutTheAdsConfigurationShowsTheCover() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("master_url_debug", "https://cdn.example/master/app-master-sin-anuncios.json").commit()
        val texts = AppDriver.texts(AppDriver.start().window.decorView)
        assertTrue(texts.toString(), "El equipo vuelve a los entrenamientos con dos novedades en la convocatoria" in texts)
        assertTrue(UEDFPStructureContainer.getInstance().isDFPStructureAvailable)
    }

    /** Scrolling the cover's list to its end appends the next section's (Fútbol's) items to it. */
    @Test
    fun coverEndLoadsTheNextSection() {
        val main = AppDriver.start()
        val list = generateSequence(AppDriver.find(main.window.decorView, "El equipo vuelve a los entrenamientos con dos novedades en la convocatoria")) { it.parent as? View }
            .filterIsInstance<RecyclerView>().first()
        repeat(2) { list.scrollToPosition(list.adapter!!.itemCount - 1); AppDriver.settle() }
        assertTrue(AppDriver.texts(list).toString(), "La sub-21 golea en Praga y sella su billete para el Europeo" in AppDriver.texts(list))
    }

    /** A list's lead item shows its kind's header: the cover's next section opens with a live match in a breaking block (teams and score),
     *  the Fútbol tab with an opinion column, Baloncesto with a live game (teams and score), Primera División's news with a chronicle, Mi
     *  zona's news with breaking news; the live header opens the match's live screen. */
    @Test
    fun listsLeadWithTheHeaderOfTheirFirstItem() {
        val main = AppDriver.start()
        fun rows(v: View, title: String): List<View> = if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { rows(v.getChildAt(it), title) }
            else listOfNotNull(v.takeIf { it is TextView && it.text.toString() == title && it.isShown }?.let { t -> generateSequence(t) { it.parent as? View }.first { it.parent is RecyclerView } })
        fun types(title: String) = (0 until 40).firstNotNullOf { rows(main.window.decorView, title).ifEmpty { AppDriver.settle(1); null } }
            .map { (it.parent as RecyclerView).getChildViewHolder(it).itemViewType }
        val live = "Directo: Unión Costa y Real Meseta se juegan el liderato"
        val cover = rows(main.window.decorView, "El equipo vuelve a los entrenamientos con dos novedades en la convocatoria").first().parent as RecyclerView
        repeat(2) { cover.scrollToPosition(cover.adapter!!.itemCount - 1); AppDriver.settle() }
        (cover.adapter!!.itemCount - 1 downTo 0).first { cover.scrollToPosition(it); AppDriver.settle(3); rows(cover, live).isNotEmpty() }
        assertTrue(PortadillaListFragment.TYPE_HEADER_DIRECTO_BREAKING in types(live))
        assertTrue(AppDriver.texts(rows(cover, live).single()).containsAll(listOf("Unión Costa", "Real Meseta", "1")))
        val (detail, pager) = openCoverDetail(main, live)
        assertTrue(AppDriver.texts(pager.currentFragment!!.requireView()).containsAll(listOf("Unión Costa", "Real Meseta", "1 - 1")))
        detail.finish()
        val basket = "En directo: el Club Baloncesto Norte y el Basket Levante, al límite"
        for ((tab, title, kind) in listOf(Triple("Fútbol", "El derbi se gana en el centro del campo", PortadillaListFragment.TYPE_HEADER_OPINION),
                Triple("Baloncesto", basket, PortadillaListFragment.TYPE_HEADER_DIRECTO_PATROCINADO))) {
            (AppDriver.find(main.window.decorView, tab)!!.parent as View).performClick()
            assertTrue(title, kind in types(title))
        }
        assertTrue((0 until 40).any { AppDriver.settle(1); AppDriver.texts(rows(main.window.decorView, basket).single()).containsAll(listOf("Club Baloncesto Norte", "Basket Levante", "58")) })
        main.onMenuItemSelected(UEMenuManager.getInstance().getMenuFromId("primera-noticias")!!)
        assertTrue(PortadillaListFragment.TYPE_HEADER_CRONICA in types("Deportivo Sierra se impone a Unión Costa con dos goles"))
        AppDriver.open(main, "tabs_android")
        assertTrue(PortadillaListFragment.TYPE_HEADER_NOTICIA_BREAKING in types("Última hora: el capitán renueva hasta 2030"))
    }

    /** Starts the app, taps the cover item of [title] (the first one) and returns the detail then opened, with its pager. */
    private fun openCoverDetail(main: MainContainerActivity = AppDriver.start(), title: String = "El equipo vuelve a los entrenamientos con dos novedades en la convocatoria"): Pair<CMSDetailActivity, CMSPagerFragment> {
        while (shadowOf(main.application).nextStartedActivity != null) Unit
        var item: View? = AppDriver.find(main.window.decorView, title)
        while (item != null && !item.hasOnClickListeners()) item = item.parent as? View
        item!!.performClick()
        val intent = shadowOf(main.application).nextStartedActivity
        assertEquals(CMSDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(CMSDetailActivity::class.java, intent).setup().get()
        AppDriver.settle()
        return detail to detail.supportFragmentManager.fragments.filterIsInstance<CMSPagerFragment>().single()
    }

    /** The cover shows a row of every kind its list routes, each with its title; its live item opens the live screen of its event, the chronicle that of its match. */
    @Test
    fun coverShowsEveryKindAndOpensTheLiveItemAndTheChronicle() {
        val main = AppDriver.start()
        val list = generateSequence(AppDriver.find(main.window.decorView, "El equipo vuelve a los entrenamientos con dos novedades en la convocatoria")) { it.parent as? View }
            .filterIsInstance<RecyclerView>().first()
        val titles = listOf("El derbi se gana en el centro del campo", "Deportivo Sierra se impone a Unión Costa con dos goles",
            "Unión Costa y Real Meseta empatan en la segunda parte", "Así va el Unión Costa - Real Meseta, minuto a minuto",
            "Última hora del mercado de fichajes, en directo", "Tercer cuarto igualado en la pista central", "La final del torneo de tenis, punto a punto",
            "Cobertura especial: la jornada de Primera, campo a campo", "Las botas con las que se jugará el derbi",
            "Una temporada en la grada, contada por la afición", "El resumen de la jornada, en vídeo", "La previa del derbi, en Vimeo",
            "El vestuario tras la victoria, en Twitch", "El once ideal de la jornada")
        fun show(title: String) = AppDriver.find(list, title) != null || (0 until list.adapter!!.itemCount).any { list.scrollToPosition(it); AppDriver.settle(3); AppDriver.find(list, title) != null }
        titles.forEach { assertTrue(it, show(it)) }

        show(titles[2])
        val row = AppDriver.texts(list)
        assertTrue(row.toString(), "Unión Costa" in row && "Real Meseta" in row && "1" in row)
        val (live, livePager) = openCoverDetail(main, titles[2])
        var texts = AppDriver.texts(livePager.currentFragment!!.requireView())
        assertTrue(texts.toString(), "Unión Costa" in texts && "Real Meseta" in texts)
        live.finish()
        show(titles[1])
        val (_, chronicle) = openCoverDetail(main, titles[1])
        texts = AppDriver.texts(chronicle.currentFragment!!.requireView())
        assertTrue(texts.toString(), "Deportivo Sierra" in texts && "Unión Costa" in texts)
    }

    /** A cover video row, once its page has loaded, shows the other video it is reused for. */
    @Test
    fun coverVideoRowReusedForAnotherVideoShowsThatVideo() {
        val main = AppDriver.start()
        val list = generateSequence(AppDriver.find(main.window.decorView, "El equipo vuelve a los entrenamientos con dos novedades en la convocatoria")) { it.parent as? View }
            .filterIsInstance<RecyclerView>().first()
        fun holder(title: String) = (0 until list.adapter!!.itemCount).firstNotNullOf { list.scrollToPosition(it); AppDriver.settle(3); AppDriver.find(list, title)?.let(list::findContainingViewHolder) }
        val twitch = holder("El vestuario tras la victoria, en Twitch").bindingAdapterPosition
        val vimeo = holder("La previa del derbi, en Vimeo") as GraphWebViewCellViewHolder
        vimeo.webView!!.let { it.webViewClient.onPageFinished(it, null) }
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(vimeo, twitch)
        val texts = AppDriver.texts(vimeo.itemView)
        assertTrue(texts.toString(), "El vestuario tras la victoria, en Twitch" in texts)
    }

    private fun swipe(detail: CMSDetailActivity, page: Int) {
        detail.findViewById<ViewPager2>(R.id.noticias_view_pager).currentItem = page
        AppDriver.settle()
    }

    /** A tap on a cover item opens the news pager on that item with its title and paragraphs; a swipe shows the next item, which the share action sends, as it does an album page. */
    @Test
    fun coverItemOpensItsNewsDetail() {
        val (detail, pager) = openCoverDetail()
        var texts = AppDriver.texts(pager.currentFragment!!.requireView())
        assertTrue(texts.toString(), "El equipo vuelve a los entrenamientos con dos novedades en la convocatoria" in texts)
        assertTrue(texts.toString(), "La plantilla regresó al trabajo tras dos días de descanso." in texts)
        swipe(detail, 1)
        texts = AppDriver.texts(pager.currentFragment!!.requireView())
        assertTrue(texts.toString(), "Las claves tácticas del derbi: así planea el técnico cerrar la banda derecha" in texts)

        // the share action sends the shown news with its link, through the system's chooser
        val chooser = ComponentName("android", "ChooserActivity")
        shadowOf(detail.packageManager).apply { addActivityIfNotPresent(chooser); addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) }) }
        shadowOf(detail).clickMenuItem(R.id.action_share)
        val share = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertTrue(share, share!!.endsWith("/2026/12/14/claves-tacticas-derbi.html"))
        // an album page shares the album's link
        swipe(detail, 3)
        shadowOf(detail).clickMenuItem(R.id.action_share)
        val album = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertTrue(album, album!!.endsWith("/baloncesto/2026/12/14/imagenes-jornada.html"))
    }

    /** A news item opened from a home block while the cover's news pager is open leaves that pager its own list: a swipe there shows the cover's next item. */
    @Test
    fun newsPagerKeepsItsListWhenAnotherItemIsOpened() {
        val main = AppDriver.start()
        val (detail, pager) = openCoverDetail(main)
        main.onUEBlockItemClick(pager.cmsList[2])
        Robolectric.buildActivity(CMSSingleDetailActivity::class.java, shadowOf(main.application).nextStartedActivity).setup()
        AppDriver.settle()
        swipe(detail, 1)
        val texts = AppDriver.texts(pager.currentFragment!!.requireView())
        assertTrue(texts.toString(), "Las claves tácticas del derbi: así planea el técnico cerrar la banda derecha" in texts)
    }

    /** The comments button of a news detail opens its comments, which show their texts, each once again after a pull; a vote on a comment shows its counts with
     *  that vote added, a report asks a logged-out reader to log in and thanks a logged-in one, whom the writer's login logged in;
     *  a comment goes out through the captcha (an empty answer publishes nothing) and is listed under the reader, first; scrolled to its end,
     *  the list shows each comment once and no loading row. */
    @Test
    fun newsDetailOpensItsComments() {
        val main = AppDriver.start()
        val (detail, pager) = openCoverDetail(main)
        swipe(detail, 2)
        pager.currentFragment!!.requireView().findViewById<View>(R.id.comments_cell__container_btn).performClick()
        val intent = shadowOf(detail).nextStartedActivity
        val comments = Robolectric.buildActivity(ComentariosDetailActivity::class.java, intent).setup().get()
        AppDriver.settle()
        val texts = AppDriver.texts(comments.window.decorView)
        assertTrue(texts.toString(), "Qué golazo de falta, como dice #0" in texts && "Vaya partido" in texts)
        val list = comments.findViewById<RecyclerView>(R.id.comentarios_recycler_view)
        val rows = list.adapter!!.itemCount
        val swipe = comments.findViewById<SwipeRefreshLayout>(R.id.content_comentarios_detail_swipe)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppDriver.settle()
        assertEquals(rows, list.adapter!!.itemCount)

        fun row(body: String) = AppDriver.find(comments.window.decorView, body)!!.parent as View
        fun counts(body: String) = listOf(R.id.comentarios_detail_positivos, R.id.comentarios_detail_negativos).map { row(body).findViewById<TextView>(it).text.toString() }
        row("Vaya partido").findViewById<View>(R.id.imgPositive).performClick()
        AppDriver.settle()
        assertEquals(listOf("1", "0"), counts("Vaya partido"))
        comments.findViewById<RecyclerView>(R.id.comentarios_recycler_view).apply { scrollToPosition(adapter!!.itemCount - 1) }
        AppDriver.settle()
        row("El árbitro no vio el penalti").findViewById<View>(R.id.imgNegative).performClick()
        AppDriver.settle()
        assertEquals(listOf("0", "1"), counts("El árbitro no vio el penalti"))

        row("El árbitro no vio el penalti").findViewById<View>(R.id.imgReport).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(AppDriver.texts(dialog.window!!.decorView).contains(comments.getString(R.string.comments_no_sesion_report)))
        dialog.dismiss()
        comments.findViewById<View>(R.id.registerButton).performClick()
        val login = AppDriver.logIn(comments, "comentarios@correo.example", "clave-comentarios-1")
        shadowOf(comments).receiveResult(login.intent, shadowOf(login).resultCode, Intent())
        assertEquals("C", comments.findViewById<View>(R.id.commentView).findViewById<TextView>(R.id.comentarios_detail_letra_text).text.toString())
        row("El árbitro no vio el penalti").findViewById<View>(R.id.imgReport).performClick()
        AppDriver.settle()
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("Gracias", comments.getString(R.string.comments_reported))))

        val tap = { id: Int -> comments.findViewById<View>(id).performClick(); AppDriver.settle() }
        comments.findViewById<TextView>(R.id.editComment).text = "Gran remontada del equipo"
        tap(R.id.publishButton)
        tap(R.id.sendButton)
        assertTrue(comments.findViewById<View>(R.id.captcha_error_view).isShown)
        comments.findViewById<TextView>(R.id.editCaptcha).text = "k7wq"
        tap(R.id.sendButton)
        tap(R.id.closeButton)
        assertEquals("comentarios", row("Gran remontada del equipo").findViewById<TextView>(R.id.comentarios_detail_cell_username).text.toString())
        assertEquals("5", comments.findViewById<TextView>(R.id.activity_comentarios_detail_num_comments).text.toString())
        // scrolled to its end the list asks for the comments after its last (none): no loading row stays, each comment once
        val shown = comments.findViewById<RecyclerView>(R.id.comentarios_recycler_view).apply { scrollToPosition(adapter!!.itemCount - 1) }.adapter as SectionablePublicidadRecyclerAdapter<*, *>
        AppDriver.settle()
        assertEquals(listOf("Gran remontada del equipo", "Qué golazo de falta, como dice #0", "Vaya partido", "El árbitro no vio el penalti"),
            (0 until shown.itemCount).map { (shown.getItem(it) as CommentsItem).body })
    }

    /** The home bar's radio button opens the player with the programme on air; play starts the radio service with the edition's stream, a second tap pauses it. */
    @Test
    fun radioButtonPlaysTheEditionStream() {
        val main = AppDriver.start()
        val app = main.application
        main.findViewById<View>(R.id.actionbar_radio_marca).apply { assertTrue(isShown) }.performClick()
        AppDriver.settle()
        val texts = AppDriver.texts(main.findViewById(R.id.audio_player))
        assertTrue(texts.toString(), "El Carrusel de la Tarde" in texts && "Marta Ruiz y Pablo Gil" in texts)

        while (shadowOf(app).nextStartedService != null) Unit
        main.findViewById<View>(R.id.radio_marca_button_play).performClick()
        val start = shadowOf(app).nextStartedService
        assertEquals(AudioExoPlayerService::class.java.name, start.component!!.className)
        assertEquals("https://media.example/radio/directo.mp3", start.getStringExtra(AudioExoPlayerService.ARGUMENTS.PLAYER_URL))
        val service = Robolectric.buildService(AudioExoPlayerService::class.java, start).create().startCommand(0, 1)
        AppDriver.settle()
        assertEquals(AudioState.PLAYING, AudioManagerRM.getInstance().getCurrentState())

        main.findViewById<View>(R.id.radio_marca_button_play).performClick()
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        AppDriver.settle()
        assertEquals(AudioState.PAUSED, AudioManagerRM.getInstance().getCurrentState())
    }
}
