/*
 * Renders a section header row in the portadilla list. The companion factory inflates
 * portadilla_section_item, and onBindViewHolderSection then writes the section name into its
 * title. The holder reports that it needs preloading and does nothing on recycle.
 */
package com.telnoto.marca.holders.portadillas

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnoto.marca.R
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder

class SectionPortadillaHolder(itemView: View) : UEViewHolder(itemView) {
    /**
     * This is null if the layout lacks the id, and binding then does nothing. A null section name
     * leaves the title empty.
     */
    private val titleText: TextView? = itemView.findViewById(R.id.portadilla_section_item_title)

    override fun recycleHolder() {}

    override fun hasToPreload(): Boolean {
        return true
    }

    fun onBindViewHolderSection(sectionName: String?) {
        if (titleText != null) {
            titleText.text = sectionName
        }
    }

    companion object {
        @JvmStatic
        fun onCreateViewHolderSection(viewGroup: ViewGroup): SectionPortadillaHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.portadilla_section_item, viewGroup, false)
            return SectionPortadillaHolder(view)
        }
    }
}
