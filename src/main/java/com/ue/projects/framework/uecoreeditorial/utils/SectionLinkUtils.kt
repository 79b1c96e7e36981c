/*
 * Finds, in a custom view list, the SectionLink whose title equals the titulo of the item at a
 * given position, or returns null.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uemenu.datatypes.CustomView
import com.ue.projects.framework.uemenu.datatypes.SectionLink

class SectionLinkUtils {
    
    companion object {
        fun getSectionLinkOrNull(
            itemPosition: Int,
            newList: List<CMSItem?>?,
            customViewList: List<CustomView>?
        ): SectionLink?
        {
            if (newList.isNullOrEmpty()) return null
            val item = newList[itemPosition]
            // A null item falls back to an empty title, so it can still match a SectionLink with
            // an empty title.
            val titulo = item?.titulo ?: ""
            val link = customViewList?.find {
                it is SectionLink && it.title == titulo
            }
    
            return if (link is SectionLink) link else null
        }
    }
}
