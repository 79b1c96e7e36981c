/*
 * Shows a YouTube video inside a list cell, either as an embedded player or, for items flagged as
 * video CT, as a thumbnail that opens a fullscreen activity, and reports playback to the analytics
 * and tracking managers. The public bind methods feed bindWithVPPACheck, which wires the title tap
 * and, for users in the USA without VPPA consent, puts a lock view over the player and defers bind
 * until the user accepts. bind picks the thumbnail or player path, and initPlayer starts the
 * player with a ten-second load watchdog and a listener whose state callbacks drive the tracking.
 * The fields mPosition, startTimeInMillis, onCurrentSecond and mDuration hold playback timing
 * shared between those callbacks, the videoPosition getter and stopTrackers.
 */
package com.telnoto.marca.holders.noticias

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.activities.YoutubeFullscreenActivity
import com.telnoto.marca.data.services.GeoUtils
import com.telnoto.marca.utils.DateUtils
import com.telnoto.marca.utils.DidomiUtils
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.video.VPPALockActionListener
import com.telnoto.marca.video.VPPALockScreenInterface
import com.telnoto.marca.video.VPPALockViewHolder
import com.telnoto.marca.video.VideoLifecycleObserver
import com.galrerel.compass.core.model.multimedia.Event
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.holders.noticias.YoutubeCellViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener
import com.ue.projects.framework.videos.youtube.PlaybackQuality
import com.ue.projects.framework.videos.youtube.UEYTParams
import com.ue.projects.framework.videos.youtube.YoutubePlayerView
import java.util.Calendar

/**
 * The constructor's mAutoplay argument is copied into the field of the same name in init; once
 * true it stays true for the life of the holder, because bind only ever switches it on.
 */
