/*
 * Feeds a list of paywall offers to OfferItemViewHolder, passing every holder the same listeners
 * and origin string.
 */
package com.telnoto.marca.holders.paywall

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.datatypes.purchases.PremiumOffer
import com.telnoto.marca.purchases.PurchaseFlowInterface
import com.telnoto.marca.purchases.PurchaseListener

class OffersAdapter(val objects: List<PremiumOffer>?,
                    private val onClickListener: PurchaseFlowInterface?,
                    private val purchaseListener: PurchaseListener?,
                    private val from: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * There is a single view type, so every row is an offer card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OfferItemViewHolder.onCreate(parent, onClickListener, purchaseListener, from)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe cast skips binding for any holder that is not an offer card.
        val holder = holder as? OfferItemViewHolder
        holder?.onBind(objects?.get(position))
    }

    override fun getItemCount(): Int {
        return objects?.size ?: -1
    }

}
