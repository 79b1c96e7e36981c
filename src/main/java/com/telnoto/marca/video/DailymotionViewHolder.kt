/*
 * Hosts a Dailymotion SDK player inside a list cell and reports its playback and ad events to the
 * app's analytics trackers. Binding first passes a geo and VPPA-consent gate. In the USA without
 * consent it shows a VPPALockViewHolder overlay until the user accepts; otherwise it may show a
 * thumbnail that creates the player on tap. createPlayer builds premium or ad parameters, arms a
 * 10-second timeout that retries once and then shows an error, and registers setup, video, player
 * and ad listeners. Those listeners share the timing and tracking flags kept on the holder.
 * Playback position is never read from the player; it is estimated by adding wall-clock time
 * between play, pause and seek events to a stored offset.
 */
package com.telnoto.marca.video

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleObserver

import com.dailymotion.player.android.sdk.Dailymotion
import com.dailymotion.player.android.sdk.PlayerParameters
import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.listeners.AdListener
import com.dailymotion.player.android.sdk.listeners.PlayerListener
import com.dailymotion.player.android.sdk.listeners.VideoListener
import com.dailymotion.player.android.sdk.webview.error.PlayerError
import com.dailymotion.player.android.sdk.webview.events.PlayerEvent
import com.telnoto.marca.R
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.data.services.GeoUtils
import com.telnoto.marca.interfaces.DailymotionVideoListener
import com.telnoto.marca.interfaces.ToggleStatusBarListener
import com.telnoto.marca.interfaces.VideoFullscreenListener
import com.telnoto.marca.purchases.PurchaseManager
import com.telnoto.marca.utils.DateUtils
import com.telnoto.marca.utils.DidomiUtils
import com.telnoto.marca.utils.millisToSeconds
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils
import com.galrerel.compass.core.model.multimedia.Event
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager
import com.ue.projects.framework.ueanalitica.utils.AdvType
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DailymotionCellViewHolder
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils

import java.util.Calendar
import java.util.Locale

import kotlin.jvm.JvmStatic

/**
 * autoplay makes the player start as soon as it is set up, and isFullscreen gives the starting
 * state that switchFullscreen later flips.
 */
