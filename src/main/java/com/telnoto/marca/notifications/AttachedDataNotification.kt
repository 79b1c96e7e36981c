/*
 * Carries a notification's id, message, url and image strings, and converts them to and from a
 * Bundle with one fixed set of keys, so a Bundle from getBundle rebuilds the same values through
 * the Bundle constructor.
 */
package com.telnoto.marca.notifications

import android.os.Bundle

class AttachedDataNotification {

    var id: String? = null
    var message: String? = null
    var url: String? = null
    var imagen: String? = null

    constructor(id: String?, message: String?, url: String?, image: String?) {
        this.id = id
        this.message = message
        this.url = url
        this.imagen = image
    }

    /**
     * Keys missing from the Bundle leave the matching field null.
     */
    constructor(b: Bundle) {
        this.id = b.getString(NOTIFICATION_ID)
        this.message = b.getString(NOTIFICATION_MESSAGE)
        this.url = b.getString(NOTIFICATION_URL)
        this.imagen = b.getString(NOTIFICATION_IMAGE)
    }

    fun getBundle(): Bundle {
        val b = Bundle();
        b.putString(NOTIFICATION_ID, this.id)
        b.putString(NOTIFICATION_MESSAGE, this.message)
        b.putString(NOTIFICATION_URL, this.url)
        b.putString(NOTIFICATION_IMAGE, this.imagen)
        return b
    }

    /**
     * The id is left out of this text.
     */
    override fun toString(): String {
        return "$message, URL: $url, IMAGEN: $imagen"
    }

    companion object {
        private const val NOTIFICATION_ID = "id"
        private const val NOTIFICATION_MESSAGE = "mensaje"
        private const val NOTIFICATION_URL = "url"
        private const val NOTIFICATION_IMAGE = "imagen"
    }
}
