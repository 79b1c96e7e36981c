/*
 * Holds YouTube player options as integer flags plus a caption language. toString turns them into
 * a URL query string, writing ccLangPref as cc_lang_pref and enableFullscreen as fs.
 */
package com.ue.projects.framework.videos.youtube

class UEYTParams {
    var autoplay = 0
    var mute= 0
    var autohide= 1
    var enableFullscreen: Int = 1
    var rel: Int = 0
    var showinfo: Int = 0
    var enablejsapi: Int = 1
    var disablekb: Int = 1
    var ccLangPref: String="es"
    var controls: Int = 1
    /**
     * The value is passed through as it is, with no range enforced.
     */
    var volume = 100
    var playbackQuality: PlaybackQuality?=null
    
    /**
     * Builds a query string starting with "?". playbackQuality is appended only when it is set.
     */
    override fun toString(): String {
        // Example with the defaults:
        // ?autoplay=0&mute=0&autohide=1&rel=0&showinfo=0&enablejsapi=1&disablekb=1&cc_lang_pref=es&controls=1&volume=100&fs=1
        return "?autoplay=$autoplay" +
                "&mute=${mute}&" +
                "autohide=$autohide&" +
                "rel=$rel&" +
                "showinfo=$showinfo&" +
                "enablejsapi=$enablejsapi&" +
                "disablekb=$disablekb&" +
                "cc_lang_pref=$ccLangPref&" +
                "controls=$controls&"+
                "volume=$volume&" +
                "fs=${enableFullscreen}"+
                (playbackQuality?.let { "&playbackQuality=" + it.name } ?: "")
    }
}
