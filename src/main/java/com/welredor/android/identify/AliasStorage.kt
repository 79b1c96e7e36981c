package com.welredor.android.identify

import arrow.core.Option
import java.util.Date

/** The user's aliases (identities by tag). Setting None clears the tag. */
interface AliasStorage {
    fun associateIdentity(identity: Option<String>, tag: String, priority: Int? = null, expiry: Date? = null)

    fun hasAlias(tag: String, identity: String, priority: Int?): Boolean
}
