package com.ue.projects.framework.videos.utils

import android.content.Context

/**
 * Kaltura URLs of a video entry and of its thumbnails, under the video CDN set by the app.
 */
object UtilsKaltura {

    private const val DEFAULT_PARTNER = "110"
    private val VIDEO_EXTENSIONS = listOf("mp4", "m3u8", "mpd", "mov", "webm", "ism")

    private var urlVideoCdn = ""

    /** Country of the user, as the geo service reported it. */
    var countryCode: String? = null
        private set

    @JvmStatic
    fun setUrlVideoCdn(url: String) {
        urlVideoCdn = url.trimEnd('/')
    }

    @JvmStatic
    fun setCountryCode(code: String?) {
        countryCode = code
    }

    @JvmStatic
    fun generateVideoURLKaltura(id: String?): String = generateVideoURLKaltura(DEFAULT_PARTNER, id)

    @JvmStatic
    fun generateVideoURLKaltura(partner: String?, id: String?): String =
        "$urlVideoCdn/p/$partner/playManifest/entryId/$id/format/applehttp/protocol/https/a.m3u8"

    @JvmStatic
    @JvmOverloads
    fun generateImagenURLPXKaltura(id: String?, width: Int, height: Int, ts: String? = null): String =
        generateImagenURLPXKaltura(DEFAULT_PARTNER, id, width, height, ts)

    private fun generateImagenURLPXKaltura(partner: String?, id: String?, width: Int, height: Int, ts: String?): String =
        "$urlVideoCdn/p/$partner/thumbnail/entry_id/$id/width/$width/height/$height" + (if (ts.isNullOrEmpty()) "" else "/ts/$ts")

    /**
     * A 16:9 thumbnail as wide as the screen.
     */
    @JvmStatic
    fun generateImagenLanscapeURLKaltura(context: Context, partner: String?, id: String?, ts: String?): String {
        val width = context.resources.displayMetrics.widthPixels
        return generateImagenURLPXKaltura(partner, id, width, width * 9 / 16, ts)
    }

    /**
     * True when the URL path ends in a known video file extension.
     */
    @JvmStatic
    fun hasExtension(url: String?): Boolean {
        val path = url?.substringBefore('?')?.substringBefore('#') ?: return false
        return VIDEO_EXTENSIONS.any { path.endsWith(".$it", ignoreCase = true) }
    }
}
