/*
 * Launches a coroutine on the main dispatcher and runs the listener's doInBackground on the
 * Default dispatcher. It then returns to Main to pass the result to onFinish. Each executeTask
 * call creates a fresh scope.
 */
package com.ue.projects.framework.ueregistro.conectividad

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoroutinesSimpleTask<T>(private val mListener: OnSuspendTaskListener<T>) {

    fun executeTask(param: String?) {
        val mainScope = CoroutineScope(Dispatchers.Main)

        mainScope.launch {
            suspendFunction(param)
        }
    }

    private suspend fun suspendFunction(param: String?) = withContext(Dispatchers.Default) {
        val result = mListener.doInBackground(param)
        // Switching back here makes onFinish run on the main thread.
        withContext(Dispatchers.Main) {
            mListener.onFinish(result)
        }
    }

    interface OnSuspendTaskListener<T> {
        fun doInBackground(data: String?): T
        fun onFinish(result: T)
    }
}
