/*
 * Publishes the engine script through a subject, so each subscriber gets the latest pushed script
 * and every later one.
 */
package com.welredor.android.engine

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

interface ScriptProvider {
    val script: Observable<String>
}

@Singleton
class ScriptProviderImpl @Inject constructor() : ScriptProvider {
    /**
     * Nothing is emitted until onNext is called on this subject.
     */
    val scriptSubject: BehaviorSubject<String> = BehaviorSubject.create()

    override val script: Observable<String> get() = scriptSubject
}
