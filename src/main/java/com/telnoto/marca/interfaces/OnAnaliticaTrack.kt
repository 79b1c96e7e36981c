/*
 * Callback asking for analytics tracking of a possibly null tag.
 */
package com.telnoto.marca.interfaces

interface OnAnaliticaTrack {
    fun onAnaliticaTrack(currentTag: String?)
}
