/*
 * Single-method callback that receives the SkuItem a purchase flow starts with.
 */
package com.telnoto.marca.purchases

interface PurchaseFlowInterface {
    fun onPurchaseFlowStart(skuItem: SkuItem)
}
