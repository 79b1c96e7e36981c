/*
 * Lets a host record an analytics event named by a string id.
 */
package com.telnoto.marca.interfaces

interface AnalyticTrack {
    fun onAnalyticTrack(id: String)
}
