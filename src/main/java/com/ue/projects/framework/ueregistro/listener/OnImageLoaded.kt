/*
 * Reports whether loading an image succeeded or failed.
 */
package com.ue.projects.framework.ueregistro.listener

interface OnImageLoaded {
    fun onSuccess()
    fun onError()
}
