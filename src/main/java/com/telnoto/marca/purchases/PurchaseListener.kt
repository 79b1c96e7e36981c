/*
 * Three callbacks: supply premium SkuItems, create a BillingClient, and react when a subscription
 * completes.
 */
package com.telnoto.marca.purchases

import com.android.billingclient.api.BillingClient

interface PurchaseListener {
    fun getSkuItemsPremium(): List<SkuItem>?
    fun newBilling(): BillingClient
    fun onSubscriptionCompleted()
}
