/*
 * Lets embedded video code reach a floating container and pause, resume or stop the embedded
 * video.
 */
package com.telnoto.marca.interfaces

import android.view.ViewGroup

interface VideoEmbeddedListener {
    val floatingContainer: ViewGroup?

    fun pauseEmbeddedVideo()

    fun resumeEmbeddedVideo()

    fun stopEmbeddedVideo()
}
