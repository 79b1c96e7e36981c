/*
 * Binds one embedded video cell and picks a player from the item's provider: a YouTube cell, a
 * Dailymotion holder, or an IMA player with an optional ad tag. onBindViewHolder stores the
 * fullscreen container, the status-bar listener and the mute/autoplay flags, takes the embedded
 * container's first child as the video frame, then calls init. init may make one or two network
 * lookups (migration, metadata) before a loader swaps the frame's content. Once the IMA player
 * runs, this holder gets its player and ad callbacks and reports them to UETrackingManager and
 * Analitica. Boolean flags keep events from repeating, and a position is estimated from wall-clock
 * time. setFullscreen moves the frame between the cell and the fullscreen container.
 */
package com.telnoto.marca.video

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.ads.interactivemedia.v3.api.Ad
import com.telnoto.marca.R
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.configuration.Configuration
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.holders.noticias.MCYoutubeCellViewHolder
import com.telnoto.marca.interfaces.DailymotionVideoListener
import com.telnoto.marca.interfaces.ToggleStatusBarListener
import com.telnoto.marca.interfaces.VideoFullscreenListener
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager
import com.ue.projects.framework.ueanalitica.utils.AdvType
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils
import com.ue.projects.framework.uecoreeditorial.video.VideosParser
import com.ue.projects.framework.videos.ima.UEIMAVideoFragment
import com.ue.projects.framework.videos.utils.UtilsKaltura
import java.util.Calendar

/**
 * Acts as its own UEVideoFragmentListener, so every playback and ad callback below comes from the
 * fragment built in loadUeIMAVideoView.
 */
