/*
 * Binds one notification setting row from a NotificationItem. Every row can show a flag image and
 * a category label. A row whose item has an id shows an on/off switch. A row without an id shows a
 * group icon and opens that section when tapped. onCreate inflates the row layout. onBind must run
 * on every bind, because it resets visibility, margins and listeners left over on recycled views.
 * Switch toggles and section taps are both reported to the NotificationInteractionListener passed
 * in.
 */
package com.telnoto.marca.holders.configuracion

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.NotificationItem
import com.telnoto.marca.utils.fromLocalizedString
import com.telnoto.marca.utils.toDP
import com.telnoto.marca.views.FlagImageView

class ConfigNotificationItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun onCreate(viewGroup: ViewGroup): ConfigNotificationItemViewHolder =
            ConfigNotificationItemViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.v_holder_config_notification_item, viewGroup, false)
            )
    }


    private val imgFlag = itemView.findViewById<FlagImageView>(R.id.config_notification__img__flag)
    private val lbNameTeam = itemView.findViewById<TextView>(R.id.config_notification__lb__name)
    private val switch = itemView.findViewById<SwitchCompat>(R.id.config_notification__switch__enable)
    private val imgGroup = itemView.findViewById<ImageView>(R.id.config_notification__img__group)
    private val lbSection = itemView.findViewById<TextView>(R.id.config_notification__lb__section)
    private val container = itemView.findViewById<LinearLayout>(R.id.config_notification__img__container_item)

    /**
     * switchEnabled and checked come from the caller, not from the item, so the switch only shows
     * the state the caller keeps.
     */
    fun onBind(item: NotificationItem, switchEnabled: Boolean, checked: Boolean, showCategory: Boolean, mListener: NotificationInteractionListener?) {
        if (!item.apiId.isNullOrEmpty()) {
            // When fromLocalizedString does not recognise the category text, the flag falls back
            // to the EQUIPOS type.
            val flag = FlagImageView.TypeFlag.fromLocalizedString(this.itemView.context, item.category) ?: FlagImageView.TypeFlag.EQUIPOS
            imgFlag?.loadImage(item.apiId, flag)
            imgFlag?.visibility = View.VISIBLE
        } else {
            imgFlag?.visibility = View.GONE
        }

        lbNameTeam?.text = item.name
        lbSection?.text = item.category
        val category: String? = item.category
        lbSection?.visibility = if (showCategory && !category.isNullOrEmpty()) View.VISIBLE else View.GONE
        // Only the row at adapter position 0 has no top gap above its label; every other row gets
        // 32 converted by toDP. The params are assigned back so the new margin takes effect.
        val setMargin = this.bindingAdapterPosition == 0
        (lbSection?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.topMargin = if(setMargin) 0 else 32.toDP(this@ConfigNotificationItemViewHolder.itemView.context)
            lbSection?.layoutParams = params
        }
        if (item.id != null) {
            switch?.visibility = View.VISIBLE
            // The old listener is removed before isChecked is set, so the programmatic state
            // change on a recycled view does not fire onSwitchChange.
            switch?.setOnCheckedChangeListener(null)
            switch?.isEnabled = switchEnabled
            switch?.isChecked = checked
            switch?.setOnCheckedChangeListener { switchView, _ ->
                if (mListener != null) {
                    // The switch stays disabled until the caller binds the row again. The value
                    // reported is !checked, so a row bound with checked=false reports
                    // activated=true.
                    switchView.isEnabled = false
                    mListener.onSwitchChange(item, !checked)
                }
            }
            imgGroup?.visibility = View.GONE
            // Rows with a switch consume the click without doing anything
            itemView.setOnClickListener {

            }
        } else {
            switch?.visibility = View.GONE
            imgGroup?.visibility = View.VISIBLE
            // Rows without an id act as section headers, and a tap is passed to onSectionClick
            // when a listener exists.
            itemView.setOnClickListener {
                if (mListener != null) {
                    mListener.onSectionClick(item)
                }
            }
        }

        // Only section rows, the clickable ones, get the theme ripple; switch rows get a
        // transparent background.
        setEnabledClick(itemView.context, item.id == null)
    }

    private fun setEnabledClick(context: Context, enabled: Boolean) {
        val outValue = TypedValue()
        // With resolveRefs set to true, outValue.resourceId holds the drawable that the theme uses
        // for selectableItemBackground.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)

        container?.setBackgroundResource(if (enabled) outValue.resourceId else android.R.color.transparent)
    }
}
