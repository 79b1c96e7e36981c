package com.telnoto.marca.holders.noticias

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MediaProCellViewHolder

/**
 * MediaPro video cell on the layout the caller picks; without ads when isNotAds is set.
 */
class MCMediaProCellViewHolder(itemView: View, isNotAds: Boolean) : MediaProCellViewHolder(itemView, isNotAds) {

    companion object {
        @JvmStatic
        fun onCreateViewHolderMediaProCustomCell(viewGroup: ViewGroup?, isNotAds: Boolean, layout: Int): RecyclerView.ViewHolder =
            MCMediaProCellViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(layout, viewGroup, false), isNotAds)
    }
}
