/*
 * Wraps one purchasable product from either Google Play Billing details or Huawei IAP info and
 * gives uniform strings and numbers for display. Each accessor tries the Google ProductDetails
 * first, then the HMS ProductInfo, and ends in an empty string, zero or a fixed default. Regular
 * price, currency and period come from the first pricing phase of the last subscription offer.
 * Introductory and second-phase prices come from the first offer, and only when that offer has a
 * non-empty offer id.
 */
package com.telnoto.marca.purchases

import android.content.Context
import androidx.core.content.ContextCompat
import com.android.billingclient.api.ProductDetails
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.ProductInfo
import com.telnoto.marca.R

/**
 * A subscription product from Google Play (sku) or, on devices with HMS only, from Huawei IAP (productInfo).
 */
class SkuItem @JvmOverloads constructor(val sku: ProductDetails? = null, val productInfo: ProductInfo? = null) {
    override fun toString(): String {
        return sku?.run { title } ?: productInfo?.productName ?: ""
    }

    private fun getIntroPrice(): ProductDetails.PricingPhase? {
        // With no offer id on the first offer there is no introductory price, so isOfferAvailable
        // returns false.
        if (sku == null || sku.subscriptionOfferDetails == null || sku.subscriptionOfferDetails?.isEmpty() == true)
            return null

        if (sku.subscriptionOfferDetails?.get(0)?.offerId.isNullOrEmpty())
            return null

        if (sku.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.isEmpty() == true)
            return null

        return sku.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)
    }

    /**
     * Takes a one-based phase number and reads the first offer's phase list at index phase - 1,
     * returning null when there is no product, no offer, an empty offer id or too few phases.
     */
    private fun geOfferPricePhase(phase: Int): ProductDetails.PricingPhase? {
        if (sku == null || sku.subscriptionOfferDetails == null || sku.subscriptionOfferDetails?.isEmpty() == true)
            return null
        if (sku.subscriptionOfferDetails?.get(0)?.offerId.isNullOrEmpty())
            return null
        if((sku.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size ?: 0) < phase +1 )
            return null
        return sku.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(phase -1)
    }

    // First pricing phase of the last subscription offer
    private fun getFinalPrice(): ProductDetails.PricingPhase? {
        if (sku?.subscriptionOfferDetails == null || sku.subscriptionOfferDetails?.isEmpty() == true)
            return null

        // The double-bang cannot throw here, because the check above returned on a null list.
        if (sku?.subscriptionOfferDetails?.get(sku.subscriptionOfferDetails!!.size - 1)?.pricingPhases?.pricingPhaseList.isNullOrEmpty())
            return null

        return sku?.subscriptionOfferDetails?.get(sku.subscriptionOfferDetails!!.size - 1)?.pricingPhases?.pricingPhaseList?.get(0)
    }

    /**
     * Amount in micros, so 4,990,000 means 4.99. Without a final pricing phase it is the HMS price, else 0.
     */
    fun getDetailedPrice(): Long = getFinalPrice()?.priceAmountMicros ?: productInfo?.microsPrice ?: 0L

    val code get() = sku?.run { productId } ?: productInfo?.productId ?: ""

    val description: String get() = sku?.description ?: productInfo?.productDesc ?: ""

    val price get() = getFinalPrice()?.formattedPrice ?: productInfo?.price ?: ""

    // Formatted price without its last character
    val value get() = if (price.isNotEmpty()) price.substring(0, price.length - 1) else ""

    val introductoryPrice get() = getIntroPrice()?.formattedPrice ?: ""

    val priceSecondPhase get() = geOfferPricePhase(2)?.formattedPrice ?: ""

    val cycleCountSecondPhase get() = geOfferPricePhase(2)?.billingCycleCount ?: 0

    fun isOfferAvailable() = introductoryPrice.isNotEmpty()

    /**
     * Without a final pricing phase it is the HMS currency, else "EUR".
     */
    fun getCurrencyCode() = getFinalPrice()?.let { it.priceCurrencyCode } ?: productInfo?.currency ?: "EUR"

    fun getPeriod(): String = getFinalPrice()?.let { it.billingPeriod } ?: productInfo?.subPeriod ?: ""

    fun getSubscriptionPeriodStringRes(context: Context): String {
        // Compares against the ISO 8601 duration for one year; any other period, including an
        // empty one, gets the monthly string.
        return if (getPeriod() == "P1Y")
            ContextCompat.getString(context, R.string.anio)
        else
            ContextCompat.getString(context, R.string.mes)
    }

    fun getSubscriptionPeriodTitle(context: Context): String {
        return if (getPeriod() == "P1Y")
            ContextCompat.getString(context, R.string.anual)
        else
            ContextCompat.getString(context, R.string.mensual)
    }

    /**
     * True when either source marks the product as a subscription, even if the other is null.
     */
    val isSubscription get() = sku?.run { productType } == "subs" || productInfo?.priceType == IapClient.PriceType.IN_APP_SUBSCRIPTION

    // Title cut before the character preceding the first "("
    val simpleTitle get() = toString().let {
        it.indexOf("(").run {
            // Index 0 or -1 keeps the whole title; "Plan (monthly)" has "(" at 5 and yields
            // "Plan".
            if (this > 0)
                it.substring(0, this - 1)
            else
                it
        }
    }
}
