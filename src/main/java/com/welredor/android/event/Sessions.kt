package com.welredor.android.event

import com.welredor.android.common.NamedRepositoryAdapter
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

interface SessionIdProvider {
    fun sessionId(): String

    /** Emits the session id, and a new one each time a session starts. */
    fun sessionIdObservable(): Observable<String>
}

interface SessionActivityTracker {
    /** Records user activity now, starting a new session if the last one has timed out. */
    fun trackActivity()
}

/** A session ends after [SESSION_TIMEOUT_MS] without activity; the next activity starts a new one. */
@Singleton
class SessionIdProviderImpl @Inject constructor(
    @Named("lastActivityTimestampRepository") private val lastActivityRepository: NamedRepositoryAdapter<String?>,
    @Named("sessionIdRepository") private val sessionIdRepository: NamedRepositoryAdapter<String?>,
    private val currentTimeFunc: () -> Long,
    @Named("uuid") private val uuidFunc: () -> String
) : SessionIdProvider, SessionActivityTracker {

    private val subject: BehaviorSubject<String> = BehaviorSubject.createDefault(currentOrNewSessionId())

    override fun sessionId(): String = subject.value ?: currentOrNewSessionId()

    override fun sessionIdObservable(): Observable<String> = subject.distinctUntilChanged()

    @Synchronized
    override fun trackActivity() {
        subject.onNext(currentOrNewSessionId())
    }

    @Synchronized
    private fun currentOrNewSessionId(): String {
        val now = currentTimeFunc()
        val last = lastActivityRepository.get()?.toLongOrNull()
        val stored = sessionIdRepository.get()
        val sessionId = if (stored != null && last != null && now - last < SESSION_TIMEOUT_MS) stored else uuidFunc()
        sessionIdRepository.store(sessionId)
        lastActivityRepository.store(now.toString())
        return sessionId
    }

    private companion object {
        const val SESSION_TIMEOUT_MS = 30 * 60 * 1000L
    }
}
