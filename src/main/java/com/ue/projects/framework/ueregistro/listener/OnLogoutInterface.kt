package com.ue.projects.framework.ueregistro.listener

/**
 * Called once a logout request ends, whether it succeeded or not.
 */
interface OnLogoutInterface {
    fun onLogout()
}
