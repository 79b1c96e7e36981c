/*
 * Builds YouTube titles for analytics and the URL to open, each time taking the first value
 * present from a fixed order of fallbacks.
 */
package com.telnoto.marca.video

import android.text.TextUtils
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube

object YoutubeUtils {

    private const val YOUTUBE_URL = "https://www.youtube.com/watch?v="

    fun getYoutubeTitleAnalitica(title: String?, cmsItem: CMSItem?, videoId: String?): String {
        // A null videoId still builds a string here, because Kotlin writes null as "null" in
        // concatenation.
        return title ?: cmsItem?.titulo ?: YOUTUBE_URL + videoId
    }

    fun getYoutubeUrl(
        url: String?,
        cmsItem: CMSItem?,
        elementYoutube: ElementYoutube
    ): String? {
        // Priority: the element's own url, then the CMS item link, then the url argument, and
        // finally a watch URL built from the element's videoId.
        return when {
            !TextUtils.isEmpty(elementYoutube.url) -> elementYoutube.url!!
            !TextUtils.isEmpty(cmsItem?.link) -> cmsItem?.link!!
            !TextUtils.isEmpty(url) -> url
            else -> YOUTUBE_URL + elementYoutube.videoId
        }
    }

}
