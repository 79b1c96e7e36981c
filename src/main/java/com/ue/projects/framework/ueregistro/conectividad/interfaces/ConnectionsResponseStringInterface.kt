package com.ue.projects.framework.ueregistro.conectividad.interfaces

/**
 * Result of a string request: the body on success, the error text otherwise.
 */
interface ConnectionsResponseStringInterface {
    fun onSuccess(json: String)
    fun onError(message: String)
}
