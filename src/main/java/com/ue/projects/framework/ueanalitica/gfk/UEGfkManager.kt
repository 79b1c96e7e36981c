/*
 * Singleton that reports page impressions and audio or video stream events to GfK through two
 * S2SAgent instances, both created by init. trackImpression sends through the main agent; every
 * trackStream overload funnels into the ten-argument version, which drops repeated actions for the
 * same stream, builds custom parameters, and then starts on-demand or live playback, stops, or
 * stops and flushes the video agent. On play, a settings observer is registered once so volume
 * changes are forwarded to the video agent; a stop or tryToStopCurrentVideo unregisters it. Calls
 * made before init, or with no content id for non-ad streams, send nothing.
 */
package com.ue.projects.framework.ueanalitica.gfk

import android.app.Activity
import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import com.gfk.s2s.s2sagent.S2SAgent

class UEGfkManager private constructor() {

    /**
     * Content id from init; impressions and non-ad stream events are sent only when it is
     * non-empty.
     */
    private var mContentId: String? = null
    /**
     * The c1 value from init, sent as the C1 custom parameter on each impression and stream event
     * that goes out.
     */
    private var mCustomParam1: String = ""

    /**
     * Last action and stream id accepted by trackStream, with -1 meaning none yet; a call
     * repeating both is ignored, so two PLAY calls in a row for stream "a" send one play.
     */
    private var mLastAction = -1
    private var mLastStreamId = ""

    companion object {
        const val TAG = "UEGfkManager"
        const val HOST_PRODUCTION = "config.sensic.net"
        const val HOST_TESTING = "config-preproduction.sensic.net"
        /**
         * init fills the first placeholder with the region id and the second with HOST_PRODUCTION.
         */
        const val URL_IMPRESSION = "https://%s-%s/s2s-android.json"
        const val C1 = "c1"
        const val C2 = "c2"
        const val STREAM_PLAY = 0
        const val STREAM_PAUSE = 1
        const val STREAM_STOP = 2
        const val PROGRAMME_NAME = "programmename"
        const val STREAM_LENGTH = "streamlength"

        /**
         * Lazily returns the one instance held by HOLDER; the private constructor leaves this as
         * the only way to get one.
         */
        val instance: UEGfkManager by lazy { HOLDER.INSTANCE }

    }

    private object HOLDER {
        val INSTANCE = UEGfkManager()
    }

    /**
     * Both agents stay null until init receives a non-null mediaId.
     */
    var agent: S2SAgent? = null
        private set
    var videoAgent: S2SAgent? = null
        private set
    val isInitialized: Boolean
        get() = agent != null && videoAgent != null

    /**
     * Sends an impression for init's content id with C1 and, when given, C2; does nothing if
     * context is null, the main agent is missing or the content id is empty.
     */
    fun trackImpression(context: Context?, c2: String?) {
        if (context != null && agent != null && mContentId?.isNotEmpty() == true) {
            val customs: MutableMap<String, String> = HashMap()
            customs[C1] = mCustomParam1
            if (c2 != null) {
                customs[C2] = c2
            }
            agent?.impression(mContentId!!, customs)
            Log.d(TAG, "Gfk impression: C1: ${customs[C1]}, C2: ${customs[C2]}")
        }
    }

    /**
     * Acts only while a volume observer is registered, meaning after a play with a context and no
     * stop since. It stops and flushes the video agent, unregisters the observer and records STOP,
     * so a following STOP for the last stream id is skipped.
     */
    fun tryToStopCurrentVideo(context: Context?) {
        if (volumeContentObserver != null) {
            videoAgent?.stop()
            videoAgent?.flushEventStorage()
            val observer = volumeContentObserver
            if (observer != null) {
                volumeObserverContext?.contentResolver?.unregisterContentObserver(observer)
            }
            volumeContentObserver = null
            mLastAction = STREAM_STOP
            Log.d(TAG, "Gfk track video 'stop' by screen destroyed")
        }
    }

    /**
     * These overloads fill in an empty programme name and false for fullscreen, audio and isAds
     * before reaching the full version.
     */
    fun trackStream(context: Context?, action: Int, streamId: String?, section: String?, duration: Long?, position: Long?) {
        trackStream(context, action, streamId, section, "", duration, position, false, false)
    }

