/*
 * Holds subscription flags; premium status depends only on isSubscriber, and isSpecial is not
 * consulted.
 */
package com.ue.projects.framework.uecoreeditorial.taboola

class TaboolaClassicData(val isSubscriber: Boolean = false, val isSpecial: Boolean = false) {
    fun isTaboolaPremium(): Boolean {
        return isSubscriber
    }
}
