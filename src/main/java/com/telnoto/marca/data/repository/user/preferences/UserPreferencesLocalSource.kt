/*
 * Keeps two persisted copies of user preferences in PersistentData under separate keys: a synced
 * list and a draft list that is read and written on its own. Clearing empties both lists and also
 * clears the news database.
 */
package com.telnoto.marca.data.repository.user.preferences

import android.content.Context
import com.telnoto.marca.data.database.favoritos.DatabaseNoticias
import com.telnoto.marca.datatypes.UserPreferenceItem
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData

internal class UserPreferencesLocalSource {

    fun getSynced(context: Context): MutableList<UserPreferenceItem> =
        PersistentData.getList(context, KEY_SYNCED, UserPreferenceItem::class.java) as MutableList<UserPreferenceItem>


    fun saveSynced(context: Context, items: List<UserPreferenceItem>) {
        PersistentData.setList(context, KEY_SYNCED, items)
    }


    fun getDraft(context: Context): MutableList<UserPreferenceItem> =
        PersistentData.getList(context, KEY_DRAFT, UserPreferenceItem::class.java) as MutableList<UserPreferenceItem>


    fun saveDraft(context: Context, items: List<UserPreferenceItem>) {
        PersistentData.setList(context, KEY_DRAFT, items)
    }

    fun clearLocalUserPreferences(context: Context) {
        PersistentData.setList(context, KEY_SYNCED, emptyList<UserPreferenceItem>())
        PersistentData.setList(context, KEY_DRAFT, emptyList<UserPreferenceItem>())
        // Also calls DatabaseNoticias.clearAndSync, so clearing preferences reaches beyond these
        // two keys.
        DatabaseNoticias.clearAndSync(context)
    }

    companion object {
        /**
         * The synced and draft keys must stay distinct, or saving a draft would overwrite the
         * synced copy.
         */
        private const val KEY_SYNCED = "user_pref_synced"
        private const val KEY_DRAFT  = "user_pref_draft"
    }
}
