/*
 * Callbacks from notification rows: a section row was tapped, or a row's switch was toggled.
 */
package com.telnoto.marca.holders.configuracion

import com.telnoto.marca.datatypes.NotificationItem

interface NotificationInteractionListener {
    fun onSectionClick(item: NotificationItem)
    fun onSwitchChange(item: NotificationItem, activated: Boolean)
}
