/*
 * Renders a CMS button cell. For a UEButtonCMSItem it colours the card and the text from the
 * item's colour resources, sets the label, and reports clicks to the listener with the button's
 * text. The constructor is private, so onCreate is the only way to build the holder.
 */
package com.telnoto.marca.holders.narracion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.holders.noticias.UEButtonCMSItem
import com.telnoto.marca.interfaces.OnButtonCMSClickListener
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder

class ButtonCMSItemViewHolder private constructor (itemView: View) : UEViewHolder(itemView) {
    private val buttonContainer: CardView? = itemView.findViewById(R.id.button_bg_view)
    private val btnTextView: TextView? = itemView.findViewById(R.id.button_text_view)

    fun onBindViewHolderButtonCMSItems(item: CMSCell?, listener: OnButtonCMSClickListener?) {
        // Any other CMSCell type, or null, leaves the views untouched, so a recycled cell keeps
        // its earlier colours, text and click listener.
        when (item) {
            is UEButtonCMSItem -> {
                // bgColor and textColor go through ContextCompat.getColor, so they must be colour
                // resource ids, and an unknown id throws Resources.NotFoundException.
                buttonContainer?.setCardBackgroundColor(ContextCompat.getColor(context, item.bgColor))
                btnTextView?.setTextColor(ContextCompat.getColor(context, item.textColor))
                btnTextView?.setText(item.text)
                buttonContainer?.setOnClickListener {
                    // The listener gets only the button's text, not the item itself.
                    listener?.onButtonCMSClickListener(item.text)
                }
            }
        }
    }

    override fun hasToPreload(): Boolean {
        return true
    }

    /**
     * Nothing is held that needs releasing when the holder is recycled.
     */
    override fun recycleHolder() {
    }

    companion object {
        @JvmStatic
        fun onCreate(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return ButtonCMSItemViewHolder(
                LayoutInflater.from(
                    viewGroup.context
                ).inflate(R.layout.noticia_detail_button_cell, viewGroup, false)
            )
        }
    }
}
