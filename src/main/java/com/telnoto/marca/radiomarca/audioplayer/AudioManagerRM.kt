/*
 * Process-wide holder of the radio player's state, interruption flag and current URL, which the
 * audio services and player views read and write. Each command becomes an intent with a radiomarca
 * action aimed at AudioExoPlayerService and is sent with ContextCompat.startForegroundService.
 */
package com.telnoto.marca.radiomarca.audioplayer

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/**
 * Holds the radio player state shared by the services and the player views, and sends the
 * commands to AudioExoPlayerService.
 */
class AudioManagerRM private constructor() {

    private var state: AudioState? = null
    private var interrupted = false
    var currentUrl: String? = null

    fun getCurrentState(): AudioState? = state

    /**
     * Returns this so setters can be chained, as in
     * getInstance().setCurrentState(AudioState.LOADING).setInterrupted(false).
     */
    fun setCurrentState(state: AudioState?): AudioManagerRM {
        this.state = state
        return this
    }

    fun isInterrupted(): Boolean = interrupted

    fun setInterrupted(interrupted: Boolean): AudioManagerRM {
        this.interrupted = interrupted
        return this
    }

    /**
     * URL, title and text travel as extras. A null value is still put, as a null extra.
     */
    fun play(context: Context, url: String?, title: String?, text: String?) {
        send(context, "com.ue.projects.radiomarca.action.startforeground") {
            putExtra(AudioExoPlayerService.ARGUMENTS.PLAYER_URL, url)
            putExtra(AudioExoPlayerService.ARGUMENTS.PLAYER_TITLE, title)
            putExtra(AudioExoPlayerService.ARGUMENTS.PLAYER_TEXT, text)
        }
    }

    fun stop(context: Context) = send(context, "com.ue.projects.radiomarca.action.stopforeground")

    fun switchPlayPauseState(context: Context, section: String?) =
        send(context, "com.ue.projects.radiomarca.action.switchplaypausestate") {
            putExtra(AudioExoPlayerService.ARGUMENTS.PLAYER_SECTION, section)
        }

    /**
     * Asks a running service to broadcast its state to the players; it does not start one.
     */
    fun updatePlayers(context: Context) {
        if (AudioExoPlayerService.isRunning(context)) send(context, "com.ue.projects.radiomarca.action.updateplayer")
    }

    /**
     * extras runs with the new Intent as its receiver. Commands without extras use the empty
     * default.
     */
    private fun send(context: Context, action: String, extras: Intent.() -> Unit = {}) {
        val intent = Intent(context, AudioExoPlayerService::class.java).setAction(action).apply(extras)
        ContextCompat.startForegroundService(context, intent)
    }

    companion object {
        /**
         * Created once when the companion is initialized. getInstance always returns this same
         * object, so state set by a service is seen by every player view.
         */
        private val instance = AudioManagerRM()

        @JvmStatic
        fun getInstance(): AudioManagerRM = instance
    }
}
