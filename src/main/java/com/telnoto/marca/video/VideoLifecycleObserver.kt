/*
 * Passes the destroy event of a lifecycle owner to an ObserverEvents listener; the other lifecycle
 * callbacks only call super. Call registerObserver once, with the owner's lifecycle, to set the
 * listener and start observing.
 */
package com.telnoto.marca.video

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class VideoLifecycleObserver: DefaultLifecycleObserver {

    var listener: ObserverEvents? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * The observer stays attached to the lifecycle and keeps its listener after this call.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        Log.d(TAG, "onDestroy")
        listener?.onDestroyEvent()
    }

    fun registerObserver(lifecycle: Lifecycle, listener: ObserverEvents){
        // The listener is set before observing starts, so any event dispatched from then on finds
        // it in place.
        this.listener = listener
        lifecycle.addObserver(this)
    }

    companion object {
        const val TAG = "VideoLifecycleObserver"
    }

    interface ObserverEvents {
        fun onDestroyEvent()
    }
}
