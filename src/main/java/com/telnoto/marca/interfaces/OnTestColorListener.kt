/*
 * Declares a callback that receives a color as a nullable string.
 */
package com.telnoto.marca.interfaces

interface OnTestColorListener {
    fun setTestColor(color: String?)
}
