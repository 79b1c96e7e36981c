/*
 * Holds shared HTTP constants: header names with their fixed values for JSON requests, cookies and
 * caching, plus connection, write and read time limits as Long values.
 */
package com.ue.projects.framework.ueconnectivity

object RequestData {

    object Headers{
        const val TOKEN_PARAM = "token"

        const val CONTENT_TYPE_PARAM = "Content-Type"
        const val CONTENT_TYPE_VALUE = "application/json;charset=utf-8"

        const val ACCEPT_PARAM = "Accept"
        const val ACCEPT_VALUE = "application/json;charset=utf-8"

        const val COOKIE_PARAM = "cookie"

        const val CACHE_PARAM = "Cache-Control"
        const val CACHE_VALUE = "max-age=640000"
    }

    object MaxTime {
        const val CONNECTION: Long = 50
        const val WRITE: Long = 20
        const val READ: Long = 30
    }
}
