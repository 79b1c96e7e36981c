/*
 * Asks a host to show or hide the status bar and says whether to force landscape.
 */
package com.telnoto.marca.interfaces

interface ToggleStatusBarListener {
    fun toggleStatusBar(hasToShowStatusBar: Boolean, forceLandscape: Boolean)
}
