package com.ue.projects.framework.ueregistro.conectividad.interfaces

import org.json.JSONObject

/**
 * Result of a JSON request: the parsed body on success, the error text otherwise.
 */
interface ConnectionsResponseJSONInterface {
    fun onSuccess(response: JSONObject)
    fun onError(message: String)
}
