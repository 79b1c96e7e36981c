/*
 * Defines the read-only and writable views of the user id. The holder keeps the id in a volatile
 * field and the latest value in a replaying subject.
 */
package com.welredor.android.identify

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

interface UserIdProvider {
    fun userId(): String
}

interface UserIdStorage : UserIdProvider {
    fun userIdObservable(): Observable<String>

    fun setUserId(id: String)
}

/** Holds the current user id; FetchingUserIdProviderImpl loads and stores it. */
@Singleton
class UserIdProviderImpl @Inject constructor() : UserIdProvider {
    /**
     * Volatile, so a new id written on one thread is seen by readers on other threads without
     * locking.
     */
    @Volatile
    internal var userId: String = ""

    internal val userIdSubject: BehaviorSubject<String> = BehaviorSubject.create()

    override fun userId(): String = userId
}
