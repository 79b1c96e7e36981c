package com.ue.projects.framework.ueregistro.listener

/**
 * Callback that delivers a single string result.
 */
interface UESimpleDataInterface {
    /**
     * Se invoca cuando el resultado está preparado.
     * @param result el resultado
     */
    fun onResult(result: String)
}
