/*
 * Supplies a fullscreen container ViewGroup, which may be null.
 */
package com.telnoto.marca.interfaces

import android.view.ViewGroup

interface VideoFullscreenListener {
    fun getFullscreenContainer(): ViewGroup?
}
