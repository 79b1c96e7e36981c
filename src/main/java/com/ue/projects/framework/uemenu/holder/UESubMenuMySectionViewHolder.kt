/*
 * Binds one row of the "my section" list, which has a title and an on/off switch. The companion
 * inflates the cell, and onBindViewHolder fills in the title, switch state and opacity, then wires
 * the touch and click listeners. Clicks go to MySectionCheckedListener. When the row is neither
 * checked nor enabled, the click sets the switch back and reports null instead of the item.
 */
package com.ue.projects.framework.uemenu.holder

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uemenu.R
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.fragments.UESubMenuRecyclerAdapter

class UESubMenuMySectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun onCreateViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return UESubMenuMySectionViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.ue_submenu_my_section_cell,
                    viewGroup, false
                )
            )
        }
    }

    private val lbTitle: TextView? = itemView.findViewById(R.id.menu_my_section__lb__title)
    private val switchActive: CompoundButton? =
        itemView.findViewById(R.id.menu_my_section__switch__state)

    /**
     * isChecked and isEnable are captured at bind time, so the click handler tests those values
     * and not the switch's state at the moment it is clicked.
     */
    fun onBindViewHolder(itemMenu: MenuItem?, isChecked: Boolean, isEnable: Boolean, listener: UESubMenuRecyclerAdapter.MySectionCheckedListener?) {
        lbTitle?.text = itemMenu?.name ?: ""
        switchActive?.isChecked = isChecked
        // The switch is dimmed only when both flags are false. For example, checked=false and
        // enable=false gives 0.5, while checked=true and enable=false gives 1.0.
        switchActive?.alpha = if (!isChecked && !isEnable) 0.5f else 1.0f
        // Swallow drag gestures so the switch can only be toggled by a click
        switchActive?.setOnTouchListener { v, event ->
            event?.actionMasked == MotionEvent.ACTION_MOVE
        }
        switchActive?.setOnClickListener {
            // With a null item the listener is never called, and the switch keeps the state the
            // click gave it.
            if (itemMenu == null) return@setOnClickListener
            // A disabled, unchecked item reverts the toggle and reports no item
            if (!isEnable && !isChecked) {
                switchActive.isChecked = !switchActive.isChecked
            }
            listener?.onCheckedItem(if (!isEnable && !isChecked) null else itemMenu)
        }
    }
}
