/*
 * Inflates the header row placed above a tennis ranking; it finds no views and has no bind step,
 * so its titles are fixed entirely by the layout.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.ueeventosdeportivos.R

/**
 * Header row above a tennis ranking; its column titles come from the layout.
 */
class ClassificationTenisSectionViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * The parent is used only for layout params; attachToRoot is false.
         */
        fun onCreate(viewGroup: ViewGroup): ClassificationTenisSectionViewHolder =
            ClassificationTenisSectionViewHolder(LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.clasificacion_tenis_item_header, viewGroup, false))
    }
}
