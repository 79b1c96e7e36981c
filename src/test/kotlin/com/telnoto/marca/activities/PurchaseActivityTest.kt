/*
 * Drives two purchase flows under Robolectric: a deep link that opens the subscription offer, and
 * a premium news preview whose paywall opens the premium offers. Each test builds every activity
 * by hand from the intent the previous one started, and calls AppDriver.settle after each step so
 * pending work finishes before views are read. Both tests end by pressing buy. They then check,
 * through PurchaseManager's log tag and its subscription flags, that the store call was reached
 * while the reader stays unsubscribed.
 */
package com.telnoto.marca.activities

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.fragments.detalles.CMSPagerFragment
import com.telnoto.marca.purchases.PurchaseManager
import com.telnoto.marca.purchases.PurchasePremiumActivity
import com.ue.projects.framework.ueregistro.UERegistroManager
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
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PurchaseActivityTest {

    @Test
    fun subscriptionLinkShowsTheOfferAndAStartedPurchaseLeavesTheUserUnsubscribed() {
        val start = AppDriver.start()
        // Logging in and then finishing the start activity means the link is handled by a fresh
        // MainContainerActivity whose user is already logged in.
        val registro = AppDriver.logIn(start, "lector@correo.example", "clave-segura-1")
        assertTrue(UERegistroManager.getInstance().isUsuarioLogado(registro))
        start.finish()

        // the system opens the app with the link
        val main = Robolectric.buildActivity(MainContainerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("marca-app://suscripcion"))).setup().get()
        AppDriver.settle()
        // Handling the link may start several activities. The sequence drains the started-intent
        // queue until it reaches the one aimed at PurchaseActivity. The sequence ends at null, so
        // first throws if the queue empties without it.
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == PurchaseActivity::class.java.name }
        // Robolectric does not launch started intents itself, so the purchase screen is built from
        // the captured intent, which keeps its extras.
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java, opened).setup().get()
        AppDriver.settle()
        // the edition's ad-free subscription with the store's price
        assertEquals(View.VISIBLE, purchase.findViewById<View>(R.id.full_container).visibility)
        assertEquals("Precio: 1,99 €", purchase.findViewById<TextView>(R.id.price_purchase).text.toString())

        // the purchase goes to the store, which takes no payment: the reader stays unsubscribed
        purchase.findViewById<View>(R.id.btnSubscribe).performClick()
        AppDriver.settle()
        // The click can only be observed through a log line beginning with gotoPaySubs under
        // PurchaseManager.TAG. ShadowLog keeps those lines for inspection.
        assertTrue(ShadowLog.getLogsForTag(PurchaseManager.TAG).any { it.msg.startsWith("gotoPaySubs") })
        assertFalse(PurchaseManager.get(purchase).isSubscribedMarcaPro)
        // Both the in-memory flag and the local check must stay false, and the subscribe button
        // stays visible, so the screen still offers the purchase.
        assertFalse(PurchaseManager.get(purchase).checkSubscriptionLocally(purchase))
        assertEquals(View.VISIBLE, purchase.findViewById<View>(R.id.btnSubscribe).visibility)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun premiumNewsPaywallOpensTheOffersAndAStartedPurchaseLeavesTheUserUnsubscribed() {
        // the cover's first news opens the pager; the next one is a premium preview with the paywall
        val main = AppDriver.start()
        // Empties the application's started-activity queue so the next intent read is the one that
        // the click on the news starts.
        while (shadowOf(main.application).nextStartedActivity != null) Unit
        var item: View? = AppDriver.find(main.window.decorView, "El equipo vuelve a los entrenamientos con dos novedades en la convocatoria")
        // The text may sit in a child view without a click listener, so the loop climbs the
        // parents to the first view that handles clicks. item!! fails the test if none does.
        while (item != null && !item.hasOnClickListeners()) item = item.parent as? View
        item!!.performClick()
        val detail = Robolectric.buildActivity(CMSDetailActivity::class.java, shadowOf(main.application).nextStartedActivity).setup().get()
        AppDriver.settle()
        // Moving the pager to index 1 and settling lets that page's fragment be created before it
        // is read.
        detail.findViewById<ViewPager2>(R.id.noticias_view_pager).currentItem = 1
        AppDriver.settle()
        // single() requires exactly one attached CMSPagerFragment. currentFragment!! and
        // requireView fail if the page has not been created.
        val news = detail.supportFragmentManager.fragments.filterIsInstance<CMSPagerFragment>().single().currentFragment!!.requireView()
        news.findViewById<View>(R.id.purchase__lb__info_link).performClick()
        // The paywall link starts PurchasePremiumActivity from the detail activity, so the intent
        // is taken from detail's queue, not the application's.
        val premium = Robolectric.buildActivity(PurchasePremiumActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        AppDriver.settle()
        // the edition's premium subscriptions with the store's prices
        val offers = premium.findViewById<RecyclerView>(R.id.purchase__rw__offers_available)
        assertEquals(2, offers.adapter!!.itemCount)
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and the
        // !! turns that into a failure.
        val card = offers.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Premium anual", card.findViewById<TextView>(R.id.paywall_offer__lb__title).text.toString())
        assertEquals("49,99 €/año", card.findViewById<TextView>(R.id.paywall_offer__lb__price).text.toString())

        // the store takes no payment: the reader stays unsubscribed
        card.findViewById<Button>(R.id.paywall_offer__btn__purchase).apply { assertEquals(premium.getString(R.string.hazte_premium), text.toString()) }.performClick()
        AppDriver.settle()
        assertTrue(ShadowLog.getLogsForTag(PurchaseManager.TAG).any { it.msg.startsWith("gotoPaySubs") })
        assertFalse(PurchaseManager.get(premium).isSubscribedPremium)
    }
}
