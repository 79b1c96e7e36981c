/*
 * Renders one paywall subscription offer card in a RecyclerView and starts the purchase when its
 * button is tapped. onBind fills the title, subtitle, price and description from the offer's web
 * configuration and styles the card by subscriber and recommended state. putPurchasePriceInView
 * then swaps the $-placeholders for store price data, and configPurchaseBtn wires the click. A
 * click either shows an informational dialog for users who are already premium or goes through
 * buySubscription to the Google or Huawei billing flow.
 */
package com.telnoto.marca.holders.paywall

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.purchases.PremiumOffer
import com.telnoto.marca.purchases.PurchaseFlowInterface
import com.telnoto.marca.purchases.PurchaseListener
import com.telnoto.marca.purchases.PurchaseManager
import com.telnoto.marca.purchases.SkuItem
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.ueregistro.UERegistroManager
import java.util.Locale

/**
 * onClickListener is told when a purchase flow starts. mPurchaseListener supplies the billing
 * object and must be non-null for any purchase to start. mFrom is passed to checkout tracking.
 */
class OfferItemViewHolder(
    itemView: View,
    private val onClickListener: PurchaseFlowInterface?,
    private val mPurchaseListener: PurchaseListener?,
    private val mFrom: String) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each view is looked up once per holder and is nullable because findViewById returns null
     * when the inflated layout lacks that id; every use goes through a safe call.
     */
    private val viewLine: View? = itemView.findViewById(R.id.paywall_offer__view__line)
    private val imgTriangle: ImageView? = itemView.findViewById(R.id.paywall_offer__img__triangle_highlight)
    private val lbTitle: TextView? = itemView.findViewById(R.id.paywall_offer__lb__title)
    private val lbSubtitle: TextView? = itemView.findViewById(R.id.paywall_offer__lb__subtitle)
    private val lbPrice: TextView? = itemView.findViewById(R.id.paywall_offer__lb__price)
    private val lbDescription: TextView? = itemView.findViewById(R.id.paywall_offer__lb__description)
    private val btnPurchase: Button? = itemView.findViewById(R.id.paywall_offer__btn__purchase)


    companion object {
        // Placeholders that offer texts may contain; each starts with $, which is what the price
        // code tests for before substituting.
        const val KEY_PRICE = "\$price"
        const val KEY_PERIOD = "\$period"
        const val KEY_CURRENCY = "\$currency"
        const val KEY_PRICE_IN = "\$priceIntrod"
        // Compared case-insensitively against the web subscription payment method to pick the
        // cancellation dialog.
        const val KEY_PAY_APPLE = "apple"
        const val KEY_PAY_GOOGLE = "google"

        fun onCreate(viewGroup: ViewGroup,
                     onClickListener: PurchaseFlowInterface?,
                     purchaseListener: PurchaseListener?,
                     from: String): OfferItemViewHolder {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val v: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.premium_offer_card_item, viewGroup, false)
            return OfferItemViewHolder(v, onClickListener, purchaseListener, from)
        }
    }

    fun onBind(item: PremiumOffer?) {
        // Only offers marked for the paywall that carry a store SKU are shown; otherwise the
        // method returns without touching the views.
        if (item == null || item.subscriptionWeb?.paywall != true || item.skuItem == null) {
            return
        }

        lbTitle?.text = HtmlCompat.fromHtml(item.subscriptionWeb?.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        lbSubtitle?.text = HtmlCompat.fromHtml(item.subscriptionWeb?.subtitle ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        lbPrice?.text = HtmlCompat.fromHtml(item.subscriptionWeb?.price ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        // On devices without Google services, a yearly SKU (ISO 8601 period P1Y) shows the
        // original_price_yearly value from the edition configuration, struck through, instead of
        // the web description.
        if (!Utils.isGmsAvailable(itemView.context) && TextUtils.equals(item.skuItem?.getPeriod(),"P1Y")) {
            val master = UEMaster.getMaster(itemView.context)
            val master_config: CharSequence? = master.edition.configuration?.get("original_price_yearly")
            if (!TextUtils.isEmpty(master_config)) {
                lbDescription?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                lbDescription?.text = master_config
            } else {
                lbDescription?.visibility = View.GONE
            }
        } else {
            if (!item.subscriptionWeb?.description.isNullOrEmpty()) {
                // <br/> tags are stripped before HTML parsing so the description carries no forced
                // breaks, and LinkMovementMethod makes any links in it tappable.
                lbDescription?.text = HtmlCompat.fromHtml((item.subscriptionWeb?.description ?: "").replace("<br/>",""), HtmlCompat.FROM_HTML_MODE_LEGACY)
                lbDescription?.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        val isRecommended = item.subscriptionWeb?.recommended ?: false

        // Subscribers get a disabled-looking button, but configPurchaseBtn still enables it, so a
        // tap reaches the already-premium dialog branch.
        if (item.isSubscriber) {
            btnPurchase?.text = itemView.context.getString(R.string.purchase_already_owned)
            btnPurchase?.setTextColor(ContextCompat.getColor(itemView.context, R.color.offer_disable))
            btnPurchase?.setBackgroundResource(R.drawable.purchase_btn_disabled)
            imgTriangle?.visibility = View.GONE
        } else {
            // Recommended offers get the highlight triangle, the highlight line and price colours,
            // and the highlighted button background.
            imgTriangle?.visibility = if (isRecommended) View.VISIBLE else View.GONE
            viewLine?.setBackgroundResource(if (isRecommended) R.color.offer_line_highlight else R.color.offer_line)
            lbPrice?.setTextColor(ContextCompat.getColor(itemView.context, if (isRecommended) R.color.offer_line_highlight else R.color.black))
            btnPurchase?.setTextColor(ContextCompat.getColor(itemView.context, R.color.purchase_button_txt))
            btnPurchase?.setBackgroundResource(if (isRecommended) R.drawable.purchase_btn_highlight else R.drawable.purchase_btn_background)
            if (!TextUtils.isEmpty(item.subscriptionWeb?.titleButton)) {
                btnPurchase?.text = item.subscriptionWeb?.titleButton
            }
            // Reassigning layoutParams after changing the width is what makes the view pick up the
            // new width, e.g. width_line_item_offer_recommended for a recommended offer.
            var params = viewLine?.layoutParams

            params?.width = if (isRecommended) {
                itemView.resources.getDimensionPixelSize(R.dimen.width_line_item_offer_recommended)
            } else {
                itemView.resources.getDimensionPixelSize(R.dimen.width_line_item_offer)
            }
            viewLine?.layoutParams = params
        }

        // Runs after the texts above are set, because it reads them back as templates and replaces
        // their placeholders.
        putPurchasePriceInView(item.skuItem, lbPrice, lbTitle, lbSubtitle, lbDescription)
        configPurchaseBtn(item.skuItem, btnPurchase, onClickListener)
    }

    /**
     * Actualizamos @param lbPrice con el precio de compra de la suscripcion.
     * @param skuItem SkuItem que queremos mostrar su precio.
     * @param textViews TextViews en las que reemplazamos las claves [KEY_PRICE]* por el precio de compra
     */

    private fun putPurchasePriceInView(skuItem: SkuItem?, lbPrice: TextView?, vararg textViews: TextView?) {
        // The period string fills $period and the format string, while the period title is used
        // only when the store price is empty.
        var period = skuItem?.getSubscriptionPeriodStringRes(itemView.context)
        val periodTitle = skuItem?.getSubscriptionPeriodTitle(itemView.context)

        val priceAndCurrency = PurchaseManager.getPriceAndCurrency(skuItem?.price)
        // The store price is normalised to a comma decimal and a trailing ,00 is dropped: 9.00
        // becomes 9 and 9.99 becomes 9,99.
        var price: String = priceAndCurrency.first.replace(".", ",").replace(",00", "")
        // The description is made visible on every call and hidden only when no price is known, in
        // which case the title becomes the upper-cased period title.
        lbDescription?.visibility = View.VISIBLE
        if (price.isEmpty()) {
            lbDescription?.visibility = View.GONE
            lbTitle?.text = periodTitle?.uppercase(Locale.ROOT)
        }
        // The introductory price, when present, is normalised the same way and takes precedence
        // over the regular price in the displayed amount.
        var priceIn = skuItem?.introductoryPrice ?: ""

        if (priceIn.isNotEmpty()) {
            priceIn = PurchaseManager.getPriceAndCurrency(priceIn).first?.replace(".", ",")?.replace(",00", "").toString()
        }

        // lbPrice holds the HTML price text set in onBind. If it contains a placeholder it is used
        // as a template; otherwise the price is built from format_purchase_price with amount,
        // currency and period.
        var str = lbPrice?.text.toString()
        if (str.contains("$")) {
            str = replacePurchaseKeys(period, price, priceAndCurrency, priceIn, str)
            lbPrice?.text = str
        } else {
            lbPrice?.text = itemView.context.getString(R.string.format_purchase_price).format(
                    if (!TextUtils.isEmpty(priceIn)) priceIn else price,
                    priceAndCurrency.second,
                    period)
        }

        // The remaining views (title, subtitle and description from onBind) are only rewritten
        // when they contain a placeholder, and the result is a plain String without the HTML
        // styling.
        for (textView in textViews) {
            str = textView?.text.toString()
            if (str.contains("$")) {
                str = replacePurchaseKeys(period, price, priceAndCurrency, priceIn, str)
                textView?.text = str
            }
        }


    }

    /**
     * price here is the template text, not an amount. $priceIntrod falls back to the regular price
     * when there is no introductory price. It must be replaced before $price because $price is its
     * prefix: with price 9, reversing the order would turn $priceIntrod into 9Introd.
     */
    private fun replacePurchaseKeys(periodStr: String?,
                                    finalPrice: String?,
                                    pricePair: Pair<String, String>,
                                    priceIn: String?,
                                    price: String?): String {
        return (price ?: "").replace(KEY_PRICE_IN, if (!priceIn.isNullOrEmpty()) priceIn else finalPrice ?: "")
                .replace(KEY_PRICE, finalPrice ?: "")
                .replace(KEY_CURRENCY, pricePair.second ?: "")
                .replace(KEY_PERIOD, periodStr ?: "")
    }

    private fun configPurchaseBtn(skuItem: SkuItem?,
                                  btnPurchase: Button?,
                                  onClickListener: PurchaseFlowInterface?) {
        btnPurchase?.isEnabled = true
        // Each tap is handled as follows. A store premium user only gets a cancellation dialog
        // when this subscription SKU is the one they own; otherwise nothing happens. A web premium
        // user gets a dialog chosen by payment method. Anyone else starts a purchase.
        btnPurchase?.setOnClickListener { view ->
            Utils.preventMultiClick(view)

            var default_text_cancel_premium = R.string.text_cancel_google_premium
            if (PurchaseManager.get(itemView.context).isSubscribedPremium) {

                // Subscription for a SKU we own
                if (skuItem != null && skuItem.isSubscription) {
                    if (PurchaseManager.get(itemView.context).isSubscribedPurchased(skuItem.code)) {
                        // The Huawei text is used only when Google services are missing and Huawei
                        // services are present; otherwise the Google text stays.
                        default_text_cancel_premium = if (!Utils.isGmsAvailable(itemView.context)
                                && Utils.isHmsAvailable(itemView.context)) {
                                R.string.text_cancel_huawei_premium
                            } else default_text_cancel_premium
                        Utils.showDialog(itemView.context, R.string.info_premium, default_text_cancel_premium)
                    }
                }
            } else {
                if (UERegistroManager.getInstance().isPremiumWeb(itemView.context)) {
                    val methodPay = UERegistroManager.getInstance().getSuscriptionMethodPay(itemView.context) ?: ""
                    when {
                        methodPay.equals(KEY_PAY_APPLE, ignoreCase = true) -> Utils.showDialog(itemView.context, R.string.info_premium, R.string.text_cancel_apple_premium)
                        methodPay.equals(KEY_PAY_GOOGLE, ignoreCase = true) -> Utils.showDialog(itemView.context, R.string.info_premium, R.string.text_cancel_google_premium)
                        else -> Utils.showDialog(itemView.context, R.string.info_premium, R.string.text_usuario_web_premium)
                    }
                } else {
                    buySubscription(skuItem, onClickListener, mPurchaseListener)
                }
            }
        }
    }

    private fun buySubscription(skuItem: SkuItem?,
                                onClickListener: PurchaseFlowInterface?,
                                mPurchaseListener: PurchaseListener?) {
        if (itemView.context != null && skuItem != null) {
            // Add-to-cart and checkout-start events are tracked before the listener is checked, so
            // they are recorded even when no flow starts.
            StatsTracker.trackAddToCart(itemView.context, skuItem)
            StatsTracker.trackStartCheckout(itemView.context, skuItem, mFrom)

                // No flow starts without a purchase listener. Google billing is preferred over
                // Huawei when both are available, and with neither nothing happens after tracking.
                // itemView's context must be an Activity, or the cast throws ClassCastException.
                if (mPurchaseListener != null) {
                    if (Utils.isGmsAvailable(itemView.context)) {
                        onClickListener?.onPurchaseFlowStart(skuItem)
                        PurchaseManager.get(itemView.context)
                            .startPurchaseFlowReplacingOld(
                                itemView.context as Activity,
                                mPurchaseListener.newBilling(),
                                skuItem
                            )
                    } else if (Utils.isHmsAvailable(itemView.context)) {
                        onClickListener?.onPurchaseFlowStart(skuItem)
                        PurchaseManager.get(itemView.context)
                            .gotoPaySubs(itemView.context as Activity, skuItem)
                    }
                }
        }
    }
}
