/*
 * Binds an article text paragraph and can place a sign wall or a premium paywall in a container of
 * the same cell. The extended bind stores the flags and callbacks in fields and then calls the
 * overridden base bind, which reads them. Each base bind first hides the container and gradient,
 * then builds a fresh child holder for whichever wall applies, so a reused holder never keeps a
 * stale wall. The colour set through setTextColor stays in effect across binds until it is
 * changed.
 */
package com.telnoto.marca.holders.noticias

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.holders.paywall.PremiumPaywallViewHolder
import com.telnoto.marca.interfaces.RegisterNewsInterface
import com.telnoto.marca.purchases.PurchaseFlowInterface
import com.telnoto.marca.purchases.PurchaseListener
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TextCellViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class TextItemViewHolder private constructor (itemView: View) : TextCellViewHolder(itemView) {
    /**
     * findViewById returns null when the layout has no such container; every wall step is then
     * skipped.
     */
    private val signwallPaywallContainer : ViewGroup ?= itemView.findViewById(R.id.text_cell_signwall_container)
    private var registroInterface: RegisterNewsInterface? = null
    private var signwall = false
    private var paywall = false
    private var purchaseListener : PurchaseListener? = null
    private var purchaseFlowInterface : PurchaseFlowInterface? = null
    private val gradientView =  itemView.findViewById<View>(R.id.gradient_signwall)
    /**
     * A colour resource id. Null skips the setTextColor call, so the TextView keeps whatever
     * colour it already had.
     */
    private var textColor : Int? = null

    companion object {
        @JvmStatic
        fun onCreateViewHolderTextCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.noticia_detail_text_cell, viewGroup, false)
            return TextItemViewHolder(view)
        }


        @JvmStatic
        fun onCreateViewHolderTextCellForNarration(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.narracion_text_cell, viewGroup, false)
            return TextItemViewHolder(view)
        }
    }

    fun onBindViewHolderTextCell(
        position: Int, item: CMSCell, showSignwall: Boolean, showPaywall: Boolean,
        registroNewsInterface: RegisterNewsInterface? = null, purchaseListener: PurchaseListener? = null,
        purchaseFlowInterface: PurchaseFlowInterface? = null
    ) {
        signwall = showSignwall
        paywall = showPaywall
        registroInterface = registroNewsInterface
        this.purchaseListener = purchaseListener
        this.purchaseFlowInterface = purchaseFlowInterface

        // The fields must be assigned before this call, because the override reads them. A direct
        // call to the two-argument bind reuses the flags from the last extended bind.
        onBindViewHolderTextCell(position, item)
    }

    override fun onBindViewHolderTextCell(position: Int, item: CMSCell) {
        signwallPaywallContainer?.visibility = View.GONE
        gradientView?.visibility = View.GONE

        // The sign wall is checked first, so it wins when both flags are true.
        if (signwall) {
            signwallPaywallContainer?.let {
                // The container is cleared before adding so it only ever holds the one wall just
                // built.
                it.removeAllViews()
                it.visibility = View.VISIBLE
                gradientView?.visibility = View.VISIBLE
                // A new child holder is made on every bind; the container is passed only as the
                // parent used for inflation.
                val holder = SignWallViewHolder.onCreateViewHolderCell(it)
                holder.onBindViewHolderSignWallCell(registroInterface)
                it.addView(holder.itemView)
            }
        } else if (paywall ) {
            signwallPaywallContainer?.let {
                it.removeAllViews()
                it.visibility = View.VISIBLE
                gradientView?.visibility = View.VISIBLE
                val holder = PremiumPaywallViewHolder.onCreateViewHolder(it, purchaseListener, purchaseFlowInterface)
                holder.onBindViewHolder()
                it.addView(holder.itemView)
            }

        }

        text?.let { mLbText ->
            if (item is ElementTexto) {
                val textCellItem= item as ElementTexto?
                if (textCellItem?.texto != null) {
                    textColor?.let { mLbText.setTextColor(ContextCompat.getColor(context, it))  }
                    Utils.customSetText(mLbText.context, textCellItem.texto, mLbText)
                    if (hasToResizeTextSize()) {
                        // Same rule as subtitles: the base px size plus the sp modifier converted
                        // to px, for example 42px + 3sp at density 2 = 48px.
                        mLbText.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, initialTextFontSize +
                                    Utils.spToPx(mLbText.context, getTextSizeMod())
                        )
                    }
                }
            }
        }
    }

    /**
     * Takes effect on the next bind, not immediately.
     */
    fun setTextColor(color :Int?){
        textColor = color
    }
}
