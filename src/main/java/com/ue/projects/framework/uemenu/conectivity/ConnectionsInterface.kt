/*
 * Request outcome callback: the body text, or an error text.
 */
package com.ue.projects.framework.uemenu.conectivity

interface ConnectionsInterface {
    fun onSuccess(json: String)
    fun onError(error: String)
}
