package com.ue.projects.framework.ueregistro.listener

/**
 * Login state changes. On logout, nil is the user's id before it was cleared (may be null).
 */
interface OnChangeRegistroStatus {
    fun onLoginUsuario(status: String)
    fun onLogoutUsuario(status: String, nil: String?)
}
