/*
 * Holds Taboola widget settings as a CMSCell and picks the classic placement string that matches a
 * reader's subscription and theme.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.cmslist

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell

class TaboolaCMSItem (
    var isTaboolaClassic: Boolean = false,
    var publisherID: String? = null,
    var publisherIdEnglish: String? = null,
    var pageType: String? = null,
    var mode: String? = null,
    var modeSubscriber: String? = null,
    var placement: String? = null,
    var placementDark: String? = null,
    var placementFeed: String? = null,
    var placementSubscriber: String? = null,
    var placementSubscriberDark: String? = null,
    var pageUrl: String? = null,
    var feed: Boolean? = false
) : CMSCell() {
    /**
     * Picks one of four placements from two flags: premium with dark mode gives
     * placementSubscriberDark, premium alone gives placementSubscriber, dark mode alone gives
     * placementDark, and neither gives placement. placementFeed is never chosen here, and an unset
     * field yields null.
     */
    fun getPlacementClassic (isPremium: Boolean, isDarkMode: Boolean) : String? {
        if (isPremium) {
            if (isDarkMode)
                return placementSubscriberDark
            else
                return placementSubscriber
        } else {
            if (isDarkMode)
                return placementDark
            else
                return placement
        }
    }
}
