/*
 * Coordinates preference loading and saving between the server and the two local lists, using
 * companion flags that every instance shares. didRefreshOneTimeOnAppLifeCycle makes
 * getOrFetchFirstTime go to the network once and then answer from the draft. isFetching lets only
 * one of getOrFetchFirstTime, refresh and saveToServer run a request at a time; a call made while
 * it is set returns without any callback. Each successful response overwrites both the synced and
 * draft lists, so unsaved draft edits are replaced.
 */
package com.telnoto.marca.data.repository.user.preferences

import android.content.Context
import com.telnoto.marca.data.repository.user.articles.UserArticlesRepository
import com.telnoto.marca.datatypes.UserPreferenceItem

internal class UserPreferencesRepository(

    private val local: UserPreferencesLocalSource = UserPreferencesLocalSource(),
    private val remote: UserPreferencesRemoteSource = UserPreferencesRemoteSource()
) {

    interface Listener {
        fun onReady(list: List<UserPreferenceItem>, fromNetwork: Boolean)
        fun onError()
    }

    companion object {
        /**
         * Lives in the companion so separate repository instances share it. clearCache resets it,
         * which sends the next getOrFetchFirstTime back to the network.
         */
        @Volatile
        private var didRefreshOneTimeOnAppLifeCycle : Boolean = false

        @Volatile
        private var isFetching: Boolean = false
    }


    fun getLocalDraft(context: Context): MutableList<UserPreferenceItem> =
        local.getDraft(context)


    fun saveLocalDraft(context: Context, userPreferenceItems: List<UserPreferenceItem>) {
        local.saveDraft(context, userPreferenceItems)
    }

    fun getLocalSynced(context: Context): MutableList<UserPreferenceItem> =
        local.getSynced(context)


    fun getOrFetchFirstTime(context: Context, listener: Listener) {
        if (didRefreshOneTimeOnAppLifeCycle) {
            // Answers from the draft, not the synced list, so edits stored with saveLocalDraft
            // show up here.
            listener.onReady(
                local.getDraft(context), fromNetwork = false
            )
            return
        }
        if (isFetching) return
        isFetching = true

        remote.fetchUserPreferences(
            context,
            object : UserPreferencesListener {
                override fun onReady(
                    userPreferenceItems: List<UserPreferenceItem>
                ) {
                    isFetching = false
                    didRefreshOneTimeOnAppLifeCycle = true
                    local.saveSynced(context, userPreferenceItems)
                    local.saveDraft(context, userPreferenceItems)
                    listener.onReady(
                        userPreferenceItems,
                        fromNetwork = true
                    )
                }

                override fun onError() {
                    // Unlike refresh, there is no fallback to the synced list here; the caller
                    // just gets onError.
                    isFetching = false
                    listener.onError()
                }
            }
        )
    }

    fun refresh(context: Context, listener: Listener) {
        if (isFetching) return
        isFetching = true

        remote.fetchUserPreferences(
            context,
            object : UserPreferencesListener {
                override fun onReady(
                    userPreferenceItems: List<UserPreferenceItem>
                ) {
                    isFetching = false
                    didRefreshOneTimeOnAppLifeCycle = true
                    local.saveSynced(context, userPreferenceItems)
                    local.saveDraft(context, userPreferenceItems)
                    listener.onReady(
                        userPreferenceItems,
                        fromNetwork = true
                    )
                }

                override fun onError() {
                    isFetching = false
                    // On failure, refresh falls back to the synced list when it has entries. An
                    // empty synced list, for example before any successful fetch, yields onError.
                    val synced : MutableList<UserPreferenceItem> =
                        local.getSynced(context)
                    if (!synced.isEmpty()) {
                        listener.onReady(
                            synced, fromNetwork = false
                        )
                    } else {
                        listener.onError()
                    }
                }
            }
        )
    }

    fun saveToServer(
        context: Context,
        pref: List<UserPreferenceItem>,
        listener: Listener
    ) {
        if (isFetching) return
        isFetching = true

        val synced: MutableList<UserPreferenceItem> =
            local.getSynced(context)

        // List equality compares the elements in order with equals. If pref matches synced item
        // for item, no request is sent. isFetching is cleared before returning so later calls are
        // not blocked.
        if (pref == synced) {
            isFetching = false
            listener.onReady(synced, fromNetwork = false)
            return
        }

        remote.saveUserPreferences(
            context,
            pref,
            object : UserPreferencesListener {
                override fun onReady(
                    userPreferenceItems: List<UserPreferenceItem>
                ) {
                    isFetching = false
                    didRefreshOneTimeOnAppLifeCycle = true
                    local.saveSynced(context, userPreferenceItems)
                    local.saveDraft(context, userPreferenceItems)
                    listener.onReady(
                        userPreferenceItems,
                        fromNetwork = true
                    )
                }

                override fun onError() {
                    isFetching = false
                    listener.onError()
                }
            }
        )
    }

    fun clearCache(context: Context) {
        local.clearLocalUserPreferences(context)
        // A fresh UserArticlesRepository is enough here because its refresh flag lives in its
        // companion and its data in PersistentData, so the stored articles are dropped as well.
        UserArticlesRepository().clearCache(context) // my section's news of these preferences
        didRefreshOneTimeOnAppLifeCycle = false
    }

    /**
     * Reverts unsaved edits by copying the synced list over the draft. Nothing is sent to the
     * server.
     */
    fun discardDraft(context: Context) {
        val synced : MutableList<UserPreferenceItem> =
            local.getSynced(context)
        local.saveDraft(context, synced)
    }
}
