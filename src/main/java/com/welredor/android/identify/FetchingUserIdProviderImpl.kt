/*
 * Keeps one user ID, taken from the named repository or generated when none is stored. It mirrors
 * that ID into the shared UserIdProviderImpl field and its BehaviorSubject. setUserId stores the
 * ID, sets the field, then emits, so an observer that calls userId() on emission already reads the
 * new value.
 */
package com.welredor.android.identify

import arrow.core.toOption
import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.logging.Logger
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
internal class FetchingUserIdProviderImpl @Inject constructor(
    private val userIdProviderImpl: UserIdProviderImpl,
    @Named("userIdRepository") private val repository: NamedRepositoryAdapter<String>,
    private val logger: Logger,
    @Named("uuid") private val userIdGeneratorFunc: () -> String
) : UserIdStorage {

    /**
     * The subject belongs to userIdProviderImpl, so emissions made here also reach anyone
     * subscribed through that object.
     */
    private val userIdSubject: BehaviorSubject<String> = userIdProviderImpl.userIdSubject

    init {
        // A stored ID is only cached and emitted, not stored again; a missing one is generated and
        // persisted through newUserId.
        repository.get().toOption().fold(
            { logger.d { "USER: not found, generating" }; newUserId() },
            { userId ->
                userIdProviderImpl.userId = userId
                userIdSubject.onNext(userId)
            }
        )
    }

    /**
     * New subscribers get the latest ID, and calling setUserId again with the same ID emits
     * nothing further.
     */
    override fun userIdObservable(): Observable<String> = userIdSubject.distinctUntilChanged()

    override fun userId() = userIdProviderImpl.userId

    override fun setUserId(id: String) {
        logger.d { "USER: update to: $id" }
        repository.store(id)
        userIdProviderImpl.userId = id
        userIdSubject.onNext(id)
    }

    /**
     * Goes through setUserId so the generated ID is also persisted and emitted.
     */
    internal fun newUserId() {
        logger.d { "USER: new user" }
        setUserId(userIdGeneratorFunc())
    }
}
