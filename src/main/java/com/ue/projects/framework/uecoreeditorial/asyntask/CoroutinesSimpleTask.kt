/*
 * Runs a listener's background work off the main thread and hands its result back on the main
 * thread. executeTask launches on Main, suspendFunction switches to Default for doInBackground,
 * then back to Main for onFinish.
 */
package com.ue.projects.framework.uecoreeditorial.asyntask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoroutinesSimpleTask<T>(private val mListener: OnSuspendTaskListener<T>) {

    interface OnSuspendTaskListener<T> {
        // Debe contener las operaciones heavy in background
        fun doInBackground(data: String): T

        // Debe contener las operaciones de pintar UI
        fun onFinish(result: T)
    }

    fun executeTask(param: String) {
        // Each call builds its own scope, so separate calls run independently.
        CoroutineScope(Dispatchers.Main).launch {
            suspendFunction(param)
        }
    }

    private suspend fun suspendFunction(param: String) {

        withContext(Dispatchers.Default) {
            val result = mListener.doInBackground(param)
            // If doInBackground throws, onFinish is never reached.
            withContext(Dispatchers.Main) {
                mListener.onFinish(result)
            }
        }
    }
}