class MCYoutubeCellViewHolder(itemView: View, mAutoplay: Boolean) :
    YoutubeCellViewHolder(itemView), VPPALockScreenInterface {

    private var mAutoplay: Boolean = false
    /**
     * Last state seen by onStateChange, used to spot a replay: a PLAYING that follows ENDED resets
     * the counters and sends a fresh PLAY event.
     */
    private var previousState: YoutubePlayerView.STATE? = null
    /**
     * Milliseconds of watched time accumulated by the videoPosition getter; reset to 0 by
     * initVideoParams and overwritten with the target time by onSeekTo.
     */
    private var mPosition: Long = 0
    /**
     * Set on the first PLAYING of the bound video; while true, bind skips player setup and later
     * PLAYING states are reported as resumes.
     */
    private var mStarted: Boolean = false
    /**
     * Video id of the last bind; a different id clears mStarted so the new video gets a fresh
     * player setup.
     */
    private var mBoundVideoId: String? = null
    /**
     * Wall-clock milliseconds when the current timing span began; 0 means timing is stopped, as
     * after a pause, a seek or initVideoParams.
     */
    private var startTimeInMillis: Long = 0
    /**
     * Video length in milliseconds, converted from the seconds given to onDuration; 0 until that
     * callback runs.
     */
    protected var mDuration: Long = 0
    /**
     * Last playback second reported by onCurrentSecond, kept with its fraction; used to detect
     * jumps and to place the removal event in stopTrackers.
     */
    private var onCurrentSecond: Double = 0.0
    /**
     * The watchdog posted by initPlayer and the handler it runs on; both are kept so a later
     * initPlayer, onReady or onDestroy can cancel the pending run.
     */
    private var mRunnable: Runnable? = null
    private var mHandler: Handler? = null
    /**
     * Fullscreen flag reported by the web chrome client, passed to the play and resume tracking
     * calls.
     */
    private var mFullscreen: Boolean = false
    /**
     * Cleaned title sent to analytics, chosen in bindWithVPPACheck; it keeps the previous bind's
     * value when no title source is present.
     */
    private var titleAnalytic: String = ""
    /**
     * Link of the news page sent with analytics and the fullscreen intent; falls back to the
     * item's link when no URL is passed.
     */
    private var urlDetail: String? = ""
    /**
     * Views are looked up once from the inflated layout and typed nullable, so a layout lacking an
     * id is tolerated by the safe calls, except initPlayer's initialize call, which uses !!.
     */
    private val mYoutubePlayerView: YoutubePlayerView? = itemView.findViewById(R.id.youtube_player_view)
    private val mLayoutImageIconPlay: View? = itemView.findViewById(R.id.layout_youtube_image_and_play_icon)
    protected var imageVideoCT: ImageView? = itemView.findViewById(R.id.ue_cms_item_detail_youtube_videoct)
    private val progressVideo: View? = itemView.findViewById(R.id.video_progress)
    /**
     * Lock view holder shown while VPPA consent is missing; kept so a rebind can detach the old
     * one before adding another and onDestroy can drop its listener.
     */
    private var lockViewVH: VPPALockViewHolder? = null

    /**
     * Parent of the player view, used as the place to add the lock view; null when the player view
     * is missing or its parent is not a ViewGroup.
     */
    private val container: ViewGroup?
        get() = if (mYoutubePlayerView?.parent is ViewGroup) mYoutubePlayerView?.parent as ViewGroup? else null

    init {
        this.mAutoplay = mAutoplay
    }

    /**
     * Short bind for a bare YouTube element: the superclass binds first, then the element's own
     * video id and autoplay flag go through the consent check with the provider fixed to "youtube"
     * and no CMS item, title or listener, so no title click is wired and the thumbnail path cannot
     * be taken.
     */
    fun onBindViewHolderYoutubeNativeCell(elementYoutube: ElementYoutube, titleAnalytic: String?, pageUrl: String?) {
        // rebind youtube
        super.onBindViewHolderYoutubeCell(elementYoutube, null)
        bindWithVPPACheck(
            elementYoutube,
            elementYoutube.videoId,
            elementYoutube.autoplay,
            null,
            PLAYER,
            titleAnalytic,
            null,
            null,
            null,
            null,
            null,
            pageUrl,
            null, false, null, 0, false
        )
    }

    /**
     * Full bind from a list: the superclass binds first, then every value goes to the consent
     * check; a null provider becomes "youtube" through fillProvider.
     */
    fun onBindViewHolderYoutubeNativeCell(
        elementYoutube: ElementYoutube,
        categoria: String?,
        provider: String?,
        titleAnalitica: String?,
        item: CMSItem?,
        cintillo: String?,
        title: String?,
        section: String?,
        subsection: String?,
        urlDetail: String?,
        tags: String?,
        fullscreenAuto: Boolean,
        listener: UECMSListInteractionListener?,
        position: Int,
        isLiveStream: Boolean
    ) {

        super.onBindViewHolderYoutubeCell(elementYoutube, null)
        bindWithVPPACheck(
            elementYoutube,
            elementYoutube.videoId, elementYoutube.autoplay,
            categoria, fillProvider(provider),
            titleAnalitica, item, cintillo, title, section, subsection, urlDetail, tags, fullscreenAuto,
            listener, position, isLiveStream
        )
    }

    /**
     * Prepares the non-player parts of the cell, then either binds the player at once or parks the
     * bind behind the consent lock. The listener, urlNews and titleAnalitica only feed the title
     * click and the urlDetail and titleAnalytic fields; the other arguments pass through to bind.
     */
    private fun bindWithVPPACheck(
        elementYoutube: ElementYoutube?,
        videoId: String?, autoplay: Boolean,
        categoria: String?,
        provider: String?,
        titleAnalitica: String?,
        item: CMSItem?,
        cintillo: String?,
        title: String?,
        section: String?,
        subsection: String?,
        urlNews: String?,
        tags: String?,
        fullscreenAuto: Boolean,
        cmsItemInteractionListener: UECMSListInteractionListener?,
        position: Int,
        forceLiveStream: Boolean
    ) {
        // With no context or an empty video id nothing below runs, so the title, click listener
        // and player keep their previous state.
        if (itemView.context == null || videoId.isNullOrEmpty()) return
        onBindTitleCintillo(cmsItemInteractionListener, item, title, cintillo, position)
        // Title source order is titleAnalitica, then title, then the item's titulo; for example an
        // empty titleAnalitica and a title of "Goal" gives the cleaned "Goal".
        if (!TextUtils.isEmpty(titleAnalitica)) {
            titleAnalytic = Utils.cleanText(titleAnalitica)
        } else if (!TextUtils.isEmpty(title)) {
            titleAnalytic = Utils.cleanText(title)
        } else if (item != null && !TextUtils.isEmpty(item.titulo)) {
            titleAnalytic = Utils.cleanText(item.titulo)
        }
        urlDetail = urlNews
        // An empty or null urlNews falls back to the item's link; without an item urlDetail stays
        // as passed.
        if (TextUtils.isEmpty(urlDetail) && item != null) urlDetail = item.link
        // The click listener is only attached when the title view is visible; video CT items
        // forward the tap to the thumbnail, while others go to onNewsClick if a listener was
        // given.
        if (item != null && txtTitle != null && txtTitle!!.visibility == VISIBLE) {
            txtTitle?.setOnClickListener { v ->
                com.ue.projects.framework.uecoreeditorial.utils.Utils.preventMultiClick(v)
                if (cmsItemInteractionListener != null && !item.isVideoCT) {
                    cmsItemInteractionListener.onNewsClick(position, item, v)
                } else if (item.isVideoCT) {
                    imageVideoCT?.performClick()
                }
            }
        }
        // In the USA without VPPA consent a lock view is shown until the user accepts
        if (GeoUtils.isUSA(itemView.context) && !DidomiUtils.isVPPAConsent()) {
            // Without a ViewGroup parent for the player no lock is added and bind is not called
            // for this bind, so the player stays unset.
            container?.let {
                // Any lock from an earlier bind is unlinked and removed first, so repeated binds
                // do not stack lock views in the container.
                lockViewVH?.let { vh ->
                    vh.removeEventListener()
                    it.removeView(vh.itemView)
                }
                lockViewVH = VPPALockViewHolder.onCreate(it).also { viewholder ->
                    viewholder?.onBind(object : VPPALockActionListener {
                        // Accepting removes the lock and runs the same bind the consented branch
                        // would run; the lock is labelled with "youtube" and the video id.
                        override fun onAccepted() {
                            it.removeView(lockViewVH?.itemView)
                            bind(
                                elementYoutube,
                                videoId,
                                autoplay,
                                categoria,
                                fillProvider(provider),
                                item,
                                title,
                                section,
                                subsection,
                                tags,
                                fullscreenAuto,
                                forceLiveStream
                            )
                        }
                    }, "$PLAYER ${elementYoutube?.videoId}")
                }
                it.addView(lockViewVH?.itemView)
            }
        } else {
            bind(
                elementYoutube,
                videoId, autoplay, categoria,
                fillProvider(provider), item,
                title, section, subsection,
                tags, fullscreenAuto,
                forceLiveStream
            )
        }
    }

    /**
     * Shows either the thumbnail path or the embedded player. The player URL is set from the
     * master config's "youtube_player_url" extra param on every call, even when player setup is
     * later skipped.
     */
    private fun bind(
        elementYoutube: ElementYoutube?,
        pVideoID: String?,
        autoplay: Boolean,
        categoria:String?,
        provider: String?,
        item: CMSItem?,
        title: String?,
        section: String?,
        subsection: String?,
        tags: String?,
        fullscreenAuto: Boolean,
        forceLiveStream: Boolean
    ) {
        mLayoutImageIconPlay?.visibility = GONE
        imageVideoCT?.visibility = GONE
        mYoutubePlayerView?.visibility = VISIBLE
        mYoutubePlayerView?.setPlayerUrl(
            UEMaster.getMaster(
                itemView.context
            ).getConfigExtraParam(
                "youtube_player_url"
            )
        )
        // Joins section and subsection with a slash: "futbol" and "liga" give "futbol/liga", an
        // empty subsection gives "futbol", and a null section with "liga" gives "/liga".
        val sectionId = section.orEmpty() + (if (TextUtils.isEmpty(subsection)) "" else "/$subsection")
        // For video CT items the player stays hidden and the thumbnail with play icon is shown;
        // the callback given to loadImage builds the fullscreen intent from this bind's values,
        // and the return skips player setup entirely.
        if (item != null && item.isVideoCT && imageVideoCT != null) {
            mLayoutImageIconPlay?.visibility = VISIBLE
            imageVideoCT?.visibility = VISIBLE
            mYoutubePlayerView?.visibility = GONE
            loadImage(elementYoutube, imageVideoCT) { urlD ->
                val intentYT = Intent(context, YoutubeFullscreenActivity::class.java)
                intentYT.putExtra("videoID", pVideoID)
                intentYT.putExtra(
                    "analytic_title", titleAnalytic
                )
                intentYT.putExtra("section_id", sectionId)
                intentYT.putExtra(
                    "url_news",
                    if (TextUtils.isEmpty(urlDetail)) urlD else urlDetail
                )
                intentYT.putExtra("video_cat", categoria)
                intentYT.putExtra("video_tags", tags)
                intentYT.putExtra("is_livestream", forceLiveStream)
                // NEW_TASK lets startActivity work even when the context is not an Activity.
                intentYT.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intentYT)
            }
            return
        }
        // Once a video has reached PLAYING, binding the same video again skips player setup, so
        // the running player is not reinitialised.
        if (pVideoID != mBoundVideoId) {
            mStarted = false
            mBoundVideoId = pVideoID
        }
        if (!mStarted) {
            mYoutubePlayerView?.apply {
                setAutoPlayerHeight(this@MCYoutubeCellViewHolder.context)
                observeLifecycleEvents(this@MCYoutubeCellViewHolder.context, pVideoID, sectionId)
                val values = UEYTParams()

                // The constructor flag wins when true; otherwise the element's own autoplay can
                // switch it on, and it then stays on for later binds of this holder.
                if (!mAutoplay && autoplay) mAutoplay = true

                values.autoplay = if (mAutoplay) 1 else 0
                values.volume = 100
                values.playbackQuality = PlaybackQuality.medium
                // Fullscreen is turned off in the player params when fullscreenAuto is set, and on
                // otherwise.
                values.enableFullscreen = if (fullscreenAuto) 0 else 1

                // The context must be an Activity, since the cast throws otherwise; the client's
                // callback keeps mFullscreen in step with fullscreen changes.
                val webChromeClient = UEWebChromeClient(
                    this@MCYoutubeCellViewHolder.context as Activity
                ) { fullscreen -> mFullscreen = fullscreen }

                initPlayer(
                    elementYoutube,
                    pVideoID, categoria, provider, title,
                    section, subsection, tags, forceLiveStream, values,
                    webChromeClient, sectionId
                )
            }
        }
    }

    /**
     * Starts the embedded player and turns its callbacks into analytics and tracking calls. It may
     * call itself again from the watchdog with the same params object, so values changed there
     * persist into the restart.
     */
    private fun initPlayer(
        elementYoutube: ElementYoutube?,
        pVideoID: String?,
        categoria:String?,
        provider: String?, title: String?,
        section: String?,
        subsection: String?,
        tags: String?,
        forceLiveStream: Boolean,
        uEYTParams: UEYTParams,
        webChromeClient: WebChromeClient,
        sectionId: String?
    ) {

        // Escuchamos si el view no carga en 10s, cargar la imagen LIVE y dejar youtube en GONE
        progressVideo?.let { mProgress ->
            mProgress.visibility = VISIBLE
            // Any watchdog left from an earlier setup is cancelled before a new one is armed, so
            // only the latest run can change the views.
            mHandler?.let { handler ->
                mRunnable?.let {
                    handler.removeCallbacks(it)
                }
            }
            mHandler = Handler(Looper.getMainLooper())
            // On timeout the thumbnail and play icon replace the player and the spinner hides; the
            // loadImage callback then restores the player and runs initPlayer again with autoplay
            // and mute forced on, which arms a fresh watchdog.
            mRunnable = Runnable {
                mLayoutImageIconPlay?.visibility = VISIBLE
                mYoutubePlayerView?.visibility = GONE
                loadImage(elementYoutube, imageVideoCT) {
                    imageVideoCT?.visibility = GONE
                    mLayoutImageIconPlay?.visibility = GONE
                    mYoutubePlayerView?.visibility = VISIBLE
                    uEYTParams.autoplay = 1
                    uEYTParams.mute = 1
                    initPlayer(
                        elementYoutube,
                        pVideoID,
                        categoria,
                        provider, title,
                        section, subsection,
                        tags, forceLiveStream,
                        uEYTParams,
                        webChromeClient, sectionId
                    )
                }
                mProgress.visibility = GONE
            }
            // Ten seconds, 10 * 1000 ms; the watchdog only exists when the layout has a progress
            // view.
            mHandler!!.postDelayed(mRunnable!!, 10 * 1000L)
        }
        // The !! throws if the layout has no player view.
        mYoutubePlayerView!!.initialize(pVideoID.orEmpty(), uEYTParams, webChromeClient, object : YoutubePlayerView.YouTubeListener {
            override fun onReady() {
                Log.d(TAG, "onReady() idVideo: $pVideoID, titulo: $title")
                // Work is posted to the player view so the watchdog is cancelled and the views
                // change on the UI thread; a load that is ready within ten seconds keeps the
                // player shown.
                mYoutubePlayerView?.post {
                    mHandler?.let { handler ->
                        mRunnable?.let {
                            handler.removeCallbacks(it)
                        }
                    }
                    progressVideo?.visibility = GONE
                    mYoutubePlayerView?.visibility = VISIBLE
                    mLayoutImageIconPlay?.visibility = GONE
                    // The video item is registered with mDuration as known at this point, which is
                    // 0 until onDuration has run for this holder.
                    UEAnalitica.initVideoItem(
                        pVideoID, provider, provider, urlDetail,
                        titleAnalytic, "",
                        "", "", DateUtils.getTimeStamp(), mDuration, forceLiveStream
                    )
                }
            }

            override fun onStateChange(state: YoutubePlayerView.STATE?) {
                // The first PLAYING for the bound video counts as a view: counters reset, timing
                // starts, and the view action, play tracking and PLAY event are sent once.
                if (state == YoutubePlayerView.STATE.PLAYING) {
                    if (!mStarted) {
                        mStarted = true
                        Log.d(TAG, "onVideoStarted:$pVideoID")
                        initVideoParams()
                        // Set after initVideoParams, so the videoPosition read below is close to
                        // 0.
                        startTimeInMillis = currentTime
                        UEAnalitica.trackVideoAction(
                            context, "Video:View", titleAnalytic, "news.example",
                            categoria, tags, provider, false, mAutoplay, pVideoID,
                            null, urlDetail, section, subsection, "youtube",
                            "false", null
                        )

                        UETrackingManager.getInstance().trackVideoPlay(
                            context,
                            pVideoID,
                            titleAnalytic,
                            sectionId,
                            mDuration,
                            videoPosition,
                            mFullscreen,
                            provider,
                            forceLiveStream
                        )
                        UEAnalitica.trackVideoEvent(pVideoID, Event.PLAY, 0)
                    } else {
                        // Later PLAYING states are resumes; after ENDED the counters reset and a
                        // new PLAY event marks a replay, and timing restarts only if a pause or
                        // seek had stopped it.
                        Log.d(TAG, "onPlaying: $pVideoID")
                        // An early return here skips the previousState update at the end of the
                        // callback.
                        if (context == null)
                            return
                        if (previousState == YoutubePlayerView.STATE.ENDED) {
                            initVideoParams()
                            UEAnalitica.trackVideoEvent(pVideoID, Event.PLAY, 0)
                        }
                        if (startTimeInMillis == 0L) {
                            startTimeInMillis = currentTime
                        }

                        UETrackingManager.getInstance().trackVideoResume(
                            context,
                            pVideoID, sectionId,
                            mDuration,
                            videoPosition,
                            mFullscreen
                        )
                    }
                } else if (state == YoutubePlayerView.STATE.PAUSED) {
                    Log.d(TAG, "onPaused: $pVideoID")
                    if (context == null)
                        return

                    // videoPosition is read before startTimeInMillis is zeroed, so the pause
                    // reports time watched up to now and timing then stops until the next PLAYING.
                    UETrackingManager.getInstance().trackMediaPause(
                        context,
                        pVideoID, sectionId,
                        videoPosition
                    )
                    startTimeInMillis = 0
                } else if (state == YoutubePlayerView.STATE.ENDED) {
                    Log.d(TAG, "onVideoEnded: $pVideoID")
                    if (context == null)
                        return

                    // End position is reported as the full duration, then the completion action is
                    // sent.
                    stopTrackers(pVideoID, true, sectionId)

                    UEAnalitica.trackVideoAction(
                        context, "Video:Complete", titleAnalytic, "news.example",
                        categoria, tags, provider, false, mAutoplay, pVideoID,
                        null, urlDetail, section, subsection, "youtube", "false",
                        null
                    )
                } else {
                    Log.d(TAG, "onStateChange(${state}) idVideo: $pVideoID")
                }
                previousState = state
            }

            override fun onPlaybackQualityChange(arg: String?) {
                Log.d(TAG, "onPlaybackQualityChange($arg) idVideo: $pVideoID")
            }

            override fun onPlaybackRateChange(arg: String?) {
                Log.d(TAG, "onPlaybackRateChange($arg) idVideo: $pVideoID")
            }

            override fun onError(arg: String?) {
                Log.d(TAG, "onError($arg) idVideo: $pVideoID")
                UEAnalitica.trackVideoAction(
                    context, "Video:Error", titleAnalytic, "news.example",
                    categoria, tags, provider, false, mAutoplay, pVideoID,
                    null, urlDetail, section, subsection, "youtube", "false",
                    null
                )
            }

            override fun onApiChange(arg: String?) {
                Log.d(TAG, "onApiChange($arg) idVideo: $pVideoID")
            }

            // Not part of the listener interface; onCurrentSecond calls it when the reported
            // second jumps. It stores the target time as the position, reports the seek, and stops
            // timing so a later PLAYING restarts it.
            fun onSeekTo(ms: Long) {
                val msg = "onSeekTo($ms) idVideo: $pVideoID"
                mPosition = ms

                UETrackingManager.getInstance().trackVideoSeek(pVideoID, ms)

                UETrackingManager.getInstance().trackMediaSeekPause(
                    context,
                    pVideoID,
                    sectionId,
                    videoPosition
                )

                startTimeInMillis = 0
                Log.d(TAG, msg)
            }

            override fun onCurrentSecond(eventTime: Double) {
                Log.d(TAG, "onCurrentSecond($eventTime) idVideo: $pVideoID")
                // The value holds whole seconds of eventTime; with a previous 10.4 and a new 13.2
                // the gap is |13 - 10.4| = 2.6, above SEEK_RANGE, so a seek to 13200 ms is
                // reported, while 12.3 gives 1.6 and no seek. A first report above 2 seconds, with
                // the field still 0.0, also counts as a jump.
                val playerTimeInMillis = eventTime.toLong()
                if (validateSeek(playerTimeInMillis)) {
                    onSeekTo((eventTime * 1000).toLong())
                }
                onCurrentSecond = eventTime
            }

            override fun onDuration(duration: Double) {
                val msg = "onDuration($duration) idVideo: $pVideoID"
                // Seconds to milliseconds: 185.5 becomes 185500.
                mDuration = (duration * 1000).toLong()
                Log.d(TAG, msg)
            }

            override fun logs(arg: String?) {
                Log.d(TAG, arg ?: "")
            }
        })
    }

    /**
     * True when the whole-second value differs from the last reported second by more than
     * SEEK_RANGE; the comparison is made in seconds.
     */
    private fun validateSeek(playerTimeInMillis: Long): Boolean {
        return Math.abs(playerTimeInMillis - onCurrentSecond) > SEEK_RANGE
    }

    /**
     * Registers a new observer on the host activity's lifecycle each time player setup runs; when
     * the activity is destroyed the video is reported as removed at the last known second.
     * Contexts that do not resolve to a ComponentActivity get no observer.
     */
    private fun observeLifecycleEvents(context: Context, pVideoID: String?, sectionId: String?) {
        Utils.getActivityFromContext(context)?.let { activity ->
            if (activity is ComponentActivity) {
                VideoLifecycleObserver().registerObserver(activity.lifecycle, object :
                    VideoLifecycleObserver.ObserverEvents {
                    override fun onDestroyEvent() {
                        stopTrackers(pVideoID, false, sectionId)
                    }
                })
            }
        }
    }

    /**
     * Finished videos report a stop at the full duration; otherwise removal at the last reported
     * second, truncated, so 42.7 gives 42000 ms. Either way an END event follows in whole seconds:
     * 42000 gives 42, and a 185500 ms duration gives 185.
     */
    private fun stopTrackers(pVideoID: String?, isVideoFinished: Boolean, sectionId: String?) {
        val eventPos: Long = if (isVideoFinished) {
            mDuration
        } else {
            onCurrentSecond.toInt() * 1000L
        }
        if (isVideoFinished) {
            UETrackingManager.getInstance().trackMediaStop(
                context,
                pVideoID,
                sectionId,
                this.mDuration,
                this.mDuration
            )
        } else {
            UETrackingManager.getInstance().trackMediaRemoved(
                context,
                pVideoID,
                sectionId,
                this.mDuration,
                this.onCurrentSecond.toInt() * 1000L
            )
        }

        val time = (eventPos.toInt()) / 1000
        Log.d(TAG, "Evento stop en el momento $time")
        UEAnalitica.trackVideoEvent(pVideoID, Event.END, time)
    }

    /**
     * Clears the accumulated position and stops timing; called on the first play and on a replay
     * after ENDED.
     */
    private fun initVideoParams() {
        this.mPosition = 0
        this.startTimeInMillis = 0
    }

    /**
     * Reading this property changes state. It adds the time elapsed since startTimeInMillis to
     * mPosition whenever timing is running, and moves startTimeInMillis to the current time.
     */
    private val videoPosition: Long
        get() {
            // With mPosition 500, startTimeInMillis 1000 and now 4000, mPosition becomes 3500 and
            // timing continues from 4000, so repeated reads do not count the same span twice.
            if (startTimeInMillis != 0L) {
                val now = currentTime
                mPosition += now - startTimeInMillis
                startTimeInMillis = now
            }
            return mPosition
        }

    /**
     * A null provider becomes "youtube"; any other value, empty included, is kept.
     */
    private fun fillProvider(provider: String?): String {
        return if (provider == null) PLAYER else provider
    }

    /**
     * Timing is measured in wall-clock milliseconds from Calendar.
     */
    private val currentTime: Long
        get() = Calendar.getInstance().timeInMillis.toLong()

    companion object {
        private const val PLAYER = "youtube"
        private const val TAG = "YoutubeViewHolder"
        // Seek tolerance in seconds, as used by validateSeek.
        private const val SEEK_RANGE = 2

        // Plain cell with autoplay and header both off.
        @JvmStatic
        fun onCreateViewHolderMCYoutubeCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return onCreateViewHolderMCYoutubeCell(viewGroup, false, false)
        }

        // Passes autoplay false and the given header flag.
        @JvmStatic
        fun onCreateViewHolderMCYoutubeCell(viewGroup: ViewGroup, header: Boolean): RecyclerView.ViewHolder {
            return onCreateViewHolderMCYoutubeCell(viewGroup,false, header)
        }

        // Builds the fullscreen-layout holder; with no parent the inflated root gets no layout
        // params from one, and autoplay comes from the caller.
        fun onCreateViewHolderYoutubeCellFullscreen(context: Context?, autoplay: Boolean): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.mc_cell_youtube_fs, null, false)
            return MCYoutubeCellViewHolder(itemView, autoplay)
        }

        // The header flag picks the header layout; the view is inflated against the parent without
        // being attached, as a RecyclerView holder requires.
        @JvmStatic
        fun onCreateViewHolderMCYoutubeCell(viewGroup: ViewGroup, autoplay: Boolean = false, header: Boolean = false): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(viewGroup.context)
                .inflate(if (header) R.layout.mc_cell_youtube_header else R.layout.mc_cell_youtube, viewGroup, false)
            return MCYoutubeCellViewHolder(itemView, autoplay)
        }
    }

    /**
     * On recycle only the superclass's play view is shown again; player state and timing fields
     * are left as they were.
     */
    override fun recycleHolder() {

        play?.let {
            it.visibility = VISIBLE
        }
    }

    override fun onViewDetachedFromWindow() {
        Log.d("MCYoutubeCellVH", "onViewDetachedFromWindow: ")
    }

    /**
     * Drops the lock view's listener and cancels a pending watchdog so it cannot change views
     * after destroy.
     */
    override fun onDestroy() {
        lockViewVH?.removeEventListener()
        mRunnable?.let { mHandler?.removeCallbacks(it) }
    }

    /**
     * This holder always answers false.
     */
    override fun hasToPreload(): Boolean {
        return false
    }
}
