package com.welredor.android

import java.util.Date

/** An identity of the user in a tag (e.g. "email_md5"), with optional priority and expiry. */
data class Alias(
    val tag: String,
    val identity: String,
    val priority: Int? = null,
    val expiry: Date? = null
) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(tag: String, identity: String, priority: Int? = null, expiry: Date? = null): Alias =
            Alias(tag, identity, priority, expiry)
    }
}
