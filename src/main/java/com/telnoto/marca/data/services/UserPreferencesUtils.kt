/*
 * Wraps one shared UserPreferencesRepository for callers that don't deal with it directly. The
 * network calls (get-or-fetch, refresh, save to server) each wrap the caller's optional listener
 * in a repository listener and forward the result or error. The local draft and cache calls pass
 * straight through. Two formatters turn preference items of one type into a sorted, pipe-joined
 * string, falling back to "sin especificar".
 */
package com.telnoto.marca.data.services

import android.content.Context
import com.telnoto.marca.data.repository.user.preferences.UserPreferencesListener
import com.telnoto.marca.data.repository.user.preferences.UserPreferencesRepository
import com.telnoto.marca.datatypes.UserPreferenceItem
import com.telnoto.marca.utils.Utils
import kotlin.jvm.JvmStatic

object UserPreferencesUtils {
    /**
     * Every method in this object goes through this single instance.
     */
    private val userPreferencesRepository = UserPreferencesRepository()

    /**
     * With a null listener the call still runs but its result and errors are dropped.
     */
    fun getUserPreferences(context: Context, listener: UserPreferencesListener? = null) {
        userPreferencesRepository.getOrFetchFirstTime(context, object : UserPreferencesRepository.Listener {
            // The fromNetwork flag is discarded, so callers can't tell cached data from fetched
            // data.
            override fun onReady(list: List<UserPreferenceItem>, fromNetwork: Boolean) {
                listener?.onReady(list)
            }

            override fun onError() {
                listener?.onError()
            }
        })
    }

    fun refreshUserPreferences(context: Context, listener: UserPreferencesListener? = null) {
        userPreferencesRepository.refresh(context, object : UserPreferencesRepository.Listener {
            override fun onReady(list: List<UserPreferenceItem>, fromNetwork: Boolean) {
                listener?.onReady(list)
            }

            override fun onError() {
                listener?.onError()
            }
        })
    }

    @JvmStatic
    fun getLocalUserPreferences(context: Context): MutableList<UserPreferenceItem> {
        return userPreferencesRepository.getLocalDraft(context)
    }

    fun saveUserPreferencesService(context: Context, pref: List<UserPreferenceItem>, listener: UserPreferencesListener? = null) {
        userPreferencesRepository.saveToServer(context, pref, object : UserPreferencesRepository.Listener {
            override fun onReady(list: List<UserPreferenceItem>, fromNetwork: Boolean) {
                listener?.onReady(list)
            }

            override fun onError() {
                listener?.onError()
            }
        })
    }

    fun clearLocalUserPreferences(context: Context) {
        userPreferencesRepository.clearCache(context)
    }

    fun saveLocalUserPreferences(context: Context, userPreferenceItems: List<UserPreferenceItem>) {
        userPreferencesRepository.saveLocalDraft(context, userPreferenceItems)
    }

    /**
     * An empty list is caught here, and the helper also returns the fallback when no item matches
     * the type.
     */
    fun getFollowedItem(preferences: List<UserPreferenceItem>, itemType: Int): String {
        return when {
            preferences.isEmpty() -> "sin especificar"
            else -> getFollowedItemFiltered(preferences, itemType)
        }
    }

    fun getFavouriteItem(preferences: List<UserPreferenceItem>, itemType: Int): String {
        return when {
            // Only items whose favorite is exactly true are kept, so null counts as not favourite;
            // no favourites also gives the fallback.
            preferences.isEmpty() -> "sin especificar"
            else -> getFollowedItemFiltered(preferences.filter { it.favorite == true }, itemType)
        }
    }

    /**
     * The type is compared as the string form of itemType. For example, type 3 items "Zeta" and
     * "Alfa" with no parent section give "Alfa|Zeta" if cleanText leaves them unchanged, since
     * sorting happens after cleaning.
     */
    private fun getFollowedItemFiltered(preferences: List<UserPreferenceItem>, itemType: Int): String =
        preferences
            .asSequence()
            .filter { it.type == itemType.toString() }
            .mapNotNull { p -> prepareFollowedItemName(p) }
            .map { Utils.cleanText(it, true) }
            .sorted()
            .joinToString("|")
            .let { it.ifEmpty { "sin especificar" } }

    private fun prepareFollowedItemName(item: UserPreferenceItem): String? {
        // With a parent Spanish name the result is "Parent_name", even when name is null. The
        // result is null, and dropped by mapNotNull, only when there is no parent name and name is
        // null.
        return if (item.parentSection?.name?.nameEsES != null) {
            item.parentSection?.name?.nameEsES + "_" + item.name
        } else {
            item.name
        }

    }
}