    fun trackStream(context: Context?, action: Int, streamId: String?, section: String?, duration: Long?, position: Long?, fullscreen: Boolean?) {
        trackStream(context, action, streamId, section, "", duration, position, fullscreen, false)
    }

    fun trackStream(context: Context?, action: Int, streamId: String?, section: String?, duration: Long?, position: Long?, fullscreen: Boolean?, audio: Boolean) {
        trackStream(context, action, streamId, section, "", duration, position, fullscreen, audio)
    }

    fun trackStream(context: Context?, action: Int, streamId: String?, section: String?, programme: String?, duration: Long?, position: Long?, fullscreen: Boolean?, audio: Boolean) {
        trackStream(context, action, streamId, section, programme, duration, position, fullscreen, audio, false)
    }

    /**
     * Latest position given to trackStream, read by the video agent through the callback set in
     * init; a null position keeps the old value.
     */
    private var currentVideoPosition: Long = 0

    fun trackStream(context: Context?, action: Int, streamId: String?, section: String?, programme: String?, duration: Long?, position: Long?, fullscreen: Boolean?, audio: Boolean, isAds: Boolean) {
        // Updated before the duplicate check, so even ignored calls refresh the position.
        currentVideoPosition = position ?: currentVideoPosition
        if (streamId == null || (mLastAction == action && mLastStreamId == streamId)) return
        // Recorded before the agent and content id checks, so a call made before init still counts
        // as the last action.
        mLastAction = action
        mLastStreamId = streamId
        // Ads are always reported under the fixed content id "ad", whatever init set.
        val contentId = if (isAds) "ad" else mContentId

        if (videoAgent != null && contentId?.isNotEmpty() == true) {
            val customs: MutableMap<String, String> = HashMap()
            customs[C1] = mCustomParam1
            if (section != null) {
                customs[C2] = section
            }

            // Duration is divided by 1000 and truncated, so 125500 becomes "125"; zero or negative
            // sends an empty length, and null leaves out both length and programme name.
            if (duration != null) {
                if (duration > 0) {
                    customs[STREAM_LENGTH] = (duration / 1000).toInt().toString()
                    customs[PROGRAMME_NAME] = programme ?: ""
                } else {
                    customs[STREAM_LENGTH] = ""
                    customs[PROGRAMME_NAME] = programme ?: ""
                }
            }

            when (action) {
                // The observer is registered before the parameters are built, because the volume
                // entry reads from it.
                STREAM_PLAY -> {
                    context?.let {
                        addVolumeObserver(it)
                    }
                    //screen: 0 - not fullscreen, 1 - fullscreen
                    //volume: 0 - 100 with 0 = mute
                    val mediaParameters = if (audio) getAudioOptions() else getVideoOptions(context, fullscreen ?: false)
                    // A null duration sends no play call; zero or negative goes live with an empty
                    // string and 0 as the extra live arguments.
                    if (duration != null) {
                        if (duration > 0) {
                            //only if the duration is > 0 the stream is on demand
                            videoAgent?.playStreamOnDemand(contentId, streamId, mediaParameters, customs)
                            Log.d(TAG, "Gfk track video 'play VOD' - pos: $position - params: $mediaParameters - custom: $customs")
                        } else {
                            videoAgent?.playStreamLive(contentId, "", 0, streamId, mediaParameters, customs)
                            Log.d(TAG, "Gfk track video 'play LIVE' - pos: $position - params: $mediaParameters - custom: $customs")
                        }
                    }
                }
                // Pause only stops the agent; the observer stays registered, so volume changes
                // still reach the agent and the next play reuses it.
                STREAM_PAUSE -> {
                    videoAgent?.stop()
                    Log.d(TAG, "Gfk track video 'pause' - pos: $position - custom: $customs")
                }
                // Stop also flushes stored events and unregisters the observer through the
                // application context it was registered with, so the next play registers a fresh
                // one.
                STREAM_STOP -> {
                    videoAgent?.stop()
                    videoAgent?.flushEventStorage()
                    val observer = volumeContentObserver
                    if (observer != null) {
                        volumeObserverContext?.contentResolver?.unregisterContentObserver(observer)
                    }
                    volumeContentObserver = null
                    Log.d(TAG, "Gfk track video 'stop' - pos: $position - custom: $customs")
                }
            }
        }
    }

