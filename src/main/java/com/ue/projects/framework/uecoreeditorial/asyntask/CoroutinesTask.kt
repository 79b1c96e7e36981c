/*
 * Runs an AsyncTask-style lifecycle on a coroutine. execute sets RUNNING, calls onPreExecute on
 * the main dispatcher and runs doInBackground on Dispatchers.Default. It then sets FINISHED and
 * calls onPostExecute, or onCancelled if cancel was called. cancel sets the flag, and it cancels
 * the job only when interruption is allowed.
 */
package com.ue.projects.framework.uecoreeditorial.asyntask

import android.os.AsyncTask
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AsyncTask-like task on coroutines: onPreExecute and onPostExecute (or onCancelled) on the main
 * thread, doInBackground on the Default pool.
 */
abstract class CoroutinesTask<Params, Progress, Result>(private val tag: String) {

    var status: AsyncTask.Status = AsyncTask.Status.PENDING
        private set
    var isCancelled = false
        private set
    private var job: Job? = null

    open fun onPreExecute() {}

    abstract fun doInBackground(vararg params: Params): Result

    open fun onPostExecute(result: Result) {}

    open fun onCancelled(result: Result?) {}

    fun executeOnExecutor(vararg params: Params) = execute(*params)

    fun execute(vararg params: Params): CoroutinesTask<Params, Progress, Result> {
        status = AsyncTask.Status.RUNNING
        job = CoroutineScope(Dispatchers.Main + CoroutineName(tag)).launch {
            onPreExecute()
            val result = try {
                withContext(Dispatchers.Default) { doInBackground(*params) }
            } catch (e: CancellationException) {
                status = AsyncTask.Status.FINISHED
                onCancelled(null)
                throw e
            }
            status = AsyncTask.Status.FINISHED
            // After cancel(false) the work still completes, and its result goes to onCancelled
            // instead.
            if (isCancelled) onCancelled(result) else onPostExecute(result)
        }
        return this
    }

    fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        // Refuses and returns false once the task has finished or was already cancelled.
        if (status == AsyncTask.Status.FINISHED || isCancelled) return false
        isCancelled = true
        if (mayInterruptIfRunning) job?.cancel()
        return true
    }
}
