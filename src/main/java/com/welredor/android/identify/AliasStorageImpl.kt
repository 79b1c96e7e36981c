/*
 * Stores the user's aliases and keeps the server's view of the user in step with them.
 * associateIdentity writes to or deletes from the alias table. identify watches that table and
 * acts on each changed, non-empty list. It sends the current user id with every alias's tag, name
 * and priority. The returned id becomes the new user id. switchMapCompletable drops a pending
 * request when a newer list arrives. Network errors are logged and then swallowed, so the watch
 * keeps running after a failed call.
 */
package com.welredor.android.identify

import arrow.core.Option
import arrow.core.getOrElse
import com.welredor.android.debug.DebugActionRecorder
import com.welredor.android.debug.Identification
import com.welredor.android.identify.api.IdentifyApi
import com.welredor.android.identify.api.IdentifyBody
import com.welredor.android.identify.db.AliasDao
import com.welredor.android.identify.db.model.AliasEntity
import com.welredor.android.logging.Logger
import com.welredor.android.network.NetworkErrorHandler
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * Keeps the user's aliases in the alias table and sends them to identify whenever they change;
 * identify answers with the user id for those aliases, which becomes the current user.
 */
@Singleton
internal class AliasStorageImpl @Inject constructor(
    private val aliasDao: AliasDao,
    private val api: IdentifyApi,
    private val userIdStorage: UserIdStorage,
    @Named("default") private val networkErrorHandler: NetworkErrorHandler,
    private val debugActionRecorder: DebugActionRecorder,
    private val logger: Logger
) : AliasStorage {

    /**
     * Synchronized so that concurrent sets and clears of aliases reach the table one at a time.
     */
    @Synchronized
    override fun associateIdentity(identity: Option<String>, tag: String, priority: Int?, expiry: Date?) {
        // None deletes the row for the tag. Some inserts a row keyed by tag, which replaces any
        // row already stored for that tag.
        identity.fold(
            { aliasDao.deleteAlias(tag) },
            { id ->
                aliasDao.insertAlias(AliasEntity(tag, id, priority, expiry))
                // Only a set alias is recorded as a debug action; clearing one is not.
                debugActionRecorder.recordAction { Identification(tag, id, it) }
            }
        )
        // A None identity is logged as "cleared".
        logger.i { "Alias $tag: ${identity.getOrElse { "cleared" }}" }
    }

    /**
     * This is a blocking scan of every stored alias. Priority is compared with ==, so a null
     * priority matches only a stored null.
     */
    override fun hasAlias(tag: String, identity: String, priority: Int?): Boolean =
        aliasDao.allAliases().any { it.tag == tag && it.name == identity && it.priority == priority }

    /** Identifies the user by its aliases each time they change. */
    fun identify(): Completable = aliasDao.aliases()
        .distinctUntilChanged()
        .filter { it.isNotEmpty() }
        .switchMapCompletable { aliases ->
            api.identify(IdentifyBody(userIdStorage.userId(), aliases.map { IdentifyBody.AliasIdentity(it.tag, it.name, it.priority) }))
                .compose(networkErrorHandler.retryWhenConnected())
                .compose(networkErrorHandler.logError { "Error identifying user" })
                .doOnSuccess { userIdStorage.setUserId(it.id) }
                .ignoreElement()
                .onErrorComplete()
        }
        .subscribeOn(Schedulers.io())
}
