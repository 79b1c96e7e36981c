/*
 * Supplies MCGraphWebViewCellViewHolder instances through two Java-static factories.
 * onCreateGraphViewHolderWebViewCell uses the framework's default graph layout id, and
 * onCreateViewHolderWebViewCell inflates whatever layout id the caller passes. Both force
 * viewGroup non-null with !!, so a null parent throws NullPointerException.
 */
package com.telnoto.marca.holders.noticias

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GraphWebViewCellViewHolder

/**
 * Embedded web content (graphs, players) of news details, covers and live narrations.
 */
class MCGraphWebViewCellViewHolder(itemView: View) : GraphWebViewCellViewHolder(itemView) {

    companion object {
        @JvmStatic
        fun onCreateGraphViewHolderWebViewCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder =
            onCreateViewHolderWebViewCell(viewGroup, GraphWebViewCellViewHolder.LAYOUT_ID)

        @JvmStatic
        fun onCreateViewHolderWebViewCell(viewGroup: ViewGroup?, layout: Int): RecyclerView.ViewHolder =
            MCGraphWebViewCellViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(layout, viewGroup, false))
    }
}
