/*
 * Binds a paywall cell that lists premium subscription offers, an optional special-offer banner
 * and three text links. A companion factory inflates the cell layout and passes in a purchase
 * listener and a purchase-flow callback, and both are handed on to the offers adapter.
 * onBindViewHolder reads the product list from the listener and the premium settings from the
 * master config. When both are present, it pairs each configured web subscription with its
 * matching product, orders the pairs and fills the list; otherwise it shows the not-found label.
 * The link click handlers are registered only when the listener returns a product list.
 */
package com.telnoto.marca.holders.paywall

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.purchases.PremiumOffer
import com.telnoto.marca.purchases.PurchaseFlowInterface
import com.telnoto.marca.purchases.PurchaseListener
import com.telnoto.marca.purchases.PurchasePremiumActivity
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEPremiumConfig
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder

class PremiumPaywallViewHolder(itemView: View, private var mPurchaseListener: PurchaseListener?, private var onClickOnListener: PurchaseFlowInterface?) : UEViewHolder(itemView) {

    /**
     * Replaced by a new adapter on every bind, built from that bind's ordered offers.
     */
    private var offersAdapter: OffersAdapter? = null
    /**
     * Views are looked up once, when the holder is built, and all are nullable, so a layout
     * without one of these ids simply skips that part of the setup.
     */
    private val rwOffers: RecyclerView? = itemView.findViewById(R.id.purchase__rw__offers_available)
    private val lbNotFound: TextView? = itemView.findViewById(R.id.purchase__lb__not_found)
    private val lbInfoLink: TextView? = itemView.findViewById(R.id.purchase__lb__info_link)
    private val lbCancelSubscriptionLink: TextView? = itemView.findViewById(R.id.purchase__lb__cancel_link)
    private val lbTermsLink: TextView? = itemView.findViewById(R.id.purchase__lb__terms)
    private var lbSpecialOffer:TextView? = itemView.findViewById(R.id.purchase__lb__special_offer)
    private var btnSpecialOffer:Button? = itemView.findViewById(R.id.purchase__btn__special_offer)
    private var containerSpecialOffer :LinearLayout? = itemView.findViewById(R.id.purchase__container__special_offer)
    private var imgSpecialOffer :ImageView? = itemView.findViewById(R.id.purchase__img__special_offer)


    override fun hasToPreload(): Boolean {
        return false
    }
    /**
     * Clears the offer rows from the list when the holder is recycled.
     */
    override fun recycleHolder() {
        rwOffers?.removeAllViews()
    }

    fun onBindViewHolder() {
        // Binding runs only when the listener is non-null and returns a non-null list, even an
        // empty one; otherwise the elvis at the end shows the not-found message.
        mPurchaseListener?.getSkuItemsPremium()?.let{
            // Si hay configuración de promo y el listado de suscripciones no esta vacio mostramos offers
            val config = UEMaster.getMaster(context).getmConfig()
            val premiumConfig = config?.premiumConfig
            // A missing config, missing premium settings or an empty subscriptionWeb list all fall
            // through to the not-found message.
            if (premiumConfig?.subscriptionWeb?.isNotEmpty() == true) {
                // Mantenemos el orden de la configuración
                val premiumOffers = arrayListOf<PremiumOffer>()
                premiumConfig.subscriptionWeb?.forEach {
                    // Matches product code to idApp ignoring case, so idApp "Monthly" finds code
                    // "monthly"; the first match wins, and a null idApp or no match gives the
                    // offer a null product.
                    val promoItem = mPurchaseListener?.getSkuItemsPremium()?.find { item ->
                        it.idApp != null && item.code.equals(it.idApp, true)
                    }
                    premiumOffers.add(PremiumOffer(promoItem, it))
                }
                // Final ordering and filtering of the paired offers is left to the activity's
                // shared helper.
                val offersAvailableOrdered = PurchasePremiumActivity.getProductsAvailableOrdered(context, premiumOffers)
                // The "paywall" tag is the same origin value sent as the purchaseFrom extra when
                // the info link opens the purchase screen.
                offersAdapter = OffersAdapter(offersAvailableOrdered, onClickOnListener, mPurchaseListener, "paywall")
                rwOffers?.adapter = offersAdapter
                /** CONFIGURACIÓN DE OFERTA ESPECIAL */
                showSpecialOfferData(premiumConfig)
            }else{
                // Si no hay items, mostramos not found
                showNotFoundMsg()
            }
            /** Registramos el link de más info */
            lbInfoLink?.setOnClickListener { view ->
                view.let {
                    // The multi-click guard runs before the activity starts, so a double tap does
                    // not open two purchase screens.
                    Utils.preventMultiClick(view)
                    val intent = Intent(context, PurchasePremiumActivity::class.java)
                    intent.putExtra("purchaseFrom", "paywall")
                    context.startActivity(intent)
                }
            }

            /** Registramos el link de cancel purchase  */
            lbCancelSubscriptionLink?.setOnClickListener { view ->
                view.let {
                    Utils.preventMultiClick(view)
                    // openOnWeb needs an Activity, so when the holder's context is not one the tap
                    // does nothing.
                    if (context != null && context is Activity) {
                        Utils.openOnWeb((context as Activity), view, "https://support.sportsnews.example")
                    }
                }
            }

            /** Registramos el link de terminos y condiciones  */
            lbTermsLink?.setOnClickListener { view ->
                view.let {
                    Utils.preventMultiClick(view)
                    if (context != null && context is Activity) {
                        Utils.openOnWeb((context as Activity), view, "https://www.sportsnews.example/registro/avisolegal.html")
                    }
                }
            }

        }?: showNotFoundMsg()
    }

