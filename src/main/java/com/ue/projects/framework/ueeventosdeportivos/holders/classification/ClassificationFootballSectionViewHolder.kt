/*
 * Binds the group header of a football classification: onCreate inflates the header layout, and
 * onBind writes the group name and shows or hides the row.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.utils.setVisibilityItemRecyclerView

import kotlin.jvm.JvmStatic

class ClassificationFootballSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val lbGroup: TextView? = itemView.findViewById(R.id.clasificacion_futbol_item_header_grupo)

    fun onBind(name: String?, hasGroup: Boolean) {
        lbGroup?.text = name ?: ""
        // hasGroup alone decides visibility, so a null name with hasGroup true shows an empty
        // header.
        itemView.setVisibilityItemRecyclerView(if (hasGroup) {
            View.VISIBLE
        } else {
            View.GONE
        })
    }

    companion object {
        /**
         * Lets Java callers invoke onCreate as a static method on the class.
         */
        @JvmStatic
        fun onCreate(viewGroup: ViewGroup): ClassificationFootballSectionViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.clasificacion_futbol_item_header, viewGroup, false)
            return ClassificationFootballSectionViewHolder(view)
        }
    }
}
