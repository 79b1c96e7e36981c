/*
 * Premium paywall screen that lists subscription offers from the app's master configuration and
 * marks the offer matching the user's current subscription. Control runs onCreate, then initMaster
 * when the master is not yet initialized, then initBilling, then Google billing setup and
 * loadInventory (or the HMS inventory), and finally bindViews. bindViews builds the offers
 * adapter, the special-offer block and the title texts. A failure at any step ends in
 * showErrorView. The three show*View methods set the error view, the progress view and the offer
 * list together as one visible state.
 */
package com.telnoto.marca.purchases

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.telnoto.marca.R
import com.telnoto.marca.activities.BaseActivity
import com.telnoto.marca.datatypes.purchases.PremiumOffer
import com.telnoto.marca.holders.paywall.OffersAdapter
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.ueregistro.UERegistroManager

class PurchasePremiumActivity : BaseActivity(), PurchaseListener {

    companion object {
        const val TAG = "premium"
        const val SUBSECTIONS = "premium/proceso/landing/general"
        const val CONTENT_TYPE = "proceso"
        const val NEWS_TITLE = "Hazte premium "
        const val KEY_PRODUCT_TITLE = "be_product_title_conversion"
        const val ORIGINAL_PRICE_YEARLY = "original_price_yearly"

        /**
         * Walks the id list that getActiveSubsPremium returns and, for each id, keeps the first
         * offer whose skuItem code equals it exactly (case-sensitive). The result follows the id
         * order and drops offers that match no id. Example: ids [b, a] with offers for a, b and c
         * yield [b, a]. A null id list yields an empty list.
         */
        fun getProductsAvailableOrdered(
            context: Context,
            offersAvailable: List<PremiumOffer>
        ): List<PremiumOffer> {
            val productsOrdered: MutableList<PremiumOffer> = ArrayList()
            val subs = PurchaseManager.get(context).getActiveSubsPremium(context)
            if (subs != null) {
                for (idApp in subs) {
                    val premiumOffer = offersAvailable.firstOrNull { it.skuItem?.code == idApp }
                    if (premiumOffer != null) {
                        productsOrdered.add(premiumOffer)
                    }
                }
            }
            return productsOrdered
        }
    }

    /**
     * Each view is looked up once in onCreate and is null when the layout lacks its id, so every
     * use goes through a safe call.
     */
    private var viewError: View? = null
    private var viewProgress: View? = null
    private var rwOffers: RecyclerView? = null
    private var lbTitle: TextView? = null
    private var lbSubtitle: TextView? = null
    private var containerSpecialOffer: LinearLayout? = null
    private var lbSpecialOffer: TextView? = null
    private var btnSpecialOffer: Button? = null
    private var imgSpecialOffer: ImageView? = null
    private var lbFAQLink: TextView? = null
    private var lbTerms: TextView? = null
    /**
     * Origin read from the purchaseFrom extra, empty when absent. It is passed to OffersAdapter
     * and sent to analytics under KEY_PRODUCT_TITLE.
     */
    private var mFrom: String? = null
    /**
     * Replaced by a new adapter on each bindViews run.
     */
    private var offersAdapter: OffersAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewError = findViewById(R.id.ue_cms_item_error_view)
        viewProgress = findViewById(R.id.ue_cms_item_progress_view)
        rwOffers = findViewById(R.id.purchase__rw__offers_available)
        lbTitle = findViewById(R.id.purchase__lb__title)
        lbSubtitle = findViewById(R.id.purchases__lb__subtitle)
        containerSpecialOffer = findViewById(R.id.purchase__container__special_offer)
        lbSpecialOffer = findViewById(R.id.purchase__lb__special_offer)
        btnSpecialOffer = findViewById(R.id.purchase__btn__special_offer)
        imgSpecialOffer = findViewById(R.id.purchase__img__special_offer)
        lbFAQLink = findViewById(R.id.purchase__lb__faq)
        lbTerms = findViewById(R.id.purchase__lb__terms)
        // On phones this replaces any orientation requested earlier. An IllegalStateException from
        // the setter is only printed, so creation carries on.
        if (!resources.getBoolean(R.bool.device_is_tablet)) {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }

        // The toolbar's back arrow returns RESULT_CANCELED with an empty Intent before closing.
        mToolbar?.setNavigationOnClickListener {
            setResult(Activity.RESULT_CANCELED, Intent())
            finish()
        }
        mToolbar?.let { setSupportActionBar(it) }

