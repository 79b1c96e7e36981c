/*
 * Counts fast click bursts. Each click that does not finish the burst re-arms a TimerWatchDog,
 * which resets the count after maxInterval ms. The click that reaches clicksCount cancels the
 * timer, resets the count and calls the callback.
 */
package com.telnoto.marca.utils.multiclick

class ContinuousClicksHandler(private val clicksCount: Int, maxInterval: Long) {

    private val timerWatchDog: TimerWatchDog = TimerWatchDog(maxInterval)

    private var currentClicks: Int = 0

    private var callback: ContinuousClicksCallback? = null

    @Synchronized
    fun click(): Int {
        if(++currentClicks == clicksCount) {
            timerWatchDog.cancel()
            currentClicks = 0
            callback?.onContinuousClicksSuccessful()
        } else {
            // The reset runs on the timer thread, so it takes the same lock as click().
            timerWatchDog.refresh { synchronized(this@ContinuousClicksHandler) { currentClicks = 0 } }
        }

        return currentClicks
    }

    fun registerCallback(callback: ContinuousClicksCallback) {
        this.callback = callback
    }

    interface ContinuousClicksCallback {
        fun onContinuousClicksSuccessful()
    }
}
