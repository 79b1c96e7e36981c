/*
 * Holds an image URL, title, author URL and author name read from a JSON string with
 * thumbnail_url, title, author_url and author_name keys, together with the request and original
 * URLs the caller passes in. Two constructors store the given URLs and then hand the JSON text to
 * parse. The third constructor only sets author and parses nothing.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.noticias

import com.ue.projects.framework.uecmsparser.utils.Utils
import org.json.JSONException
import org.json.JSONObject

class InstagramCell {
    var originalUrl: String? = null
    var requestUrl: String? = null
    var urlImage: String? = null
    var title: String? = null
    var authorUrl: String? = null
    var author: String? = null

    constructor(author: String?) {
        this.author = author
    }

    constructor(data: String?, requestUrl: String?) {
        this.requestUrl = requestUrl
        this.parse(data)
    }

    constructor(data: String?, requestUrl: String?, originalUrl: String?) {
        this.requestUrl = requestUrl
        this.originalUrl = originalUrl
        this.parse(data)
    }

    /**
     * Null or empty data leaves the four parsed fields untouched. Invalid JSON makes the
     * JSONObject constructor throw before any assignment, so the exception is printed and those
     * fields stay as they were.
     */
    private fun parse(data: String?) {
        if (!data.isNullOrEmpty()) {
            try {
                val json = JSONObject(data)
                // EMPTY is passed to Utils.optString as the fallback for each key.
                this.urlImage = Utils.optString(json, THUMBNAIL_URL, EMPTY)
                this.title = Utils.optString(json, TITLE, EMPTY)
                this.authorUrl = Utils.optString(json, AUTHOR_URL, EMPTY)
                this.author = Utils.optString(json, AUTHOR_NAME, EMPTY)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

    }

    companion object {
        private const val EMPTY = ""
        private const val THUMBNAIL_URL = "thumbnail_url"
        private const val AUTHOR_URL = "author_url"
        private const val AUTHOR_NAME = "author_name"
        private const val TITLE = "title"
    }
}