        mFrom = intent.extras?.getString("purchaseFrom") ?: ""
        // The progress view stays up until billing, inventory or master loading switches to
        // content or error.
        showProgressView()
        // bindViews reads premiumConfig from the master, so the master must be initialized before
        // billing starts; initMaster proceeds to initBilling only on success.
        if (UEMaster.isInitialized()) {
            initBilling()
        } else {
            initMaster()
        }
    }

    /**
     * Sets the orientation before handing over the layout: tablets rotate freely with the sensor,
     * while phones are held to portrait in either direction.
     */
    override fun getMainLayout(): Int {
        requestedOrientation = if (resources.getBoolean(R.bool.device_is_tablet))
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        else
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        return R.layout.activity_purchase_premium
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        UERegistroManager.getInstance().onActivityResult(this, requestCode, resultCode, data)
        // After UERegistroManager has handled the result, request code 1000 rebuilds offers and
        // titles, so the premium-web and login state are read again.
        if (requestCode == 1000) {
            bindViews()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Shows the error view when the master has no subscriptionWeb entries. Otherwise it pairs each
     * web offer with the SkuItem whose code equals its idApp, ignoring case, and leaves the
     * SkuItem null when nothing matches.
     */
    private fun bindViews() {
        val isUserIdPremiumWeb = UERegistroManager.getInstance().isPremiumWeb(this)
        val master = UEMaster.getMaster(this).getmConfig()
        val premiumSubscriptionWebList = master?.premiumConfig?.subscriptionWeb
        if (premiumSubscriptionWebList?.isNotEmpty() == true) {
            // Falls back to the web subscription id only when PurchaseManager reports no current
            // subscription and the user is premium on the web.
            var userIdPremium = PurchaseManager.get(this).currentPremiumSubscription
            // Se comprueba si es un usuario premium hecho en web
            if (userIdPremium == null && isUserIdPremiumWeb) {
                userIdPremium = UERegistroManager.getInstance().getSuscriptionId(this)
            }

            val offersAvailable: MutableList<PremiumOffer> = ArrayList()
            master?.premiumConfig?.let {
                it.subscriptionWeb?.let { subscriptionWeb ->
                    for (offer in subscriptionWeb) {
                        val skuItem =
                            getSkuItemsPremium()?.firstOrNull { item -> offer.idApp?.equals(item.code, true) == true }
                        // A web-premium user is compared by idWeb, anyone else by idApp. Example:
                        // web user id w1 flags the offer whose idWeb is w1 and no other.
                        val userIdWeb = if (isUserIdPremiumWeb) offer.idWeb else offer.idApp
                        offersAvailable.add(PremiumOffer(skuItem, offer, userIdPremium == userIdWeb))
                    }
                }
            }

            // Only offers whose sku code is among the active subscription ids reach the adapter,
            // in that id order.
            offersAdapter = OffersAdapter(
                getProductsAvailableOrdered(this, offersAvailable),
                null,
                this,
                mFrom ?: ""
            )
            rwOffers?.adapter = offersAdapter

            showSpecialOfferData()
            showExtraInfo(isUserIdPremiumWeb)
        } else {
            showErrorView()
        }
        showContentView()
    }

    /**
     * Chooses one of three title and subtitle pairs: not premium on Google or the web; premium and
     * logged in; premium but not logged in. The subtitle is hidden whenever GMS is unavailable,
     * whichever text was set.
     */
    private fun showExtraInfo(isUserIdPremiumWeb: Boolean) {
        val isLoggedUser = UERegistroManager.getInstance().isUsuarioLogado(this)
        val isSubscribedPremium = PurchaseManager.get(this).isSubscribedPremium()
        // Puede estar dado de alta como premium en Google o en Web
        if (!isSubscribedPremium && !isUserIdPremiumWeb) {
            lbTitle?.setText(R.string.hazte_premium)
            lbSubtitle?.setText(R.string.acceso_ilimitado_prem)
        } else {
            if (isLoggedUser) {
                lbTitle?.setText(R.string.ya_soy_premium)
                lbSubtitle?.setText(R.string.sesion_iniciada)
            } else {
                lbTitle?.setText(R.string.usuario_ya_premium)
                lbSubtitle?.setText(R.string.ya_tienes_cuenta)
            }
        }
        if (Utils.isGmsAvailable(this)) {
            lbSubtitle?.visibility = View.VISIBLE
        } else {
            lbSubtitle?.visibility = View.GONE
        }
        // Both links open in a browser page. Only the terms link calls preventMultiClick first.
        lbFAQLink?.setOnClickListener {
            Utils.openOnWeb(
                this,
                it,
                "https://support.example"
            )
        }

        lbTerms?.setOnClickListener {
            Utils.preventMultiClick(it)
            Utils.openOnWeb(this, it, "https://www.news-site.example/registro/avisolegal.html")
        }
    }

    /**
     * Runs only when the master is initialized and it defines a specialOffer. The offer text is
     * parsed as HTML, and the button opens the offer link.
     */
    private fun showSpecialOfferData() {
        if (UEMaster.isInitialized()) {
            val master = UEMaster.getMaster(this).getmConfig()
            master?.premiumConfig?.specialOffer?.let { specialOffer ->
                containerSpecialOffer?.visibility = View.VISIBLE
                btnSpecialOffer?.text = specialOffer.textButton ?: ""
                btnSpecialOffer?.setOnClickListener {
                    Utils.openOnWeb(this, it, specialOffer.link)
                }
                lbSpecialOffer?.text = HtmlCompat.fromHtml(
                    specialOffer.text ?: "",
                    HtmlCompat.FROM_HTML_MODE_LEGACY)
                val img = specialOffer.icon
                if (!img.isNullOrEmpty()) {
                    // A prefix of http also covers https. Anything else is treated as a drawable
                    // resource name, and the image is hidden when that name resolves to id 0 or
                    // when the icon is empty.
                    if (img.startsWith("http")) {
                        UEImageLoader.loadImage(this, img, imgSpecialOffer)
                    } else {
                        val drawableId: Int = Utils.getImageResourceIdFromName(this, img)
                        if (drawableId != 0) {
                            imgSpecialOffer?.setImageResource(drawableId)
                        } else {
                            imgSpecialOffer?.visibility = View.GONE
                        }
                    }
                } else {
                    imgSpecialOffer?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Each view-state method sets all three views, so the last one called decides what shows. The
     * offer list is made INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private fun showProgressView() {
        viewError?.visibility = View.GONE
        rwOffers?.visibility = View.INVISIBLE
        viewProgress?.visibility = View.VISIBLE
    }

    private fun showErrorView() {
        findViewById<TextView>(R.id.ue_cms_item_error_text_2)?.text =
            getString(R.string.purchase_error_text)
        viewError?.visibility = View.VISIBLE
        rwOffers?.visibility = View.INVISIBLE
        viewProgress?.visibility = View.GONE
    }

    private fun showContentView() {
        rwOffers?.visibility = View.VISIBLE
        viewError?.visibility = View.GONE
        viewProgress?.visibility = View.INVISIBLE
    }

    /**
     * Splits SUBSECTIONS into [premium, proceso, landing, general] for the tracker. Nothing is
     * sent when no firebase tracker exists.
     */
    private fun sendAnalytics() {
        val subsections = SUBSECTIONS.split("/").toTypedArray()
        val tracker = UETrackingManager.getInstance()?.firebaseTracker
        if (tracker != null) {
            val params = tracker.createTrackParams(
                this, Utils.getAppVersionName(this), subsections,
                null, NEWS_TITLE, TAG, null,
                CONTENT_TYPE, null, null, null, null,
                null, null, null, null, false
            )
            // The origin is added only when non-empty, so entries opened without purchaseFrom
            // carry no product title.
            if (!TextUtils.isEmpty(mFrom)) {
                params!![KEY_PRODUCT_TITLE] = mFrom
            }
            tracker.trackData(this, params)
        }
    }

    /**
     * Repeats the whole billing setup, so the inventory reloads and bindViews redraws the offers
     * and titles for the new subscription.
     */
    override fun onSubscriptionCompleted() {
        initBilling()
    }

    /**
     * Google billing is tried first, and HMS only when GMS is missing. With neither service
     * present nothing further runs, and the progress view stays. Only a setup with response code
     * OK loads the inventory; any other code or a disconnect shows the error view.
     */
    public override fun initBilling() {
        if (Utils.isGmsAvailable(this)) {
            newBilling().startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) loadInventory()
                    else {
                        Log.d(
                            TAG,
                            "onBillingSetupFinished - responseCode: " + billingResult.responseCode
                        )
                        showErrorView()
                    }
                }

                override fun onBillingServiceDisconnected() {
                    Log.d(
                        TAG,
                        "onBillingServiceDisconnected: "
                    )
                    showErrorView()
                }
            })
        } else if (Utils.isHmsAvailable(this)) PurchaseManager.get(this).getHmsInventory(this,
            object : MainPurchaseManager.ProductsCallback {
                override fun onInventoryLoaded(products: List<SkuItem>) {
                    bindViews()
                }

                override fun onError() {
                    showErrorView()
                }
            })
    }

    /**
     * Sends analytics on each successful Google billing setup and then requests the inventory. The
     * product list passed to the callback is not used; bindViews reads SkuItems through
     * getSkuItemsPremium instead.
     */
    private fun loadInventory() {
        sendAnalytics()
        PurchaseManager.get(this).getInventory(
            newBilling(),
            object : MainPurchaseManager.ProductsCallback {
                override fun onInventoryLoaded(products: List<SkuItem>) {
                    bindViews()
                }

                override fun onError() {
                    showErrorView()
                }
            })
    }

    /**
     * Initializes the master with the app version code, then continues to initBilling, or shows
     * the error view on failure.
     */
    private fun initMaster() {
        UECoreApplication.getInstance().initMaster(this, Utils.getAppVersionCode(this),
            object : UEMaster.MasterInterface {
                override fun onMasterInitialized() {
                    initBilling()
                }

                override fun onMasterError(errorMsg: String) {
                    showErrorView()
                }
            })
    }

    override fun refreshData() {
        // Nothing to refresh
    }
}
