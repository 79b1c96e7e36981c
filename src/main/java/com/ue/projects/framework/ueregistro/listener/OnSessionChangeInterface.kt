package com.ue.projects.framework.ueregistro.listener

import com.ue.projects.framework.ueregistro.model.ActiveSessionUi
import com.ue.projects.framework.ueregistro.model.UEResponse

/**
 * Reports a finished session deletion with the removed item and the call's response.
 */
interface OnSessionChangeInterface {
    /**
     * Cuando una sesión es eliminada.
     * @param session el elemento que se ha borrado.
     * @param ueResponse el UEResponse de la llamada.
     */
    fun onSessionDeleted(session: ActiveSessionUi, ueResponse: UEResponse?)
}