    /** CONFIGURATION SPECIAL OFFER */
    private fun showSpecialOfferData(premiumConfig: UEPremiumConfig?) {
        val specialOffer = premiumConfig?.specialOffer
        // The banner is shown only when a special offer is configured; otherwise the run block
        // below hides its container.
        specialOffer?.let {
            containerSpecialOffer?.visibility = View.VISIBLE
            val specialOffer = premiumConfig?.specialOffer
            /** Configuramos boton  */
            btnSpecialOffer?.text = specialOffer?.textButton ?: ""
            // Unlike the links above, this handler casts the tapped view's context to Activity
            // without checking it.
            btnSpecialOffer?.setOnClickListener { v: View ->
                val context = v.context
                Utils.openOnWeb((context as Activity), v, specialOffer?.link)
            }

            // The text is parsed as HTML in legacy mode; a null text parses an empty string, so
            // stale text from an earlier bind is cleared.
            lbSpecialOffer?.text = specialOffer?.text?.let { it ->HtmlCompat.fromHtml(it , HtmlCompat.FROM_HTML_MODE_LEGACY) } ?: "".run {
                HtmlCompat.fromHtml(this , HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            /** Configuración de la imagen**/
            if (specialOffer?.icon?.isNotEmpty() == true) {

                // Icons starting with "http" are loaded from the network; any other value is taken
                // as a drawable resource name.
                if (specialOffer?.icon?.startsWith("http") == true) {
                    UEImageLoader.loadImage(itemView.context, specialOffer?.icon, imgSpecialOffer)
                }else{
                    val drawable: Int = Utils.getImageResourceIdFromName(itemView.context, specialOffer?.icon)
                    // A result of 0 means no resource has that name, so the image is hidden.
                    if (drawable != 0) {
                        imgSpecialOffer?.setImageResource(drawable)
                    }else{
                        imgSpecialOffer?.visibility = View.GONE
                    }
                }

            }else{
                imgSpecialOffer?.visibility = View.GONE
            }

        }?: run {
            containerSpecialOffer?.visibility = View.GONE
        }
    }

    /**
     * Only the label and the list change visibility; the links and the special-offer banner are
     * left as they are.
     */
    private fun showNotFoundMsg() {
        lbNotFound?.visibility = View.VISIBLE
        rwOffers?.visibility = View.GONE
    }


    companion object {
        @JvmStatic
        fun onCreateViewHolder(viewGroup: ViewGroup, purchaseListener: PurchaseListener?, purchaseFlowInterface: PurchaseFlowInterface?): PremiumPaywallViewHolder {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.paywall_item_cell, viewGroup, false)
            return PremiumPaywallViewHolder(view, purchaseListener, purchaseFlowInterface)
        }
    }


}
