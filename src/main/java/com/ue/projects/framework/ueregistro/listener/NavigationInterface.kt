/*
 * Back-navigation hooks: whether back is possible, performing it, and close-icon display.
 */
package com.ue.projects.framework.ueregistro.listener

interface NavigationInterface {
    fun canGoBack(): Boolean
    fun goBack()
    fun showCloseIconToMenu(): Boolean
}
