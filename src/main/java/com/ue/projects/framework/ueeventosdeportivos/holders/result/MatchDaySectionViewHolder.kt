package com.ue.projects.framework.ueeventosdeportivos.holders.result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.ueeventosdeportivos.R

/**
 * Viewholder of the section data type
 */
class MatchDaySectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Header of the section
     */
    private val lbHeader: TextView? = itemView.findViewById(R.id.resultados_encuentro_item_header)

    /**
     * Add the data into tho item viewholder and config listeners
     * @param resColor Resource id color use for this section to set the background color of the section
     * @param date Title or ID of this section
     */
    fun onBind(resColor: Int, date: String?) {
        // resColor must be a color resource id, not a resolved color int. ContextCompat.getColor
        // looks it up and throws if the id is not a color resource.
        lbHeader?.setBackgroundColor(ContextCompat.getColor(itemView.context, resColor))
        // A null date leaves the header empty.
        lbHeader?.text = date
    }

    companion object {
        /**
         * Return the view holder instance associated with this view holder with the view for display
         * @param viewGroup The viewroup that support this item in the parent recyclerview
         * @return The ViewHolder Instance
         */
        fun onCreate(viewGroup: ViewGroup) : MatchDaySectionViewHolder{
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.resultados_encuentro_section, viewGroup, false)
            return MatchDaySectionViewHolder(view)
        }
    }
}
