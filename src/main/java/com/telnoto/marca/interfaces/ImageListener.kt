/*
 * Callback reporting whether an image load succeeded or failed.
 */
package com.telnoto.marca.interfaces

interface ImageListener {
    fun onSuccess()

    fun onError()
}