class KalturaItemViewHolder(itemView: View, private val mApiVideos: Boolean) : UEIMAVideoEmbeddedViewHolder(itemView),
    UEIMAVideoFragment.UEVideoFragmentListener {

    companion object {
        const val TAG = "KalturaItemViewHolder"

        /**
         * Inflates without attaching, so the RecyclerView adds the view itself. apiVideosRequest
         * becomes mApiVideos, which gates the metadata request in initKaltura.
         */
        @JvmStatic
        fun onCreateViewHolder(context: Context, apiVideosRequest:Boolean, parent: ViewGroup?): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.ue_cell_embedded_video, parent, false)
            return KalturaItemViewHolder(view, apiVideosRequest)
        }
    }

    /**
     * Looked up once at construction. It is the in-cell parent of the video frame whenever the
     * video is not fullscreen.
     */
    private var mVideoEmbeddedContainer: ViewGroup? = null
    /**
     * Set on bind to the embedded container's first child. While it is null, the Kaltura loaders
     * only clear views and load nothing.
     */
    private var mVideoFragment: FrameLayout? = null
    /**
     * Supplied on each bind. It must be non-null for the Dailymotion and migration paths, and its
     * visibility defines isFullscreen.
     */
    private var mFullscreenContainer: ViewGroup? = null
    private var mToggleStatusBarListener: ToggleStatusBarListener? = null
    private var mMultimediaItem: MultimediaVideo? = null
    /**
     * Autoplayed cells start muted, and the value goes to the player as its initial mute state.
     */
    private var mMuted = false
    /**
     * Latched from the first onVideoPlay that arrives while it is still 0.
     */
    private var mDuration = 0L
    private var mPosition: Long = 0
    private var mAdsDuration: Long = 0
    /**
     * Wall-clock start of the current play or ad interval. A value of 0 means no interval is
     * running.
     */
    private var lastStartTimeInMillis: Long = 0
    /**
     * Estimated position. Each play resets it to the player's position, and each pause adds the
     * elapsed wall time. Example: play at 10000 ms, pause 4000 ms later, giving 14000.
     */
    private var mSimulatedPosition: Long = 0
    private var section: String? = null
    private var subsection: String? = null
    /**
     * Set only when an ad ends without error. After that, later ads are labelled post-roll instead
     * of pre-roll.
     */
    private var adsShowed = false
    /**
     * Separates a first play from a resume and makes Video:View fire once per play session.
     */
    private var startTracked = false
    private var startAdsTracked = false
    private var completeTracked = false
    /**
     * Makes a pause report only once between two plays.
     */
    private var trackStopped = false
    private var mIsAutoPlay = false;
    private var urlNewsDetail: String? = null;

    init {
        mVideoEmbeddedContainer = itemView?.findViewById<ViewGroup>(R.id.ue_video_embedded_container)
    }

    /**
     * Picks a player. A "youtube" provider (any case) goes to the YouTube cell. Otherwise, with a
     * fullscreen container and an Activity context that implements all three listeners,
     * "dailymotion" loads directly or a migration lookup is tried. Every other case goes to
     * initKaltura.
     */
    private fun init(item: MultimediaVideo?, news_title: String?, typeNews: String?, urlNews: String?) {
        val master = UEMaster.getMaster(context)
        val edition = master.edition

        // The edition's migration URL takes precedence, and the config extra param is used only
        // when that is null.
        var urlNewsMigrationDailymotion = edition?.dailymotionMigrationUrl
        if (urlNewsMigrationDailymotion == null){
            val master = UEMaster.getMaster(context)
            urlNewsMigrationDailymotion = master.getConfigExtraParam("url_migration_dailymotion")
        }


        if (item?.videoProvider != null && item.videoProvider.equals("youtube", true)
            && mVideoEmbeddedContainer != null) {
            //init youtube
            var mediaElement = ElementYoutube()
            mediaElement.videoId = item.id
            mediaElement.autoplay = true

            // The cell is created against the embedded container, but its view is placed inside
            // the video frame.
            val holder = MCYoutubeCellViewHolder.onCreateViewHolderMCYoutubeCell(
                mVideoEmbeddedContainer!!
            )

            val viewHolderYoutube = holder as MCYoutubeCellViewHolder
            this.getVideoFragment()?.removeAllViews()
            this.getVideoFragment()?.addView(viewHolderYoutube.itemView)
            viewHolderYoutube.onBindViewHolderYoutubeNativeCell(
                mediaElement,
                news_title,
                urlNews
            )

            //track views
            mMultimediaItem = item
            urlNewsDetail = urlNews
            // The id is unwrapped with !!, so the played mark is recorded only when an id exists.
            if (item.id != null) {
                VideoUtils.videoPlayed(context, mMultimediaItem!!.id!!)
            }

        } else {
            // loadVideoDailymotion casts context to each of these types, so this path runs only
            // when all the checks pass.
            if (mFullscreenContainer != null && context is Activity && context is VideoFullscreenListener
                && context is DailymotionVideoListener && context is ToggleStatusBarListener){
                if (item?.videoProvider != null && item.videoProvider.equals("dailymotion", true)){
                    loadVideoDailymotion(item, typeNews, urlNews)

                }else {
                    //If is not provided, we check migration to dailymotion
                    if (!urlNewsMigrationDailymotion.isNullOrEmpty()) {
                        // The migration URL works as a format string, and the item id fills its
                        // placeholder.
                        val migrationDMURl = String.format(urlNewsMigrationDailymotion, item?.id)
                        VolleyConnection.getInstance(context)
                            .createGetRequest(
                                migrationDMURl,
                                true,
                                object : VolleyConnectionListener {
                                    // Runs asynchronously. On a non-empty public id, the caller's
                                    // item is changed in place into a Dailymotion item before
                                    // loading.
                                    override fun onSuccess(json: String) {
                                        val video =
                                            VideosParser.getInstance().parseVideoMigrated(json)
                                        if (video != null && !video.public.isNullOrEmpty()) {
                                            item?.videoProvider = "dailymotion"
                                            item?.id = video.public
                                            // Kept so that loadVideoDailymotion can choose
                                            // privateId when the item is private.
                                            item?.privateId = video.private
                                            loadVideoDailymotion(item, typeNews, urlNews)
                                        } else
                                            initKaltura(item, typeNews, urlNews)
                                    }

                                    // Any request failure falls back to the Kaltura player, the
                                    // same as an unusable response.
                                    override fun onError(error: VolleyError) {
                                        initKaltura(item, typeNews, urlNews)
                                    }
                                })
                    } else {
                        initKaltura(item, typeNews, urlNews)
                    }
                }
            }else{
                initKaltura(item, typeNews, urlNews)
            }
        }
    }

    /**
     * Needs a non-null item, a non-null mFullscreenContainer and a context castable to Activity
     * and the three listener types. init checks all of these before calling it. The holder is
     * created against the fullscreen container, but its view goes into the video frame.
     */
    fun loadVideoDailymotion(item: MultimediaVideo?, typeNews: String?, urlNews: String?){
        var mediaElement = ElementDailymotion()
        // Private items play by privateId, and all others play by id.
        mediaElement.videoId = if (item!!.isPrivate) item.privateId else item.id

        val holder = DailymotionViewHolder.onCreateViewHolder(
            mFullscreenContainer!!, true, false
        )
        val viewHolderDailymotion = holder as DailymotionViewHolder
        this.getVideoFragment()?.removeAllViews()
        this.getVideoFragment()?.addView(viewHolderDailymotion.itemView)
        viewHolderDailymotion.onBindViewHolder(
            context as Activity,
            mediaElement,
            item,
            typeNews,
            context as VideoFullscreenListener,
            context as DailymotionVideoListener,
            context as ToggleStatusBarListener
        )

        //track views
        mMultimediaItem = item
        urlNewsDetail = urlNews
        if (item?.id != null) {
            VideoUtils.videoPlayed(context, mMultimediaItem!!.id!!)
        }
    }

    /**
     * Fetches metadata only when mApiVideos is set and the item has no title. The category, title,
     * tags and provider it copies later feed the ad-tag substitutions and analytics.
     */
    fun initKaltura(item: MultimediaVideo?, typeNews: String?, urlNews: String?){

        if (mApiVideos && item?.title.isNullOrEmpty()) {
            // The item id is appended as the last path segment.
            val apiUrl = "https://videos.sports-news.example/api/url/videos.sports-news.example/v/" + item?.id

            VolleyConnection.getInstance(context).createGetRequest(
                apiUrl, true, object : VolleyConnectionListener {
                    override fun onSuccess(json: String) {
                        val video = VideosParser.getInstance().parseVideoData(json)
                        // A response that parses to null plays the item as it was received.
                        if (video != null) {
                            item?.categoria = video.categoria
                            item?.title = video.title
                            item?.videoTags = video.videoTags
                            item?.provider = video.provider
                            loadVideoKaltura(item, typeNews, urlNews)
                        } else {
                            loadVideoKaltura(item, typeNews, urlNews)
                        }
                    }

                    // Gives an untitled item a title built from a fixed prefix and its id, so that
                    // tracking never gets an empty title.
                    override fun onError(error: VolleyError) {
                        if (item?.title.isNullOrEmpty()) {
                            item?.title = "error-sin-titulo-" + item?.id
                        }
                        loadVideoKaltura(item, typeNews, urlNews)
                    }
                })
        } else {
            loadVideoKaltura(item, typeNews, urlNews)
        }
    }

    /**
     * Clears the frame, then loads only with an Activity context and a frame. loadUeIMAVideoView
     * sets mMultimediaItem first, so the played mark below applies to the new item.
     */
    fun loadVideoKaltura(item: MultimediaVideo?, typeNews: String?, urlNews: String?){
        this.getVideoFragment()?.removeAllViews()
        if (context is Activity && mVideoFragment != null) {
            loadUeIMAVideoView(context as Activity, item, typeNews, urlNews)


            // it is necessary to show the mute text with the correct font
            setTextMuteTypeface()

            //track views
            if (mMultimediaItem != null && mMultimediaItem!!.id != null) {
                VideoUtils.videoPlayed(context, mMultimediaItem!!.id!!)
            }
        }
    }


    private fun loadVideo(item: MultimediaVideo?, typeNews: String?, urlNews: String?) {
        this.getVideoFragment()?.removeAllViews()
        if (context is Activity && mVideoFragment != null) {
            loadUeIMAVideoView(context as Activity, item, typeNews, urlNews)


            // it is necessary to show the mute text with the correct font
            setTextMuteTypeface()

            // track views
            if (mMultimediaItem != null && mMultimediaItem!!.id != null) {
                VideoUtils.videoPlayed(context, mMultimediaItem!!.id!!)
            }
        }
    }

    /**
     * Posts to the main thread after 300 ms. If the mute label is not inflated yet, it posts
     * again, retrying every 300 ms until the label appears. A null context ends the retries.
     */
    private fun setTextMuteTypeface() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            context?.let {
                val muteText = mVideoEmbeddedContainer?.findViewById<TextView>(R.id.mute_txt)

                // if muteText is null, the view is not visible at the moment, so force to check it again later
                if (muteText == null) {
                    setTextMuteTypeface()
                } else {
                    val barlow = ResourcesCompat.getFont(context, R.font.barlow_semi_bold)
                    muteText.typeface = barlow
                }
            }
        }, 300)
    }

    /**
     * Builds the stream URL, the optional ad tag, the section tags and the player options, then
     * adds the view returned by the base class's loadVideo to the frame.
     */
    private fun loadUeIMAVideoView(
        activity: Activity,
        multimediaItem: MultimediaVideo?,
        typeNews: String?,
        urlNews: String?
    ) {
        this.mMultimediaItem = multimediaItem
        this.urlNewsDetail = urlNews
        val videoUrl = UtilsKaltura.generateVideoURLKaltura(multimediaItem?.id)



        var adsTagUrl: String? = null


        // An ad tag is used only for items flagged isPublicidad while the DFP structure is
        // available. Its placeholders are replaced by the news URL (or a fixed site URL when that
        // is null) and by the cleaned category and tags.
        if (multimediaItem?.isPublicidad == true && UEDFPStructureContainer.getInstance() != null
            && UEDFPStructureContainer.getInstance().isDFPStructureAvailable) {
            adsTagUrl = AdHelper.getInstance().videoAdsUrl

            if (!adsTagUrl.isNullOrEmpty()){
                adsTagUrl = adsTagUrl.replace("[description_url]", urlNews ?: "https://www.sports-news.example")

                // A null category or tag list leaves its placeholder in the tag unchanged.
                if (multimediaItem?.categoria != null) {
                    val tema = Utils.cleanText(multimediaItem.categoria);
                    adsTagUrl = adsTagUrl.replace("[tema]", tema)
                }
                if (multimediaItem?.videoTags != null) {
                    val tags = Utils.cleanText(multimediaItem.videoTags)
                    adsTagUrl = adsTagUrl.replace("[tags]", tags)
                }
            }
        }

        if (multimediaItem?.videoOptions == "autoplay" && adsTagUrl != null){
            adsTagUrl += "&autoplay=true"
        }
        // Index 0 is taken as the section and index 1 as the subsection, so the array needs at
        // least two entries.
        val tags = Utils.getAnaliticaTags(typeNews);

        section = tags[0]
        subsection = tags[1]
        val autoplay = TextUtils.equals(multimediaItem?.videoOptions, "autoplay")

        val youboraTitle = multimediaItem?.title
        val exoPlayerDisabled = !Configuration.getInstance().canUseExoPlayer()
        val isFullScreenEnabled = mFullscreenContainer != null
        val isMuted = mMuted
        val url = String.format("https://videos.sports-news.example/v/%s", multimediaItem?.id)

        // Passes this holder as the listener, which routes every player and ad callback back here.
        val ueIMAVideoFragment = loadVideo(
            activity,
            videoUrl,
            adsTagUrl,
            youboraTitle,
            true,
            exoPlayerDisabled,
            true,
            isFullScreenEnabled,
            isMuted,
            autoplay,
            urlNews,
            url,
            tags[0],
            null,
            null,
            null,
            null,
            null,
            this
        )

        mVideoFragment?.addView(ueIMAVideoFragment)
    }

    /**
     * IMA ad durations are in seconds and become milliseconds after truncation. Example: 15.5
     * becomes 15, then 15000.
     */
    override fun onAdsStart(ad: Ad?) {
        startAdsTracked = true;
        lastStartTimeInMillis = Calendar.getInstance().timeInMillis;
        mAdsDuration = if (ad != null) ad.duration.toLong() * 1000 else 0;
        UETrackingManager.getInstance().trackAdPlay(context, mMultimediaItem?.id, getSection(),
            mAdsDuration, mSimulatedPosition, isFullscreen, if (adsShowed) AdvType.POST_ROLL_LABEL else AdvType.PRE_ROLL_LABEL);
    }

    /**
     * Adds the running interval to the simulated position and clears the start time, so the next
     * play or ad start opens a new interval.
     */
    override fun onAdsPause(ad: Ad?) {
        UETrackingManager.getInstance().trackAdPause(mMultimediaItem?.id);
        calculateSimulatedPosition();
        lastStartTimeInMillis = 0;
    }

    /**
     * An ad that ends in error leaves adsShowed false, so the next ad still counts as pre-roll.
     * trackAdEnd reports the full duration as both length and position.
     */
    override fun onAdsCompleted(isErrorFinish: Boolean, ad: Ad?) {
        startAdsTracked = false;
        if(!isErrorFinish) {
            adsShowed = true;
            UETrackingManager.getInstance().trackAdEnd(context, mMultimediaItem?.id, "", mAdsDuration, mAdsDuration);
        }
    }

    override fun onAdsSkipped(ad: Ad?) {
        Log.d(TAG, "onAdsSkipped() called")
    }

    override fun onAdsVideoClick(ad: Ad?) {
        Log.d(TAG, "onAdsVideoClick() called")
    }

    override fun onAdsError(codeError: Int, extra: Int) {
        Log.d(TAG, "onAdsError() called with: codeError = [$codeError], extra = [$extra]")
    }

    override fun onMilestone(milestone: String?, seconds: String?) {
        Log.d(TAG, "onMilestone() called with: milestone = [$milestone], seconds = [$seconds]")
    }

    override fun onSeek(position: Long) {
        Log.d(TAG, "onSeek() called with: position = [$position]")

    }

    /**
     * Null item fields are replaced by empty strings or false before tracking.
     */
    override fun onVideoInitialized(duration: Long) {
        Log.d(TAG, "onVideoInitialized() called with: duration = [$duration]")
        UETrackingManager.getInstance().trackVideoInitialized(context, mMultimediaItem?.id ?: "",
            mMultimediaItem?.title ?: "", getSection(), duration, mMultimediaItem?.provider ?: "",
            mMultimediaItem?.isLiveStream ?: false);
    }

    /**
     * The first play of a session reports trackVideoPlay plus one Video:View, and later plays
     * report a resume. startTracked is set only when an item exists, so without one every play
     * counts as a first play.
     */
    override fun onVideoPlay(duration: Long, position: Long) {
        if(mDuration == 0L) {
            mDuration = duration;
        }
        mPosition = position;

        // Resyncs the estimate to the player's real position.
        mSimulatedPosition = position;

        if (startTracked) {
            UETrackingManager.getInstance().trackVideoResume(context, mMultimediaItem?.id, section, mDuration, position, isFullscreen);
        } else {
            UETrackingManager.getInstance().trackVideoPlay(context, mMultimediaItem?.id, mMultimediaItem?.title, getSection(), mDuration, position, isFullscreen, mMultimediaItem?.provider ?: "", mMultimediaItem?.isLiveStream ?: false);
        }
        // Keeps a start time an ad may already have set, rather than restarting the interval.
        if (lastStartTimeInMillis == 0L) {
            lastStartTimeInMillis = Calendar.getInstance().timeInMillis;
        }
        // Re-arms the pause report for the next pause.
        trackStopped = false;

        if (!startTracked) {
            if (mMultimediaItem != null) {
                Analitica.trackVideoAction(context,
                    "Video:View",
                    Utils.cleanText(mMultimediaItem?.title),
                    "sports-news.example",
                    mMultimediaItem?.categoria,
                    mMultimediaItem?.videoTags,
                    mMultimediaItem?.provider,
                    adsShowed,
                    mIsAutoPlay,
                    mMultimediaItem?.id,
                    mMultimediaItem?.origin,
                    urlNewsDetail,
                    section,
                    subsection,
                    "ExoPlayer",
                    "false",
                    null)
                startTracked = true;
            }
        }
        Log.d(TAG, "onVideoPlay() called with: duration = [$duration]")
    }

    private val isFullscreen: Boolean
        get() = mFullscreenContainer?.visibility == View.VISIBLE

    /**
     * A position of -1 means a stop: it closes the interval and reports trackMediaStop with
     * videoPosition. Any other position is a pause, reported once per play and never while ads are
     * showing.
     */
    override fun onVideoPause(position: Long) {
        if (position == -1L) {
            calculateSimulatedPosition()
            lastStartTimeInMillis = 0
            UETrackingManager.getInstance().trackMediaStop(context, mMultimediaItem?.id, section, mDuration, videoPosition);
        } else {
            mPosition = position;
            if (!isShowingAds() && !trackStopped) {
                UETrackingManager.getInstance().trackMediaPause(context, mMultimediaItem?.id, section, position);
                trackStopped = true;
            }
        }

        // In the stop branch the start time is already 0, so this adds nothing a second time.
        calculateSimulatedPosition();
        lastStartTimeInMillis = 0;
    }

    /**
     * Adds elapsed wall time only while an interval runs. Example: start 1000, now 6000, estimate
     * 20000, giving 25000.
     */
    private fun calculateSimulatedPosition(): Long {
        if (lastStartTimeInMillis != 0L) {
            mSimulatedPosition += Calendar.getInstance().timeInMillis - lastStartTimeInMillis
        }
        return mSimulatedPosition
    }

    /**
     * Prefers the player's own position when it is positive. Otherwise it falls back to the
     * wall-clock estimate.
     */
    private val videoPosition: Long
        get() {
            val videoView = getUEVideoView()
            return if (videoView != null && videoView.getCurrentPosition() > 0) {
                videoView.getCurrentPosition().toLong()
            } else calculateSimulatedPosition()
        }

    /**
     * A started session is reported stopped at its full duration, and startTracked is reset so
     * that a replay reports a new play. Video:Complete fires only for a non-error finish, and only
     * once, because completeTracked is never cleared here.
     */
    override fun onVideoCompleted(isErrorFinish: Boolean) {
        if (startTracked) {
            UETrackingManager.getInstance().trackMediaStop(context, mMultimediaItem?.id, section, mDuration, mDuration);
            startTracked = false;
        }

        if (!completeTracked) {
            if (!isErrorFinish) {
                Analitica.trackVideoAction(context,
                    "Video:Complete",
                    Utils.cleanText(mMultimediaItem?.title),
                    "sports-news.example",
                    mMultimediaItem?.categoria,
                    mMultimediaItem?.videoTags,
                    mMultimediaItem?.provider,
                    adsShowed,
                    mIsAutoPlay,
                    mMultimediaItem?.id,
                    mMultimediaItem?.origin,
                    urlNewsDetail,
                    section,
                    subsection,
                    "ExoPlayer",
                    "false",
                    null)
                completeTracked = true;
            }
        }

        Log.d(TAG, "onVideoCompleted() called with: isErrorFinish = [$isErrorFinish]")
    }

    override fun onVideoClick() {
        Log.d(TAG, "onVideoClick() called")
    }

    /**
     * Sends Video:Error on every error as long as an item is loaded.
     */
    override fun onVideoError(codeError: Int, extra: Int) {
        Log.d(TAG, "onVideoError() called with: codeError = [$codeError], extra = [$extra]")
        if (mMultimediaItem != null) {
            Analitica.trackVideoAction(context,
                "Video:Error",
                Utils.cleanText(mMultimediaItem?.title),
                "sports-news.example",
                mMultimediaItem?.categoria,
                mMultimediaItem?.videoTags,
                mMultimediaItem?.provider,
                adsShowed,
                mIsAutoPlay,
                mMultimediaItem?.id,
                mMultimediaItem?.origin,
                urlNewsDetail,
                section,
                subsection,
                "ExoPlayer",
                "false",
                null)
        }
    }

    /**
     * The base class reaches the frame through this accessor, so the frame's current parent holds
     * the player.
     */
    override fun getVideoFragment(): FrameLayout? {
        return mVideoFragment;
    }

    /**
     * The old parent is emptied before the frame is added to the other one, because a view may
     * have only one parent. An IllegalStateException from that move is logged and not raised.
     */
    override fun setFullscreen(fullscreen: Boolean) {
        Log.d(TAG, "setFullscreen() called with: fullscreen = [$fullscreen]")

        try {
            if (mVideoEmbeddedContainer != null && mFullscreenContainer != null) {
                val videoContainer = mVideoEmbeddedContainer;
                val fullscreenContainer = mFullscreenContainer;
                if (fullscreen) {
                    videoContainer!!.removeAllViews();
                    fullscreenContainer!!.addView(mVideoFragment);
                    fullscreenContainer.visibility = View.VISIBLE;
                } else {
                    fullscreenContainer!!.removeAllViews();
                    videoContainer!!.addView(mVideoFragment);
                    fullscreenContainer.visibility = View.GONE;
                }
                if (mToggleStatusBarListener != null) {
                    mToggleStatusBarListener!!.toggleStatusBar(fullscreen, true);
                }
            }
        } catch (ex: IllegalStateException) {
            Log.d(TAG, "setFullscreen: $ex")
        }
    }

    /**
     * Joins the section and subsection with a slash, for example "a" and "b" giving "a/b". An
     * empty subsection leaves only the section, and a null section appears as "null".
     */
    private fun getSection(): String {
        return section + (if (TextUtils.isEmpty(subsection)) "" else "/$subsection")
    }

    /**
     * No cleanup happens on recycle, and the player is never preloaded.
     */
    override fun recycleHolder() {}

    override fun hasToPreload(): Boolean {
        return false
    }

    /**
     * The fields must be stored before init runs, because init branches on mFullscreenContainer
     * and the loaders need mVideoFragment. The container's first child must be a FrameLayout or
     * the cast throws. A null item loads nothing.
     */
    fun onBindViewHolder(
        news_title: String?,
        typeNews: String?,
        urlNews: String?,
        isAutoPlayed: Boolean,
        multimediaItem: MultimediaVideo?,
        fullscreenContainer: ViewGroup?,
        toggleStatusBarListener: ToggleStatusBarListener?
    ) {
        mFullscreenContainer = fullscreenContainer
        mToggleStatusBarListener = toggleStatusBarListener
        mMuted = isAutoPlayed
        mIsAutoPlay = isAutoPlayed

        if(mVideoEmbeddedContainer != null) {
            val childCount = mVideoEmbeddedContainer!!.childCount
            if (childCount > 0) {
                mVideoFragment = mVideoEmbeddedContainer!!.getChildAt(0) as FrameLayout
            }
        }

        multimediaItem?.let {
            init(
                it,
                news_title,
                typeNews,
                urlNews)

        }
    }
}
