/*
 * Callback-driven string request with a UTF-8 flag, plus a config value looked up by key.
 */
package com.ue.projects.framework.uemenu.conectivity

import android.content.Context

interface ConnectionDataInterface {
    fun getStringRequest(url: String, utf8Encoding: Boolean, connectionsInterface: ConnectionsInterface)
    fun getConfig(context: Context, key: String): String
}
