/*
 * Lists user preference items as cards with a name and a logo chosen by sport type. When built
 * with isMainFavoriteTeam, a check mark shows on items whose favorite flag is true, and tapping a
 * row reports either a removal or a selection to the listener. In the other mode rows show no mark
 * and no click listener is set. The adapter never changes an item's favorite flag itself, so the
 * listener owns the new state.
 */
package com.telnoto.marca.fragments.mysection.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.UserPreferenceItem
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.views.FlagImageView
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem

class ConfigMySectionAdapter(val items: List<UserPreferenceItem>,
                             private val listener: ConfigMySectionListener?,
                             private val isMainFavoriteTeam: Boolean = false): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks for taps in main-favorite-team mode; each receives the item bound at the tapped
     * position.
     */
    interface ConfigMySectionListener {

        fun onFavSelectedChange(item: UserPreferenceItem?)

        fun onFavRemoved(item: UserPreferenceItem?)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.ed_agenda_filter_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder: ViewHolder = viewHolder as ViewHolder
        val item = items[position]
        holder.lbNameEdition.text = item?.name ?: ""
        // Imagen de bandera
        holder.imgFlag.loadImage(item?.getUrlLogo(holder.imgFlag.context), null, false,
            TypeSportsItem.getItemByValue(item?.type))
        // Background
        holder.layoutCardView.setBackgroundResource(R.drawable.ed_bg_filter_item_unselected)
        // The icon is picked in both modes, but the next line only makes it visible in main-team
        // mode for favorites.
        holder.switchImg.setImageResource(if (isMainFavoriteTeam) R.drawable.ic_selected_main_team_item else R.drawable.ic_selected_item)
        holder.switchImg.visibility = if (isMainFavoriteTeam && (item?.favorite == true)) View.VISIBLE else View.GONE
        if (isMainFavoriteTeam) {
            holder.itemView.setOnClickListener {
                Utils.preventMultiClick(it)
                // The mark is flipped from the current flag before the listener runs: false shows
                // it, while true or null hides it.
                holder.switchImg.visibility = if (item?.favorite == false) View.VISIBLE else View.GONE
                // A true flag means the tap removes the favorite; false or null is reported as a
                // new selection.
                if (item?.favorite == true) {
                    listener?.onFavRemoved(item)
                } else {
                    listener?.onFavSelectedChange(item)
                }
            }
        }
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val imgFlag = v.findViewById<FlagImageView>(R.id.edition_flag)
        val lbNameEdition = v.findViewById<TextView>(R.id.edition_name)
        val switchImg: AppCompatImageView = v.findViewById(R.id.edition_switch)
        val layoutCardView:ViewGroup = v.findViewById(R.id.layout_card_edition)
    }

}
