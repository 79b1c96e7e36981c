/*
 * Tracks media playback as an immutable state machine in which each call returns the next state
 * and reports the furthest position reached through a callback. While resumed, the current
 * position is derived from the position and time recorded at resume, so elapsed time counts as
 * played. Stopped absorbs every call.
 */
package com.welredor.android

import kotlin.math.max

sealed class MediaState {
    sealed class Running(open val maxPositionMs: Long) : MediaState() {
        data class Resumed(
            val resumedTimestamp: Long,
            val resumedPosition: Long,
            override val maxPositionMs: Long
        ) : Running(maxPositionMs)

        data class Paused(override val maxPositionMs: Long, val pausedPosition: Long) :
            Running(maxPositionMs)
    }

    object Stopped : MediaState()

    fun resume(
        position: Long?,
        currentTime: Long,
        updatePercentageViewed: (Long) -> Unit
    ): MediaState {
        /**
         * Negative requested positions are clamped to zero, and null means continue from the
         * computed position.
         */
        val coercedPosition = position?.coerceAtLeast(0L)
        return when (val state = this) {
            is Running.Resumed -> {
                // Example: resumed at position 1000 with timestamp 5000 and called again at 8000
                // gives 4000.
                val newPosition =
                    (state.resumedPosition + (currentTime - state.resumedTimestamp))
                // A backward seek never lowers the maximum, because the previous maximum and the
                // computed position still count.
                Running.Resumed(
                    resumedTimestamp = currentTime,
                    resumedPosition = coercedPosition ?: newPosition,
                    maxPositionMs = max(
                        coercedPosition ?: 0L,
                        max(newPosition, state.maxPositionMs)
                    )
                ).also {
                    updatePercentageViewed(it.maxPositionMs)
                }
            }
            is Running.Paused -> Running.Resumed(
                resumedTimestamp = currentTime,
                resumedPosition = coercedPosition ?: state.pausedPosition,
                maxPositionMs = max(coercedPosition ?: 0L, state.maxPositionMs)
            ).also {
                updatePercentageViewed(it.maxPositionMs)
            }
            // A stopped state cannot be resumed and stays Stopped.
            Stopped -> state
        }
    }

    fun pause(
        currentTime: Long,
        updatePercentageViewed: (Long) -> Unit
    ): MediaState = when (val state = this) {
        is Running.Resumed -> {
            // The position is computed the same way as in resume, so the elapsed time up to the
            // pause is counted.
            val position =
                state.resumedPosition + (currentTime - state.resumedTimestamp)
            Running.Paused(
                pausedPosition = position,
                maxPositionMs = max(position, state.maxPositionMs)
            ).also {
                updatePercentageViewed(it.maxPositionMs)
            }
        }
        is Running.Paused -> state
        Stopped -> state
    }

    fun stop(
        currentTime: Long,
        updatePercentageViewed: (Long) -> Unit
    ): MediaState = when (val state = this) {
        is Running.Resumed -> Stopped.also {
            // The final maximum is reported here only, since Stopped keeps no position.
            updatePercentageViewed(
                max(
                    state.maxPositionMs,
                    state.resumedPosition + (currentTime - state.resumedTimestamp)
                )
            )
        }
        is Running.Paused -> Stopped
        Stopped -> state
    }
}
