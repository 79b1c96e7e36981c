/*
 * Drives the premium purchase screen against an in-test BillingClient. The shadow makes Play
 * services report as available, and Store answers connection, product and purchase queries
 * synchronously; the test puts Store into the activity's mBilling field before setup. The master
 * is loaded from a debug URL written to default preferences. The test then checks that the offers
 * list shows two premium subscriptions with the yearly plan at position 0, that tapping buy
 * launches a billing flow, and that a cancelled result leaves the user unsubscribed.
 */
package com.telnoto.marca.purchases

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.*
import com.google.android.gms.common.GoogleApiAvailability
import com.telnoto.marca.R
import com.telnoto.marca.TestMaster
import com.telnoto.marca.activities.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.os.Looper
import java.time.Duration

/** A device with Play services, so the screen talks to Play billing. */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    /**
     * Returns 0, which is ConnectionResult.SUCCESS, so every availability check during the run
     * finds Play services present.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = 0
}

/**
 * Conscrypt is turned off, and PlayServicesPresent is registered through Config as the
 * GoogleApiAvailability shadow.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = [PlayServicesPresent::class])
class PurchasePremiumActivityTest {

    /** The test's own store: it sells the given products and holds no purchase of the user. */
    class Store(private val products: List<ProductDetails>) : BillingClient() {
        /**
         * Holds the params of the last launchBillingFlow call; it stays null until a flow is
         * started, which the test checks after the click.
         */
        var launched: BillingFlowParams? = null
        /**
         * One OK result shared by every answer this store gives.
         */
        private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        /**
         * Each listener is called at once on the calling thread, so connecting and querying finish
         * before the call returns.
         */
        override fun startConnection(l: BillingClientStateListener) = l.onBillingSetupFinished(ok)
        override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) = l.onProductDetailsResponse(ok, products)
        /**
         * An empty purchase list, so the user owns nothing when the screen starts.
         */
        override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) = l.onQueryPurchasesResponse(ok, emptyList())
        override fun launchBillingFlow(a: Activity, p: BillingFlowParams): BillingResult { launched = p; return ok }
        override fun isReady() = true
        override fun getConnectionState() = ConnectionState.CONNECTED
        override fun endConnection() {}
        override fun isFeatureSupported(f: String): BillingResult = ok
        /**
         * These overrides and all those below return OK or do nothing, and none of them calls its
         * listener.
         */
        override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = ok
        override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = ok
        override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = ok
        override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) {}
        override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) {}
        override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) {}
        override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) {}
        override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) {}
        override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) {}
        override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) {}
        override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) {}
        override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) {}
        override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) {}
        override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) {}
    }

    /**
     * ProductDetails is built by reflection through its non-public String constructor, from JSON
     * with one base plan and one pricing phase. For 4990000 micros the formatted price works out
     * as 4990000 / 10000 = 499 by Long division, then 499 / 100.0 = 4.99, giving "4.99 €".
     */
    private fun product(id: String, micros: Long, period: String): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
            """{"productId":"$id","type":"subs","title":"$id","name":"$id","description":"","skuDetailsToken":"t",
            "subscriptionOfferDetails":[{"basePlanId":"base","offerIdToken":"offer-$id","offerTags":[],"pricingPhases":[
            {"priceAmountMicros":$micros,"priceCurrencyCode":"EUR","formattedPrice":"${micros / 10000 / 100.0} €","billingPeriod":"$period","recurrenceMode":1,"billingCycleCount":0}]}]}""")

    @Test
    fun premiumScreenListsTheOffersAndAStartedPurchaseLeavesTheUserUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the URL is already stored when TestMaster.load runs on
        // the next line.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("master_url_debug", "https://cdn.example/master/app-master-premium.json").commit()
        TestMaster.load()
        // Three subscriptions are offered; the test below expects only two of them in the list,
        // since the ad-free one is not a premium offer.
        val store = Store(listOf(product("premium_monthly", 4990000, "P1M"), product("premium_yearly", 49990000, "P1Y"),
            product("marca_ad_free_monthly_199", 1990000, "P1M")))
        val controller = Robolectric.buildActivity(PurchasePremiumActivity::class.java)
        // The field is set on the activity before setup runs its lifecycle, so the screen finds
        // Store already in place.
        BaseActivity::class.java.getDeclaredField("mBilling").apply { isAccessible = true }.set(controller.get(), store)
        val activity = controller.setup().get()
        val offers = activity.findViewById<RecyclerView>(R.id.purchase__rw__offers_available)
        // The adapter arrives later. Each round idles the main looper for 200 ms of looper time,
        // up to 60 rounds (12 s), and stops idling once an adapter is set.
        repeat(60) { if (offers.adapter == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
        assertEquals(View.VISIBLE, offers.visibility)
        // the edition's active premium subscriptions, in their order; the ad-free one is not a premium offer
        val adapter = offers.adapter!!
        assertEquals(2, adapter.itemCount)
        // Creating and binding a holder by hand gives a card to inspect without laying out the
        // RecyclerView.
        val card = adapter.createViewHolder(offers, 0).also { adapter.bindViewHolder(it, 0) }.itemView
        assertEquals("Premium anual", card.findViewById<TextView>(R.id.paywall_offer__lb__title).text.toString())
        assertEquals(activity.getString(R.string.hazte_premium), activity.findViewById<TextView>(R.id.purchase__lb__title).text.toString())

        // The click has to reach Store.launchBillingFlow, which records its params in launched.
        card.findViewById<Button>(R.id.paywall_offer__btn__purchase).performClick()
        assertNotNull(store.launched)
        // nobody pays: the store reports the flow cancelled and the user stays unsubscribed
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null)
        assertFalse(PurchaseManager.get(activity).isSubscribedPremium)
    }
}
