/*
 * Feeds a nullable list of CMS items into a RecyclerView. Each row holder comes from
 * CarouselItemPortadillaViewHolder.onCreate together with the block id, and binding passes the
 * row's item and the click listener on to that holder.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecoreeditorial.interfaces.OnUEBlockItemClickListener

class CarouselPortadillaAdapter(
        var items: List<CMSItem?>?,
        var mListener: OnUEBlockItemClickListener?,
        val assignedBlock: String?
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * A null list counts as zero rows, so onBindViewHolder is never asked to read from a null
     * list.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return CarouselItemPortadillaViewHolder.onCreate(parent, viewType, assignedBlock)
    }

    /**
     * The cast holds because every holder is built by onCreateViewHolder above.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        (viewHolder as CarouselItemPortadillaViewHolder).onBind(position, items?.get(position), mListener)
    }
}
