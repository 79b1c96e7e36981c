/*
 * Responds to a lifecycle owner's ON_START event by calling regVisits and then regUseAppDay on the
 * FirebaseEventVisits instance passed to the constructor.
 */
package com.telnoto.marca.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AppLifecycleObserver(var firebaseEventVisits: FirebaseEventVisits) :
    LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        firebaseEventVisits.regVisits()
        firebaseEventVisits.regUseAppDay()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
    }
}