class DailymotionViewHolder(
    view: View?,
    val autoplay: Boolean,
    isFullscreen: Boolean
) : DailymotionCellViewHolder(view), LifecycleObserver, VPPALockScreenInterface {

    /**
     * Mutable copy of the constructor flag; switchFullscreen toggles it, and play, resume and ad
     * tracking report it.
     */
    private var isFullscreen: Boolean = isFullscreen
    /**
     * Current SDK player: set in onPlayerSetupSuccess, replaced when a retry or reload delivers
     * another one, and nulled by onDestroy.
     */
    private var playerView: PlayerView? = null

    private var progressView: View? = view?.findViewById(R.id.dailymotion_progress)
    private var reloadBtn: View? = view?.findViewById(R.id.dailymotion_reload)
    private var errorContainer: View? = view?.findViewById(R.id.error_message_layout)
    private var container: ViewGroup? = view?.findViewById(R.id.dailymotion_container)
    /**
     * Supplied by the VideoFullscreenListener at bind time; when it stays null, switchFullscreen
     * cannot move the player and may leave the screen instead.
     */
    private var mFullscreenContainer: ViewGroup? = null
    private var mMuted: Boolean = false
    private var mToggleStatusBarListener: ToggleStatusBarListener? = null
    /**
     * Wall-clock time in ms at which the current play stretch began; 0 means no stretch is
     * running, so calculateSimulatedPosition adds nothing.
     */
    private var lastStartTimeInMillis = 0L
    /**
     * Position in ms sent with play, resume and pause tracking; copied from mSimulatedPosition on
     * play and recomputed on pause.
     */
    private var mPosition = 0L
    /**
     * Video duration in ms, converted from the seconds the player reports; null until
     * onVideoDurationChange, and sendVideoView sends nothing while it is null.
     */
    private var mDuration: Long? = null
    /**
     * Ad duration in ms, set by onAdDurationChange and cleared at each ad end; sendVideoViewForAdv
     * does nothing while it is null.
     */
    private var mAdsDuration: Long? = null
    private var section: String = ""
    private var subsection: String = ""
    /**
     * True after one pause has been reported; sendVideoView clears it, so the next pause is
     * reported again.
     */
    private var trackStopped = false
    private var mIsPlaying = false
    /**
     * True once the first play and "Video:View" have been sent for this bind; later plays are sent
     * as resumes.
     */
    private var startTracked = false
    private var adsShowed = false
    private var completeTracked = false
    private var mHandler: Handler? = null
    /**
     * Guards the single automatic retry in the createPlayer timeout; nothing in this class clears
     * it.
     */
    private var retriedPlayerCreation = false
    /**
     * Estimated playback position in ms, built from seek targets plus the elapsed wall-clock time
     * of play stretches.
     */
    private var mSimulatedPosition = 0L
    private var startAdsTracked = false
    /**
     * Ad position type sent with ad play tracking; onAdStart replaces the pre-roll default with
     * the type the SDK reports.
     */
    private var adType: AdvType? = AdvType.PRE_ROLL_LABEL
    private var lockViewVH: VPPALockViewHolder? = null
    /**
     * Makes onDestroy run its release steps only once per bind; binding clears it.
     */
    private var isDestroyed = false

    /**
     * Parent that receives the VPPA lock overlay.
     */
    private var mainContainer: FrameLayout? = view?.findViewById<FrameLayout>(R.id.main_container_player)

    // Footer views
    private var footerContainer: LinearLayout? = view?.findViewById(R.id.ue_cell_video_footer)
    private var footerText: TextView? = view?.findViewById(R.id.ue_noticias_detail_video_title)


    /**
     * Binds without a DailymotionVideoListener, so fullscreen switches cannot register this holder
     * as the current fullscreen player.
     */
    fun onBindViewHolder(
        activity: Activity?,
        item: ElementDailymotion,
        multimediaVideo: MultimediaVideo?,
        sectionId: String?,
        listener: VideoFullscreenListener?,
        listenerToggleStatusBar: ToggleStatusBarListener?,
        isFooterAvailable: Boolean = false
    ) {
        this.onBindViewHolder(
            activity,
            item,
            multimediaVideo,
            sectionId,
            listener,
            null,
            listenerToggleStatusBar,
            isFooterAvailable
        )
    }

    /**
     * Entry point for binding: resets the per-video tracking state, then either binds at once or
     * places the lock overlay in front until the user accepts.
     */
    fun onBindViewHolder(
        activity: Activity?,
        item: ElementDailymotion,
        multimediaVideo: MultimediaVideo?,
        sectionId: String?,
        listener: VideoFullscreenListener?,
        listenerDailymotion: DailymotionVideoListener?,
        listenerToggleStatusBar: ToggleStatusBarListener?,
        isFooterAvailable: Boolean = false
    ) {
        if (activity == null) return
        // Clearing these lets onDestroy, the first-play and complete tracking, and the duration
        // check run again for the newly bound video.
        isDestroyed = false
        startTracked = false
        completeTracked = false
        mDuration = null
        activity.let {
            if (!GeoUtils.isUSA(it) || DidomiUtils.isVPPAConsent()) {
                // Fuera de USA, o dentro de USA con consentimiento VPPA aceptado
                onBind(
                    activity,
                    item,
                    multimediaVideo,
                    sectionId,
                    listener,
                    listenerDailymotion,
                    listenerToggleStatusBar,
                    isFooterAvailable
                )
                return
            }
            // Only reached for USA users without consent; if there is no main container, nothing
            // is shown and no player is created.
            mainContainer?.let { mainContainer ->
                lockViewVH?.let {
                    it.removeEventListener()
                    mainContainer.removeView(lockViewVH?.itemView)
                }

                // The text passed along with the listener combines the player name and the video
                // id.
                lockViewVH =
                    VPPALockViewHolder.onCreate(mainContainer)?.apply {
                        onBind(object : VPPALockActionListener {
                            override fun onAccepted() {
                                // On acceptance the overlay is removed and the real bind runs.
                                // That bind passes the caller's footer flag.
                                mainContainer.removeView(lockViewVH?.itemView)
                                this@DailymotionViewHolder.onBind(
                                    activity,
                                    item,
                                    multimediaVideo,
                                    sectionId,
                                    listener,
                                    listenerDailymotion,
                                    listenerToggleStatusBar,
                                    isFooterAvailable
                                )
                            }
                        }, "$PLAYER ${item.videoId}")
                    }
                mainContainer.addView(lockViewVH?.itemView)
            }
        }
    }

    /**
     * Does the real bind: stores the listeners, registers a lifecycle observer, splits the section
     * tags for analytics and fills the footer. It then either waits for a thumbnail tap or creates
     * the player straight away.
     */
    private fun onBind(
        activity: Activity?,
        element: ElementDailymotion,
        multimediaVideo: MultimediaVideo?,
        sectionId: String?,
        listenerVideoFullscreen: VideoFullscreenListener?,
        listenerDailymotion: DailymotionVideoListener?,
        listenerToggleStatusBar: ToggleStatusBarListener?,
        showFooter: Boolean = false
    ) {
        if (activity == null) return
        listenerVideoFullscreen?.let {
            // Fetched on each bind, so the player moves into whatever container the current screen
            // provides.
            mFullscreenContainer = it.getFullscreenContainer()
        }
        mToggleStatusBarListener = listenerToggleStatusBar
        // On activity destroy, the observer reports the video as removed at its estimated
        // position.
        observeLifecycleEvents(activity, element.videoId)
        val analiticaTags = Utils.getAnaliticaTags(sectionId)
        section = analiticaTags[0]
        // The first tag is the section. A second, non-null tag becomes the subsection; otherwise
        // the subsection stays empty and getSection returns the section alone.
        subsection = if (analiticaTags.size > 1 && analiticaTags[1] != null) analiticaTags[1]!! else ""
        Log.d(TAG, "onBindViewHolder: ${element.videoId}")

        loadFooter(showFooter, multimediaVideo)

        val master = UEMaster.getMaster(context)
        // Config text listing the device makers for which a thumbnail is shown before any player
        // exists.
        val manufacturers = master.getConfigExtraParam("dailymotion_thumbnail_models", null)
        val dailymotionThumbnail = container?.findViewById<ImageView>(R.id.dailymotion_thumbnail)
        val dailymotionPlayIcon = container?.findViewById<View>(R.id.dailymotion_play_icon)
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        // This is a substring test on the lowercased Build.MANUFACTURER. For example, config
        // "abc,xyz" and maker "XYZ" give "xyz", which matches. The value "all" enables every
        // device, and a null config disables the thumbnail.
        val isThumbnailAvailable =
            (manufacturers?.contains(manufacturer) == true) || (manufacturers == "all")

        // Hidden first, so a recycled cell does not keep the play icon when the thumbnail path is
        // not taken.
        dailymotionPlayIcon?.visibility = View.GONE

        if (dailymotionThumbnail != null && isThumbnailAvailable) {
            UEImageLoader.loadImage(
                context,
                multimediaVideo?.externalImg,
                dailymotionThumbnail
            )

            dailymotionPlayIcon?.visibility = View.VISIBLE

            // A tap creates the player with forced autoplay, because the user has asked to play.
            dailymotionThumbnail.setOnClickListener {
                createPlayer(
                    element,
                    multimediaVideo,
                    activity,
                    listenerDailymotion,
                    true
                )
            }
        } else {
            // sin thumbnail
            createPlayer(
                element,
                multimediaVideo,
                activity,
                listenerDailymotion,
                false
            )
        }
    }

    /**
     * The footer shows only when the caller requests it and the video has non-empty footer text.
     * Otherwise it is hidden, which also resets recycled cells.
     */
    private fun loadFooter(showFooter: Boolean, multimediaVideo: MultimediaVideo?) {
        if (showFooter && !multimediaVideo?.footer.isNullOrEmpty()) {
            footerContainer?.visibility = View.VISIBLE
            footerText?.text = multimediaVideo?.footer
        } else {
            footerContainer?.visibility = View.GONE
        }
    }

    /**
     * Recycling goes through onDestroy, so a recycled cell drops its player and its pending
     * timeout.
     */
    override fun recycleHolder() {
        Log.d(TAG, "recycleHolder: liberando recursos del player")
        onDestroy()
    }

    /**
     * Releases the player in separate try blocks, so a failure to pause, detach or destroy does
     * not skip the later steps.
     */
    override fun onDestroy() {
        // onDestroy may be reached from both recycleHolder and elsewhere. isDestroyed is cleared
        // only on a new bind, so only the first call after a bind releases anything.
        if (isDestroyed) {
            Log.d(TAG, "onDestroy: ya destruido, omitiendo")
            return
        }
        isDestroyed = true
        lockViewVH?.removeEventListener()
        // Cancels the pending setup timeout, so it cannot retry or show an error after release.
        mHandler?.removeCallbacksAndMessages(null)
        mToggleStatusBarListener = null

        playerView?.let { activePlayerView ->
            try {
                activePlayerView.pause()
            } catch (pauseEx: Exception) {
                Log.e(TAG, "Error al pausar el player: ${pauseEx.message}")
            }
            try {
                if (activePlayerView.parent is ViewGroup) {
                    try {
                        (activePlayerView.parent as ViewGroup).removeView(activePlayerView)
                    } catch (removeEx: Exception) {
                        Log.e(TAG, "Error al quitar player de su parent: ${removeEx.message}")
                    }
                }
                // Both containers are emptied, because the player may sit in either one depending
                // on the fullscreen state.
                container?.removeAllViews()
                mFullscreenContainer?.removeAllViews()
            } catch (containerEx: Exception) {
                Log.e(TAG, "Error general quitando player de los contenedores: ${containerEx.message}")
            }
            try {
                activePlayerView.destroy()
            } catch (destroyEx: Exception) {
                Log.e(TAG, "Error al destruir el player: ${destroyEx.message}")
            }
            // Nulling here lets a later onPlayerSetupSuccess skip the old-player cleanup.
            playerView = null
        }

        Log.d(TAG, "onDestroy: recursos del player liberados")
    }

    /**
     * The player is never created ahead of binding.
     */
    override fun hasToPreload(): Boolean = false

    /**
     * Builds the parameters, arms the load timeout and asks the SDK for a player. forceAutoplay
     * makes didLoadedDailymotion play even when the holder's autoplay flag is false.
     */
    private fun createPlayer(
        element: ElementDailymotion,
        multimediaVideo: MultimediaVideo?,
        activity: Activity,
        listenerDailymotion: DailymotionVideoListener?,
        forceAutoplay: Boolean
    ) {

        // Show progress and hide player errors
        progressView?.visibility = View.VISIBLE
        errorContainer?.visibility = View.GONE
        // Player parameters on creation
        val parameters = PlayerParameters(
            if (PurchaseManager.get(activity).isSubscribedMarcaPro) {
                mapOf("premium" to "true")
            } else {
                // In the extra parameters, "[description_url]" is replaced by the video's external
                // URL, or by a fixed fallback when that URL is null.
                mapOf(
                    "dynamiciu" to (UEDFPStructureContainer.getInstance().videoAdsDailymotion?.dynamiciu
                        ?: "/YOUR_NETWORK_CODE/YOUR_AD_UNIT"),
                    "keyvalues" to (UEDFPStructureContainer.getInstance().videoAdsDailymotion?.keyvalues
                        ?: "t=deportes&tag=real-madrid")
                        .let {
                            // The "[tema]" and "[tags]" placeholders in the key values are
                            // replaced by the cleaned category and tags; when either value is
                            // null, its placeholder stays in the text.
                            if (multimediaVideo?.categoria != null) it.replace(
                                "[tema]",
                                Utils.cleanText(multimediaVideo.categoria)
                            ) else it
                        }
                        .let {
                            if (multimediaVideo?.videoTags != null) it.replace(
                                "[tags]",
                                Utils.cleanText(multimediaVideo.videoTags)
                            ) else it
                        },
                    "otherparams" to (UEDFPStructureContainer.getInstance().videoAdsDailymotion?.otherparams
                        ?: "sz=640x360&vpos=preroll&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&description_url=https://www.sportsnews.example&ad_rule=0").replace(
                        "[description_url]",
                        multimediaVideo?.externalUrl ?: "https://www.sportsnews.example"
                    )
                )
            },
            null,
            false
        )

        // Reload player
        reloadBtn?.setOnClickListener {
            // Reload always forces autoplay and runs through the same timeout and retry logic.
            createPlayer(
                element,
                multimediaVideo,
                activity,
                listenerDailymotion,
                true
            )
        }

        // Any earlier timeout is cancelled and a fresh handler is armed, so only the latest
        // createPlayer call can time out.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = Handler(Looper.getMainLooper())
        // After 10 s without setup success, the first timeout per holder creates the player again
        // with autoplay. Later timeouts show the error view if the spinner is still up or no
        // player exists. onPlayerSetupSuccess cancels this callback.
        mHandler?.postDelayed({
            // If the holder was released between arming and firing, the callback does nothing.
            if (isDestroyed){
                return@postDelayed
            }
            if (!retriedPlayerCreation) {
                retriedPlayerCreation = true
                createPlayer(element, multimediaVideo, activity, listenerDailymotion, true)
            } else {
                val stillLoading = progressView?.visibility == View.VISIBLE
                if (stillLoading || playerView == null) {
                    // if it still loading or playerview is null, show errors
                    progressView?.visibility = View.GONE
                    errorContainer?.visibility = View.VISIBLE
                }
            }
        }, 10000)

        val masterEdition = UEMaster.getMaster(context).edition
        // The edition's player id takes precedence; otherwise the master config value is used,
        // then a fixed default.
        val playerId =  masterEdition?.dailymotionPlayerId ?: UEMaster.getMaster(context).getConfigExtraParam(KEY_PLAYER_DAILYMOTION_ID, "YOUR_DAILYMOTION_PLAYER_ID")

        // Create player
        createDailymotionPlayer(
            context = context,
            playerId = playerId,
            videoId = element.videoId,
            playlistId = multimediaVideo?.playlist,
            playerParameters = parameters,
            playerSetupListener = object : Dailymotion.PlayerSetupListener {

                // A retry or reload can deliver a second player; the older one is paused, detached
                // and destroyed, so only one stays attached.
                override fun onPlayerSetupSuccess(view: PlayerView) {
                    playerView?.takeIf { it != view }?.let { oldPlayerView ->
                        oldPlayerView.pause()
                        (oldPlayerView.parent as? ViewGroup)?.removeView(oldPlayerView)
                        oldPlayerView.destroy()
                    }
                    playerView = view

                    // Mounts the new player in the container and starts playback when autoplay is
                    // wanted.
                    didLoadedDailymotion(activity, forceAutoplay)
                    Log.d(TAG, "onPlayerSetupSuccess")
                    // Setup succeeded, so the pending timeout is cancelled.
                    mHandler?.removeCallbacksAndMessages(null)
                }

                // Shows the error view at once; the reload button set up in createPlayer can then
                // try again.
                override fun onPlayerSetupFailed(playerError: PlayerError) {
                    Log.d(TAG, "onPlayerSetupFailed: ${playerError.message}")
                    progressView?.visibility = View.GONE
                    errorContainer?.visibility = View.VISIBLE
                }
            },
            videoListener = object : VideoListener {
                // Restores mPosition from the estimate before sendVideoView sends a play or a
                // resume.
                override fun onVideoPlay(view: PlayerView) {
                    super.onVideoPlay(view)
                    Log.d(TAG, "onVideoPlay")

                    mIsPlaying = true
                    mPosition = mSimulatedPosition
                    sendVideoView(multimediaVideo, element)
                }

                override fun onVideoPause(view: PlayerView) {
                    super.onVideoPause(view)
                    mIsPlaying = false
                    Log.d(TAG, "onVideoPause")
                    // calculateSimulatedPosition folds the time since the last start into
                    // mSimulatedPosition. lastStartTimeInMillis is reset to 0 below, so that time
                    // is counted only once.
                    mPosition = calculateSimulatedPosition()

                    // Private videos are tracked by privateId and public ones by id;
                    // element.videoId is used when there is no multimedia data.
                    val videoId =
                        if (multimediaVideo == null) element.videoId else if (multimediaVideo.isPrivate) multimediaVideo.privateId else multimediaVideo.id

                    // A position of -1 is reported as a removal through stopTrackers; any other
                    // position is sent as a pause.
                    if (mPosition == -1L) {
                        stopTrackers(videoId, false)
                    } else {
                        // Only one pause is sent per play stretch; sendVideoView clears
                        // trackStopped on the next play.
                        if (!trackStopped) {
                            UETrackingManager.getInstance()
                                .trackMediaPause(context, videoId, section, mPosition)
                            trackStopped = true
                        }
                    }
                    lastStartTimeInMillis = 0L
                }

                override fun onVideoEnd(view: PlayerView) {
                    super.onVideoEnd(view)
                    mIsPlaying = false
                    Log.d(TAG, "onVideoEnd")

                    val videoId =
                        if (multimediaVideo == null) element.videoId else if (multimediaVideo.isPrivate) multimediaVideo.privateId else multimediaVideo.id

                    // A stop is sent only if a start was. Clearing startTracked and mDuration lets
                    // a replay send a new first play once the duration is reported again.
                    if (startTracked) {
                        stopTrackers(videoId)
                        startTracked = false
                        mDuration = null
                    }

                    // completeTracked is cleared only on bind, so "Video:Complete" is sent at most
                    // once per bound video.
                    if (!completeTracked) {
                        // adsShowed and the autoplay flag are passed, so the complete event
                        // records whether an ad ran and whether playback started by itself.
                        Analitica.trackVideoAction(
                            context,
                            "Video:Complete",
                            Utils.cleanText(multimediaVideo?.title),
                            "sportsnews.example",
                            multimediaVideo?.categoria,
                            multimediaVideo?.videoTags,
                            multimediaVideo?.provider,
                            adsShowed,
                            autoplay,
                            videoId,
                            multimediaVideo?.origin,
                            multimediaVideo?.externalUrl,
                            section,
                            subsection,
                            PLAYER,
                            null, null
                        )
                        completeTracked = true
                    }

                    // reset times
                    lastStartTimeInMillis = 0L

                    Log.d(TAG, "onVideoEnd() called video [$videoId]")
                }

                override fun onVideoDurationChange(view: PlayerView, duration: Long) {
                    super.onVideoDurationChange(view, duration)
                    Log.d(TAG, "onVideoDurationChange - duration: $duration")

                    // The player reports seconds, which are stored as ms; for example, 95 becomes
                    // 95000. A repeated 95 is ignored, and 0 or negative values never set the
                    // duration. A new value updates the tracker and may send the first play, which
                    // sendVideoView held back while the duration was null.
                    if (duration > 0 && (mDuration == null || mDuration != duration * 1000L)) {
                        mDuration = duration * 1000L
                        UETrackingManager.getInstance().updateVideoDuration(
                            getVideoId(multimediaVideo, element),
                            mDuration ?: 0L
                        )
                        sendVideoView(multimediaVideo, element)
                    }
                }

                override fun onVideoSeekEnd(view: PlayerView, time: Long) {
                    super.onVideoSeekEnd(view, time)
                    // The seek target becomes the new base of the estimate. If the video is
                    // playing, a new timing stretch starts now; otherwise timing stays off.
                    mSimulatedPosition = time * 1000L
                    UETrackingManager.getInstance().trackVideoSeek(
                        getVideoId(multimediaVideo, element),
                        mSimulatedPosition
                    )
                    lastStartTimeInMillis = if (mIsPlaying) Calendar.getInstance().timeInMillis else 0L
                }

                override fun onVideoStart(view: PlayerView) {
                    super.onVideoStart(view)
                    Log.d(TAG, "onVideoStart")
                    mIsPlaying = true
                    // A start restarts the estimate from 0.
                    mSimulatedPosition = 0L
                    sendVideoView(multimediaVideo, element)
                }

            },
            playerListener = object : PlayerListener {
                override fun onPlayerEnd(view: PlayerView) {
                    Log.d(TAG, "onPlayerEnd")
                }

                override fun onPlayerStart(view: PlayerView) {
                    Log.d(TAG, "onPlayerStart")
                    // Sent with duration 0 if the duration has not been reported yet.
                    UETrackingManager.getInstance().trackVideoInitialized(
                        context,
                        getVideoId(multimediaVideo, element),
                        multimediaVideo?.title,
                        getSection(),
                        mDuration ?: 0L,
                        multimediaVideo?.provider ?: "",
                        multimediaVideo?.isLiveStream ?: false
                    )
                }

                override fun onPlayerError(view: PlayerView, playerError: PlayerError) {
                    super.onPlayerError(view, playerError)
                    Log.d(TAG, "onPlayerError ${playerError.message}")
                }

                // Both the request and the exit toggle the same state, so each event flips
                // fullscreen once.
                override fun onFullscreenRequested(playerDialogFragment: DialogFragment) {
                    switchFullscreen(activity, listenerDailymotion)
                }

                override fun onFullscreenExit(view: PlayerView) {
                    super.onFullscreenExit(view)
                    switchFullscreen(activity, listenerDailymotion)
                }
            },
            adListener = object : AdListener {
                override fun onAdLoaded(view: PlayerView, adLoaded: PlayerEvent.AdLoaded) {
                }

                // Marks that an ad was shown, which later view and complete events report.
                override fun onAdEnd(view: PlayerView, adEnd: PlayerEvent.AdEnd) {
                    super.onAdEnd(view, adEnd)
                    Log.d(TAG, "onAdEnd")
                    startAdsTracked = false
                    adsShowed = true
                    val videoId =
                        if (multimediaVideo == null) element.videoId else if (multimediaVideo.isPrivate) multimediaVideo.privateId else multimediaVideo.id

                    // The stored ad duration, or 0 when it is unknown, is passed in both duration
                    // slots.
                    UETrackingManager.getInstance().trackAdEnd(
                        context,
                        videoId,
                        "",
                        mAdsDuration ?: 0,
                        mAdsDuration ?: 0
                    )
                    // Cleared so that the next ad is tracked only after its own duration arrives.
                    mAdsDuration = null

                    lastStartTimeInMillis = 0L
                }

                override fun onAdPause(view: PlayerView) {
                    super.onAdPause(view)
                    Log.d(TAG, "onAdPause")
                    // Called for its side effect of folding elapsed time into mSimulatedPosition
                    // before timing is switched off.
                    calculateSimulatedPosition()
                    lastStartTimeInMillis = 0L
                    UETrackingManager.getInstance()
                        .trackAdPause(getVideoId(multimediaVideo, element))
                }

                override fun onAdPlay(view: PlayerView) {
                    super.onAdPlay(view)
                    Log.d(TAG, "onAdPlay")
                    sendVideoViewForAdv(multimediaVideo, element)
                }

                override fun onAdDurationChange(view: PlayerView, duration: Long) {
                    super.onAdDurationChange(view, duration)
                    Log.d(TAG, "onAdDurationChange - duration: $duration")

                    // Uses the same seconds-to-ms rule as the video duration; the first valid
                    // value sends the ad play event.
                    if (duration > 0 && (mAdsDuration == null || mAdsDuration != duration * 1000L)) {
                        mAdsDuration = duration * 1000L
                        sendVideoViewForAdv(multimediaVideo, element)
                    }
                }

                override fun onAdStart(view: PlayerView, type: String, position: String) {
                    super.onAdStart(view, type, position)
                    // The position string from the SDK selects the AdvType that ad play tracking
                    // reports.
                    adType = AdvType.getTypeByValue(position)
                    Log.d(TAG, "onAdStart, adType $adType")
                    sendVideoViewForAdv(multimediaVideo, element)
                }
            }
        )

        // A holder created in fullscreen tells the current player about it, if a player already
        // exists.
        if (isFullscreen) {
            playerView?.notifyFullscreenChanged()
        }
    }

    /**
     * For a finished video, sends the stop at the full duration; otherwise sends a removal at the
     * estimated position. Either way it then sends the END event, with the position converted by
     * millisToSeconds; for example, mDuration 95000 is passed as 95000 ms before conversion.
     */
    private fun stopTrackers(videoId: String?, isVideoFinished: Boolean = true) {
        val currentPosition: Long
        if (isVideoFinished) {
            // El video termina por completo
            currentPosition = mDuration ?: 0L
            UETrackingManager.getInstance().trackMediaStop(
                context, videoId, section, mDuration ?: 0L, currentPosition
            )
        } else {
            // Se para el video, pero sin terminar el video por completo
            val simulatedPosition = calculateSimulatedPosition()
            currentPosition = simulatedPosition
            UETrackingManager.getInstance().trackMediaRemoved(
                context, videoId, section, mDuration ?: 0L, simulatedPosition
            )
        }
        Log.d(TAG, "Evento stop en el momento $currentPosition")
        UEAnalitica.trackVideoEvent(videoId, Event.END, currentPosition.millisToSeconds())
    }

    /**
     * Only logs the request, noting retries and playlists, and hands everything to
     * Dailymotion.createPlayer; the results arrive through the listeners.
     */
    private fun createDailymotionPlayer(
        context: Context,
        playerId: String,
        videoId: String?,
        playlistId: String?,
        playerParameters: PlayerParameters,
        playerSetupListener: Dailymotion.PlayerSetupListener,
        videoListener: VideoListener,
        playerListener: PlayerListener,
        adListener: AdListener
    ) {
        val debugText = if (retriedPlayerCreation) " - retrying" else ""
        if (playlistId.isNullOrEmpty()) {
            Log.d(TAG, "createPlayer: $videoId $debugText")
        } else {
            Log.d(TAG, "createPlayer: $videoId (playlist: $playlistId) $debugText")
        }

        Dailymotion.createPlayer(
            context,
            playerId,
            videoId,
            playlistId,
            playerParameters,
            playerListener,
            videoListener,
            adListener,
            playerSetupListener
        )
    }

    /**
     * Ad tracking waits until the ad duration is known. It then starts a timing stretch and sends
     * an ad play with the current estimated position.
     */
    private fun sendVideoViewForAdv(multimediaVideo: MultimediaVideo?, element: ElementDailymotion) {
        mAdsDuration?.let {
            startAdsTracked = true
            // Because the start time is set first, the position computed below adds almost no
            // elapsed time.
            lastStartTimeInMillis = Calendar.getInstance().timeInMillis

            val videoId =
                if (multimediaVideo == null) element.videoId else if (multimediaVideo.isPrivate) multimediaVideo.privateId else multimediaVideo.id
            UETrackingManager.getInstance().trackAdPlay(
                context,
                videoId,
                getSection(),
                it,
                calculateSimulatedPosition(),
                isFullscreen,
                adType
            )

            Log.d(TAG, "track VideoView for Ads called with: duration = [$mAdsDuration]")
        }
    }

    /**
     * Nothing is sent until the video duration is known. The first call per bind initializes the
     * video item and sends PLAY and a play event; later calls send a resume at mPosition.
     */
    private fun sendVideoView(multimediaVideo: MultimediaVideo?, element: ElementDailymotion) {
        mDuration?.let {
            val videoId = getVideoId(multimediaVideo, element)
            if (startTracked) {
                UETrackingManager.getInstance().trackVideoResume(
                    context, videoId, section, it, mPosition, isFullscreen
                )
            } else {
                initVideoAnalytic(element, multimediaVideo)
                UEAnalitica.trackVideoEvent(videoId, Event.PLAY, 0)
                UETrackingManager.getInstance().trackVideoPlay(
                    context,
                    videoId,
                    multimediaVideo?.title,
                    getSection(),
                    mDuration ?: 0L,
                    mPosition,
                    isFullscreen,
                    multimediaVideo?.provider ?: "",
                    multimediaVideo?.isLiveStream ?: false
                )
            }
            // A running stretch keeps its start time; a new stretch starts only when timing is
            // off.
            if (lastStartTimeInMillis == 0L) {
                lastStartTimeInMillis = Calendar.getInstance().timeInMillis
            }
            // Re-arms the single pause report for this play stretch.
            trackStopped = false
            // "Video:View" needs the multimedia data, and startTracked is set only here, so
            // without that data every call takes the first-play branch.
            if (!startTracked && multimediaVideo != null) {
                Analitica.trackVideoAction(
                    context, "Video:View", Utils.cleanText(multimediaVideo.title),
                    "sportsnews.example",
                    multimediaVideo.categoria,
                    multimediaVideo.videoTags,
                    multimediaVideo.provider,
                    adsShowed,
                    autoplay,
                    videoId,
                    multimediaVideo.origin,
                    multimediaVideo.externalUrl, section, subsection,
                    PLAYER, null, null
                )
                startTracked = true
            }

            Log.d(TAG, "track VideoView called with: duration = [$mDuration]")
        }
    }

    /**
     * Flips the fullscreen flag and moves the same PlayerView between the inline and fullscreen
     * containers. Without a fullscreen container, a switch that ends outside fullscreen presses
     * back. For example, a holder created fullscreen with no container leaves the screen on exit.
     */
    fun switchFullscreen(
        activity: Activity?,
        listenerDailymotion: DailymotionVideoListener?
    ) {
        isFullscreen = isFullscreen.not()
        playerView?.notifyFullscreenChanged()

        if (mFullscreenContainer != null) {
            // Consume los clics sobre el contenedor a pantalla completa
            mFullscreenContainer?.setOnClickListener { }

            // Captured before the views are moved, so playback can be resumed after the move.
            val wasPlaying = mIsPlaying

            if (isFullscreen) {
                container?.removeAllViews()

                // Registers this holder as the current fullscreen player with the listener, when
                // one was given.
                listenerDailymotion?.setCurrentFullscreenDailymotion(this)

                // Remove the player from its parent if it is a view group
                if (playerView?.parent is ViewGroup) {
                    (playerView?.parent as ViewGroup).removeView(playerView)
                }
                // Add the player to the fullscreen container
                mFullscreenContainer?.addView(playerView)
                mFullscreenContainer?.visibility = View.VISIBLE
            } else {
                // Remove all views from the fullscreen container
                mFullscreenContainer?.removeAllViews()

                // Remove the player from its parent if it is a view group
                if (playerView?.parent is ViewGroup) {
                    (playerView?.parent as ViewGroup).removeView(playerView)
                }
                // Add the player to the normal container
                container?.addView(playerView)
                mFullscreenContainer?.visibility = View.GONE
            }

            // Playback resumes 800 ms later, and only if it was running before the switch.
            if (wasPlaying) {
                // Resume playback shortly after moving the player
                Handler(Looper.myLooper()!!).postDelayed({
                    if (context != null) {
                        playerView?.play()
                    }
                }, 800)
            }

            // Toggle status bar
            mToggleStatusBarListener?.toggleStatusBar(isFullscreen, false)

            // Fullscreen uses resizeView; the inline layout uses resizeViewOrientation.
            playerView?.let {
                if (isFullscreen) {
                    VideoUtils.resizeView(activity, it)
                } else if (!isFullscreen) {
                    VideoUtils.resizeViewOrientation(activity, it, 1)
                }
            }
        } else if (!isFullscreen && activity != null) {
            // Volver atrás si no estaba en fullscreen
            activity.onBackPressed()
        }

    }

    /**
     * Hides the spinner, which also tells the setup timeout that loading finished, then mounts the
     * player under a fixed id and sizes it.
     */
    private fun didLoadedDailymotion(activity: Activity?, forceAutoplay: Boolean) {
        progressView?.visibility = View.GONE

        container?.removeAllViews()
        // Every player this holder mounts gets the same fixed id.
        playerView?.id = R.id.dm_player_web_view
        container?.addView(playerView)

        playerView?.let {
            VideoUtils.resizeView(activity, it)
        }

        // Plays if the holder autoplays or if creation was forced by a tap, retry or reload.
        if (autoplay || forceAutoplay) {
            // Start playing
            playerView?.play()
        }
    }

    /**
     * Registers the video with UEAnalitica before the first PLAY. Fields not available here are
     * passed as empty strings, and the duration is 0 when unknown.
     */
    private fun initVideoAnalytic(element: ElementDailymotion, multimediaVideo: MultimediaVideo?) {
        UEAnalitica.initVideoItem(
            element.videoId,
            multimediaVideo?.provider ?: "",
            multimediaVideo?.provider ?: "",
            multimediaVideo?.externalUrl ?: "",
            multimediaVideo?.title ?: "",
            "",
            "",
            "",
            DateUtils.getTimeStamp(),
            mDuration ?: 0L,
            multimediaVideo?.isLiveStream ?: false
        )
    }

    /**
     * Only a ComponentActivity exposes a lifecycle here; other activities get no destroy tracking.
     */
    private fun observeLifecycleEvents(activity: Activity, videoId: String?) {
        if (activity is ComponentActivity) {
            VideoLifecycleObserver().registerObserver(
                activity.lifecycle,
                object : VideoLifecycleObserver.ObserverEvents {
                    override fun onDestroyEvent() {
                        stopTrackers(videoId, false)
                    }
                })
        }
    }

    /**
     * Adds the time since lastStartTimeInMillis to mSimulatedPosition and returns the sum, or
     * returns the position unchanged when timing is off. For example, a base of 5000 and a start
     * 3000 ms ago give 8000. It does not reset lastStartTimeInMillis; callers that end a stretch
     * set it to 0 themselves.
     */
    private fun calculateSimulatedPosition() = if (lastStartTimeInMillis == 0L) {
        mSimulatedPosition
    } else {
        (Calendar.getInstance().timeInMillis - lastStartTimeInMillis).let {
            mSimulatedPosition += it
            mSimulatedPosition
        }
    }

    /**
     * Joins section and subsection with "/": "a" and "b" give "a/b", and an empty subsection gives
     * "a".
     */
    private fun getSection() = "$section${if (TextUtils.isEmpty(subsection)) "" else "/$subsection"}"

    /**
     * Makes the same choice as the inline videoId blocks, but never returns null: a missing id
     * becomes an empty string.
     */
    private fun getVideoId(multimediaVideo: MultimediaVideo?, element: ElementDailymotion) =
        if (multimediaVideo == null) element.videoId ?: "" else if (multimediaVideo.isPrivate) multimediaVideo.privateId
            ?: "" else multimediaVideo.id ?: ""

    /**
     * PLAYER names this player in analytics and in the lock overlay text;
     * KEY_PLAYER_DAILYMOTION_ID is the config key for the player id.
     */
    companion object {
        const val PLAYER = "dailymotion"
        const val TAG = "DailymotionViewHolder"
        const val KEY_PLAYER_DAILYMOTION_ID = "playerId_dailymotion"
        const val KEY_DAILYMOTION_MIGRATION_URL = "url_migration_dailymotion"

        /**
         * Inline-layout factory, the same as passing fullscreen as false.
         */
        @JvmStatic
        fun onCreateViewHolder(
            viewGroup: ViewGroup,
            autoplay: Boolean
        ): DailymotionViewHolder {
            return this.onCreateViewHolder(viewGroup, autoplay, false)

        }

        @JvmStatic
        fun onCreateViewHolder(
            viewGroup: ViewGroup,
            autoplay: Boolean,
            fullscreen: Boolean
        ): DailymotionViewHolder {

            // The fullscreen flag selects the layout and also sets the holder's starting
            // fullscreen state.
            return DailymotionViewHolder(
                LayoutInflater.from(
                    viewGroup.context
                ).inflate(
                    if (fullscreen)
                        R.layout.ue_cell_dailymotion_fullscreen
                    else
                        R.layout.ue_cell_dailymotion_native,
                    viewGroup,
                    false
                ),
                autoplay,
                fullscreen
            )
        }
    }
}
