/*
 * Stores the user's article list under one fixed PersistentData key. Clearing writes an empty list
 * rather than deleting the key.
 */
package com.telnoto.marca.data.repository.user.articles

import android.content.Context
import com.telnoto.marca.datatypes.UserArticlesResponse
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData

internal class UserArticlesLocalSource {

    fun get(context: Context): MutableList<UserArticlesResponse> =
        PersistentData.getList(
            context,
            KEY_ARTICLES_SAVED,
            UserArticlesResponse::class.java
        ) as MutableList<UserArticlesResponse>

    fun save(context: Context, list: List<UserArticlesResponse>) {
        PersistentData.setList(context, KEY_ARTICLES_SAVED, list)
    }

    fun clear(context: Context) {
        save(context, emptyList<UserArticlesResponse>())
    }

    companion object {
        /**
         * Key shared by get, save and clear. Changing it leaves articles saved under the old key
         * unread.
         */
        private const val KEY_ARTICLES_SAVED: String = "mimarca_articles_saved"
    }
}
