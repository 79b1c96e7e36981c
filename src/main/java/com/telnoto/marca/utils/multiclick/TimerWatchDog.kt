/*
 * Runs a job once, timeout ms after refresh. Each refresh cancels the pending timer, so an earlier
 * job that has not yet run is dropped.
 */
package com.telnoto.marca.utils.multiclick

import java.util.Timer
import java.util.TimerTask

internal class TimerWatchDog(private val timeout: Long) {

    private var timer: Timer? = null

    fun refresh(job: () -> Unit) {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                job()
            }
        },timeout)
    }

    fun cancel() = timer?.cancel()
}