    /**
     * Screen is "1" if the caller passes fullscreen or the window has FLAG_FULLSCREEN; volume is
     * the observer's scaled value; speed is fixed at "1.0".
     */
    private fun getVideoOptions(context: Context?, fullscreen: Boolean): Map<String, String> {
        return mapOf(
                "screen" to if (fullscreen || isFullscreen(context)) "1" else "0",
                "volume" to volumeContentObserver?.scaledCurrentVolume.toString(),
                "speed" to "1.0"
        )
    }

    /**
     * Same as the video options, but without a screen entry.
     */
    private fun getAudioOptions(): Map<String, String> {
        return mapOf(
                "volume" to volumeContentObserver?.scaledCurrentVolume.toString(),
                "speed" to "1.0"
        )
    }

    /**
     * Stops only the main impression agent; the video agent and the volume observer are left as
     * they are.
     */
    fun stop() {
        agent?.stop()
    }

    /**
     * C1 and the content id are set on every call, but the agents are created only when mediaId is
     * non-null; a null optin counts as false.
     */
    fun init(context: Context, c1: String, regionId: String?, mediaId: String?, contentId: String?, optin: Boolean?) {
        mCustomParam1 = c1
        mContentId = contentId
        val url = String.format(URL_IMPRESSION, regionId, HOST_PRODUCTION)
        if (mediaId != null) {
            agent = S2SAgent(url, mediaId, optin ?: false, context)
            Log.d(TAG, "Gfk main Agent initialized: $mediaId")
            // The video agent reads the current playback position through this callback
            videoAgent = S2SAgent(url, mediaId, optin ?: false, { instance.currentVideoPosition.toInt() }, context)
            Log.d(TAG, "Gfk video Agent initialized: $mediaId")
        }
    }

    /**
     * Non-null while playback is tracked; tryToStopCurrentVideo uses its presence to decide
     * whether to act.
     */
    private var volumeContentObserver: VolumeContentObserver? = null
    /**
     * Application context the observer was registered with, kept so the same resolver unregisters
     * it.
     */
    private var volumeObserverContext: Context? = null
    private fun addVolumeObserver(context: Context) {
        // Registers at most one observer, and onChange callbacks run on the main looper's thread.
        if (volumeContentObserver == null) {
            val handler = Handler(Looper.getMainLooper())
            volumeContentObserver = object : VolumeContentObserver(context, handler) {
                override fun volumeChanged(currentVolume: Int) {
                    videoAgent?.volume(currentVolume.toString())
                }
            }
            // Descendants of the system settings URI are watched too, so any settings change, not
            // only volume, makes the observer resend the current volume.
            context.applicationContext.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeContentObserver!!)
            volumeObserverContext = context.applicationContext
        }
    }


    /**
     * Only an Activity can be checked; any other context, or null, counts as not fullscreen.
     */
    private fun isFullscreen(context: Context?): Boolean {
        return if (context is Activity) {
            val activity = context
            activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN
        } else false
    }

    /**
     * Scales the music stream volume to 0 to 100 and passes it to volumeChanged, which subclasses
     * override, on every change notification.
     */
    open class VolumeContentObserver protected constructor(context: Context, handler: Handler) : ContentObserver(handler) {
        private var audiomanager: AudioManager? = null
        private var maxVolume = 0
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            volumeChanged(scaledCurrentVolume)
        }

        open fun volumeChanged(currentVolume: Int) {}

        /**
         * Integer math: volume 7 of a maximum of 15 gives 700 / 15 = 46.
         */
        val scaledCurrentVolume: Int
            get() = ((audiomanager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0) * 100) / maxVolume

        init {
            // If the service is not an AudioManager, the manager stays null and the current volume
            // reads as 0.
            audiomanager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            maxVolume = audiomanager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        }
    }
}
