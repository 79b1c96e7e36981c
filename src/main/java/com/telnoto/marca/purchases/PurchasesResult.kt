package com.telnoto.marca.purchases

/**
 * Result of the query of the user's purchases.
 */
interface PurchasesResult {
    fun purchaseResult(purchased: Boolean)
    fun onFailure()
}
