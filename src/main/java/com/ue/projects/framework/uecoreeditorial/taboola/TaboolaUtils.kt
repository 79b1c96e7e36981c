/*
 * Builds a TaboolaCMSItem from the app's master Taboola configuration plus the page URL. It
 * returns null when the context is null or no Taboola configuration exists.
 */
package com.ue.projects.framework.uecoreeditorial.taboola

import android.content.Context

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecoreeditorial.datatype.cmslist.TaboolaCMSItem
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster

object TaboolaUtils {

    fun getTaboolaItemFromMaster(
        context: Context?,
        cmsItem: CMSItem?,
        pageUrl: String,
        isPremium: Boolean
    ): TaboolaCMSItem? {
        val master = UEMaster.getMaster(context ?: return null)
        val cfg = master.getmConfig()?.taboolaConfig ?: return null
        // The final flag is true only when the master enables the feed, the reader is not premium,
        // and the item is absent or not special, so a premium reader always gets false.
        return TaboolaCMSItem(
            cfg.isTaboolaClassic,
            cfg.publisher,
            cfg.publisherEn,
            cfg.pageType,
            cfg.mode,
            cfg.modeSubs,
            cfg.placement,
            cfg.placementDark,
            cfg.placementFeed,
            cfg.placementSubs,
            cfg.placementSubsDark,
            pageUrl,
            UEMaster.isTaboolaFeedEnabled(context) && !isPremium && (cmsItem == null || !cmsItem.isSpecial)
        )
    }
}
