/*
 * Declares the POST, GET, PUT and DELETE operations used by the registration layer. Every method
 * returns Unit and takes a string or JSON response interface as its last parameter.
 */
package com.ue.projects.framework.ueregistro.conectividad.interfaces

import com.ue.projects.framework.ueregistro.conectividad.BaseRequest
import org.json.JSONObject

interface ConnectionDataInterface {

    /**
     * Sends a BaseRequest as the body. The overload at the end of the interface posts without a
     * BaseRequest.
     */
    fun postStringRequest(
        url: String,
        dataRequest: BaseRequest,
        connectionsInterface: ConnectionsResponseStringInterface
    )

    fun postJSONRequest(
        url: String,
        params: JSONObject?,
        encodeUTF8: Boolean,
        connectionsInterface: ConnectionsResponseJSONInterface
    )

    fun getStringRequest(
        url: String,
        encodeUTF8: Boolean,
        connectionsInterface: ConnectionsResponseStringInterface
    )

    /**
     * Same as the overload above, with extra request headers added.
     */
    fun getStringRequest(
        url: String,
        encodeUTF8: Boolean,
        headers: Map<String, String>,
        connectionsInterface: ConnectionsResponseStringInterface
    )

    fun putStringRequest(
        url: String,
        dataRequest: BaseRequest,
        connectionsInterface: ConnectionsResponseStringInterface
    )

    fun deleteStringRequest(
        url: String,
        encodeUTF8: Boolean,
        headers: Map<String, String>,
        connectionsInterface: ConnectionsResponseStringInterface
    )

    fun putJSONRequest(
        url: String,
        params: JSONObject?,
        encodeUTF8: Boolean,
        connectionsInterface: ConnectionsResponseJSONInterface
    )

    fun postStringRequest(
        url: String,
        encodeUTF8: Boolean,
        connectionsInterface: ConnectionsResponseStringInterface
    )
}
