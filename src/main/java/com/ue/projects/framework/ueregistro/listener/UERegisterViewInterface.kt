package com.ue.projects.framework.ueregistro.listener

import android.content.Context
import com.ue.projects.framework.ueregistro.fragments.FragmentTabLoginPasswordConditions
import com.ue.projects.framework.ueregistro.model.UEResponse

/**
 * View callbacks for login requests: success hands over user data, a controlled error keeps the
 * entered email and password.
 */
interface UERegisterViewInterface {
    fun getContext(): Context
    fun dismissLoading()

    /**
     * Se invoca cuando la petición se completa correctamente.
     * @param response el resultado de la petición.
     * @param aceptaUltimoLegal si se ha aceptado el último legal
     * @param social tipo de inicio de sesión
     */
    fun getPersonalDataUser(response: UEResponse?, aceptaUltimoLegal: Boolean, social: String?)

    /**
     * Se invoca cuando la petición se ejecuta correctamente pero devuelve un error controlado.
     * @param ueResponse el resultado de la petición.
     */
    fun showErrorLoginPassword(ueResponse: UEResponse, email: String?, pass: String?)
    /**
     * Shows the legal conditions for the given mail; the listener receives the user's choice.
     */
    fun showLegalFragment(mail: String, listener: FragmentTabLoginPasswordConditions.ConditionsListener)
}
