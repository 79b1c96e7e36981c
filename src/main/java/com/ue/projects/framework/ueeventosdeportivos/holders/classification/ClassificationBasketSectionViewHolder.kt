/*
 * Shows a section header row in a basketball classification list: the companion factory inflates
 * the header layout into a holder, and onBind sets the group label, applies a dark background when
 * the theme flag is on, and hides the row when there is no group.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.utils.setVisibilityItemRecyclerView

class ClassificationBasketSectionViewHolder constructor(
    itemView: View,
    val isDarkTheme: Boolean
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Nullable, so every use goes through safe calls and binding still works if the layout lacks
     * this view.
     */
    private val lbGroup: TextView? = itemView.findViewById(com.telnoto.marca.R.id.clasificacion_baloncesto_item_header_grupo)

    companion object {
        fun onCreate(
            viewGroup: ViewGroup,
            isDarkTheme: Boolean
        ): ClassificationBasketSectionViewHolder {

            val itemView = LayoutInflater.from(viewGroup.context)
                .inflate(com.telnoto.marca.R.layout.clasificacion_baloncesto_item_header, viewGroup, false)
            return ClassificationBasketSectionViewHolder(
                itemView,
                isDarkTheme
            )
        }
    }

    fun onBind(
        name: String?,
        hasGroup: Boolean
    ) {

        // A null name clears the label instead of leaving text from a recycled row.
        lbGroup?.text = name ?: ""
        if (isDarkTheme) lbGroup?.setBackgroundColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.item_classification_bg2
            )
        )

        // With hasGroup false the row gets View.GONE.
        itemView.setVisibilityItemRecyclerView(
            if (hasGroup) View.VISIBLE else View.GONE
        )
    }
}
