/*
 * Robolectric tests for where web content and links lead: an embedded web section loading its
 * page, a plain web menu item, links clicked in app text, and view intents delivered to the main
 * activity. Outgoing screens are read from the shadow application's queue of started activities.
 * start drains that queue once the app is up, and opened pops entries past permission requests, so
 * each assertion consumes the next queued intent in order. Deep links build a new
 * MainContainerActivity from an ACTION_VIEW intent and settle it before its fragments or the
 * started intents are inspected.
 */
package com.telnoto.marca.fragments.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.activities.PurchaseActivity
import com.telnoto.marca.fragments.detalles.NoticiaDetailFragment
import com.telnoto.marca.fragments.portadillas.PortadillaListFragment
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.utils.EnlacesURL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** Web sections of the menu, links inside the app and deep links into it. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WebLinksTest {

    /**
     * Empties the started-activity queue so intents raised during start-up are not mistaken for
     * the ones a test triggers. The loop body is empty because reading nextStartedActivity removes
     * the entry.
     */
    private fun start() = AppDriver.start().also { while (shadowOf(it.application).nextStartedActivity != null) Unit }

    /** The next screen started, past the permission requests the home screen makes. */
    private fun opened(main: MainContainerActivity): Intent = generateSequence { shadowOf(main.application).nextStartedActivity }
        .first { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    @Test
    fun webSectionsLoadTheirPageInTheAppOrInTheBrowser() {
        val main = start()
        AppDriver.open(main, "embeddedWebview")
        val web = main.supportFragmentManager.fragments.filterIsInstance<EmbeddedWebView>().last()
        val page = web.requireView().findViewById<WebView>(R.id.embedded_web_view)
        // The exact address is compared, query included.
        assertEquals("https://www.sportsdaily.example/corporativo/aviso-legal.html?origen=app", shadowOf(page).lastLoadedUrl)
        // links of the page's own site stay in it; others go to the browser
        val client = shadowOf(page).webViewClient
        // false means the WebView loads the link itself; true means the client handled it, and the
        // handled link must then show up as a started activity carrying that address.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://www.sportsdaily.example/futbol.html"))
        assertTrue(client.shouldOverrideUrlLoading(page, "https://video.example/resumen"))
        // If only permission requests, or nothing at all, are queued, the sequence ends at null
        // and first() throws NoSuchElementException.
        assertEquals("https://video.example/resumen", opened(main).dataString)

        AppDriver.open(main, "web")
        // A web menu item is not shown inside the app: it starts an activity whose data is the
        // shop address, with no query added.
        assertEquals("https://tienda.sportsdaily.example/", opened(main).dataString)
    }

    @Test
    fun aNewsLinkOpensTheNewsInTheAppAndOtherLinksTheBrowser() {
        val main = start()
        // The click goes straight to the core manager's link callback, with the root content view
        // as the clicked text and null as the third argument.
        val links = UECoreManager.getInstance().connectionsDataInterface
        val text = main.findViewById<View>(android.R.id.content)
        val url = "https://www.sportsdaily.example/futbol/2026/12/15/6d2a050000000000000000aa.html"
        links.onUrlClicked(text, url, null)
        val news = opened(main)
        assertEquals(listOf(CMSSingleDetailActivity::class.java.name, url), listOf(news.component?.className, news.getStringExtra("arg_url_cms_item")))
        // The intent that was received is replayed into a real CMSSingleDetailActivity, which must
        // host a NoticiaDetailFragment after setup.
        val detail = Robolectric.buildActivity(CMSSingleDetailActivity::class.java, news).setup().get()
        assertTrue(detail.supportFragmentManager.fragments.any { it is NoticiaDetailFragment })

        links.onUrlClicked(text, "https://tienda.sportsdaily.example/camiseta.html", null)
        // Unlike the same shop site opened from the web menu item, a clicked shop link comes back
        // with origen=app appended.
        assertEquals("https://tienda.sportsdaily.example/camiseta.html?origen=app", opened(main).dataString)
    }

    @Test
    fun deepLinksOpenTheMappedSectionThePurchaseOrTheBrowser() {
        start()
        // Each call builds a fresh main activity for the URL. start() has already run, so the app
        // is up and its start-up intents are drained, and started intents from these activities
        // land in the same application queue.
        fun deepLink(url: String) = Robolectric.buildActivity(MainContainerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            .setup().get().also { AppDriver.settle() }

        val section = deepLink("https://www.sportsdaily.example/futbol/primera.html?utm=x")
        // The utm query must not stop the address from being matched to the primera-noticias
        // section.
        assertEquals("primera-noticias", section.supportFragmentManager.fragments.filterIsInstance<PortadillaListFragment>().last().menuItem.id)

        assertEquals(PurchaseActivity::class.java.name, opened(deepLink("marca-app://suscripcion")).component?.className)

        // A site address with no mapped section is handed on unchanged.
        val other = opened(deepLink("https://www.sportsdaily.example/corporativo/contacto.html"))
        assertEquals("https://www.sportsdaily.example/corporativo/contacto.html", other.dataString)
    }

    @Test
    fun aLinkListStoredAsAPageIsFetchedAgainAndDeepLinksStillOpen() {
        val app = start().application
        fun deepLink(url: String) = Robolectric.buildActivity(MainContainerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            .setup().get().also { AppDriver.settle() }
        // the link list's address once answered a maintenance page, which was kept as the list
        app.getSharedPreferences(EnlacesURL.URL_PREF, Context.MODE_PRIVATE).edit()
            .putString(EnlacesURL.DATA_URL, "<html><body>Mantenimiento</body></html>").commit()
        // urlsMap is private, so it is reached by reflection. Setting it to null drops the map
        // held in memory, so the next deep link cannot use the cached one.
        EnlacesURL::class.java.getDeclaredField("urlsMap").apply { isAccessible = true }.set(EnlacesURL.getInstance(), null)

        // This first deep link runs against the bad stored list. Only the second one is checked,
        // so by then the link list must be usable again.
        deepLink("https://www.sportsdaily.example/futbol/primera.html")
        val section = deepLink("https://www.sportsdaily.example/futbol/primera.html?utm=x")
        assertEquals("primera-noticias", section.supportFragmentManager.fragments.filterIsInstance<PortadillaListFragment>().last().menuItem.id)
    }
}
