package com.ue.projects.framework.ueregistro.listener

import com.ue.projects.framework.ueregistro.model.ActiveSessionUi

/**
 * Handles a delete tap on a session; the outcome is reported through the given listener.
 */
interface MySessionsInterface {
    /**
     * Cuando se hace click en la papelera.
     * @param session el elemento de la lista.
     * @param token el token.
     * @param listener el listener para eventos.
     */
    fun onClickCloseSession(session: ActiveSessionUi, token: String?, listener: OnSessionChangeInterface?)
}
