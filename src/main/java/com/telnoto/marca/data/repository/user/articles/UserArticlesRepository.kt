package com.telnoto.marca.data.repository.user.articles

import android.content.Context
import com.telnoto.marca.datatypes.UserArticlesResponse
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster

internal class UserArticlesRepository(
    private val local: UserArticlesLocalSource = UserArticlesLocalSource(),
    private val remote: UserArticlesRemoteSource = UserArticlesRemoteSource()
) {

    companion object {
        /**
         * These fields live in the companion object, so every repository instance shares one
         * refresh flag, one in-flight guard and one remembered country code.
         */
        @Volatile private var didRefreshOneTimeOnAppLifeCycle = false
        @Volatile private var isFetching = false
        /**
         * Starts null, so the first call clears the cache unless the edition's country code is
         * itself null.
         */
        private var lang: String? = null
    }

    fun getLocal(context: Context): MutableList<UserArticlesResponse> = local.get(context)

    /**
     * Fetch-first-time:
     * - If the edition's country code changed since the last call, the cache is cleared.
     * - If we already refreshed this app-session, return local only.
     * - Otherwise try network; if network fails report onError and allow another attempt later.
     */
    fun getOrFetchFirstTime(
        context: Context,
        numberOfArticles: Int = 15,
        listener: Listener
    ) {

        if (UEMaster.getMaster(context).edition.countryCode != lang) {
            lang = UEMaster.getMaster(context).edition.countryCode
            clearCache(context)
        }
        if (didRefreshOneTimeOnAppLifeCycle) {
            listener.onReady(local.get(context), fromNetwork = false)
            return
        }
        // A call made while a fetch is running returns without invoking its listener; only the
        // caller that started the fetch hears back.
        if (isFetching) return
        isFetching = true
        val requestLang = lang
        remote.fetch(
            context = context,
            numberOfArticles = numberOfArticles,
            listener = object : UserArticlesRemoteSource.Listener {
                override fun onReady(list: List<UserArticlesResponse>) {
                    // The guard is released on both outcomes so that a later call can try again.
                    isFetching = false
                    if (requestLang != lang) {
                        listener.onError()
                        return
                    }
                    local.save(context, list)
                    didRefreshOneTimeOnAppLifeCycle = true
                    listener.onReady(list, fromNetwork = true)
                }

                override fun onError() {
                    // A failure leaves the refresh flag false, so the next getOrFetchFirstTime
                    // goes to the network again.
                    isFetching = false
                    listener.onError()
                }
            }
        )
    }

    /**
     * Hard refresh: fetch (unless a fetch is already running) and update local.
     * On failure, calls onError (caller can fallback to local).
     */
    fun refresh(
        context: Context,
        numberOfArticles: Int = 15,
        listener : Listener? = null
    ) {

        // Unlike getOrFetchFirstTime, this skips the country-code check and the once-per-session
        // flag; only a running fetch stops it.
        if (isFetching) return
        isFetching = true
        val requestLang = lang
        remote.fetch(
            context = context,
            numberOfArticles = numberOfArticles,
            listener = object : UserArticlesRemoteSource.Listener {
                override fun onReady(list: List<UserArticlesResponse>) {
                    isFetching = false
                    if (requestLang != lang) {
                        listener?.onError()
                        return
                    }
                    local.save(context, list)
                    didRefreshOneTimeOnAppLifeCycle = true
                    listener?.onReady(list, fromNetwork = true)
                }

                override fun onError() {
                    isFetching = false
                    listener?.onError()
                }
            }
        )
    }

    fun clearCache(context: Context) {
        local.clear(context)
        // Resetting the flag makes the next getOrFetchFirstTime fetch from the network instead of
        // returning the cleared local list.
        didRefreshOneTimeOnAppLifeCycle = false
    }

    /**
     * Result listener.
     * - For onReady: returns list + fromNetwork flag.
     * - For onError: the network request failed.
     */
    interface Listener {
        fun onError()
        fun onReady(list: List<UserArticlesResponse>, fromNetwork: Boolean)
    }
}
