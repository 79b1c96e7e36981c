package com.ue.projects.framework.uecoreeditorial.parser.urlToTab

/** The web-to-native URL matching file (edition's url_matching_web_native), read with Gson. */
data class UrlJSON(var urls: List<UrlListInfo> = emptyList()) {

    fun getUrlInfo(url: String?): UrlElement? = urls.firstOrNull { it.url == url }?.info
}
