/*
 * Runs a video cell that plays content in a UEVideoView and, when an ad tag URL is set, shows IMA
 * ads in a separate VideoView, switching visibility between the content holder, the ad holder and
 * a loading view. After newInstance builds the object and init records the starting music volume,
 * inflateView binds the layout views, creates the ads loader for a non-empty ad URL, and picks the
 * content type from the URL or by probing it over the network before setVideoViewListener builds
 * the video view and its controllers. Ads are requested when the video view reports a start with
 * an ExoPlayer. IMA events and errors arrive through onAdEvent and onAdError, and playAd, pauseAd,
 * stopAd and getAdProgress mirror the VideoAdPlayer calls to drive the ad VideoView. Shared flags
 * (mIsAdDisplayed, mAdsRequested, mAdsReleased, resumedRequested) decide whether pause, resume,
 * mute and teardown act on the ad manager or on the content player.
 */
package com.ue.projects.framework.videos.ima

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventListener
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.ExoPlayer
import com.ue.projects.framework.videos.controller.UEControllerListener
import com.ue.projects.framework.videos.controller.UEControllerTopView
import com.ue.projects.framework.videos.controller.UEControllerView
import com.ue.projects.framework.videos.controller.UEMediaPlayerControl
import com.ue.projects.framework.videos.listener.UEShareVideoListener
import com.ue.projects.framework.videos.listener.UEVideoListener
import com.ue.projects.framework.videos.utils.UtilsKaltura
import com.ue.projects.framework.videos.views.PlayPauseView
import com.ue.projects.framework.videos.views.UEVideoView

import java.net.HttpURLConnection
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import ue.project.framework.video.R

/**
 * Holds the whole configuration as constructor state. videoURL can be replaced by a redirect
 * during probing, and mMuted is flipped by the mute button. The ad URL is matched against the
 * substrings preonly, preroll, premidpost and postonly to choose layout, loading indicator and
 * activity-finishing behaviour.
 */
class UEIMAVideoManager(
        private var videoURL: String?,
        private var adsURL: String?,
        private var title: String?,
        private var autoplayVideo: Boolean,
        private var forceMediaPlayer: Boolean,
        private var hideTopController: Boolean,
        private var mFullscreenEnabled: Boolean,
        private var mMuted: Boolean,
        private var mIsEmbeddedWithFloatingView: Boolean,
        private var newsUrl: String?,
        private var urlShare: String?,
        private var section: String?,
        private var publicationDate: String?,
        private var channel: String?,
        private var site: String?,
        private var backgroundColor: String?,
        private var mVideoEventListener: UEVideoListener?,
        private var mListener: UEIMAVideoFragment.UEVideoFragmentListener?
) {
    /**
     * Set in init. While it is null, every mute and volume check reads the volume as 0 or does
     * nothing.
     */
    private var mAudioManager: AudioManager? = null
    /**
     * Music stream volume captured in init. restoreVolume acts only when this is above 0, so a
     * device that starts silent never gets the stream unmuted by this class.
     */
    private var originalVolume: Int = 0

    /**
     * Parent of both the video holder and the controllers. It is hidden while the layout is bound
     * and shown again before content or ads start.
     */
    private var videoHolderContent: RelativeLayout? = null
    /**
     * Created in setVideoViewListener, so it stays null until the content type is known. For an
     * HLS probe that happens only after the network answer.
     */
    var ueVideoView: UEVideoView? = null

    /**
     * Last IMA event type handled, written before the event is acted on. isShowingAds and
     * getAdEventState read it.
     */
    private var mAdEventState: AdEvent.AdEventType? = null

    /**
     * Set by stopAds. A LOADED event that arrives afterwards destroys the ads manager instead of
     * starting it.
     */
    private var mAdsReleased: Boolean = false

    //Ads
    private var mAdsRequested: Boolean = false
    /**
     * Created by createAdsLoader only for a non-empty ad URL. requestAds uses its nullness to
     * decide between requesting ads and resuming content directly.
     */
    private var mAdsLoader: AdsLoader? = null
    /**
     * Delivered by the AdsLoadedListener after a request succeeds. It is destroyed and cleared on
     * ALL_ADS_COMPLETED, so later pause and resume calls through it do nothing.
     */
    private var mAdsManager: AdsManager? = null

    private var videoHolderLoading: RelativeLayout? = null
    private var videoViewAds: VideoView? = null

    private var messageError: TextView? = null

    private var mPlayPauseView: PlayPauseView? = null
    private var timer: Timer? = null
    private var progressView: RelativeLayout? = null
    private var videoProgressBar: ProgressBar? = null
    /**
     * True while an ad break owns playback. pauseAds, resumeAds, onPause, onResume and checkMute
     * branch on it. It is set on CONTENT_PAUSE_REQUESTED and cleared on CONTENT_RESUME_REQUESTED
     * or stopAds.
     */
    private var mIsAdDisplayed: Boolean = false
    /**
     * Content duration in whole seconds, as text. It is filled by either onStart overload and
     * passed to the completion analytics.
     */
    private var mDuration: String = ""

    private var videoHolder: RelativeLayout? = null
    private var videoHolderAds: RelativeLayout? = null

    /**
     * Makes only the first CONTENT_RESUME_REQUESTED after an ad break rebuild and resume the
     * content. CONTENT_PAUSE_REQUESTED resets it.
     */
    private var resumedRequested: Boolean = false

    private var bottomControlView: UEControllerView? = null
    private var topControlView: UEControllerTopView? = null

    private var mMuteIconView: ImageView? = null
    /**
     * Callback the IMA SDK registers through addCallback. Ad progress, end, error and content
     * completion reports go through it and are dropped while it is null.
     */
    private var mVideoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback? = null
    /**
     * Ad length in milliseconds, taken from the MediaPlayer when the ad is prepared. getAdProgress
     * reports it unchanged until the next preparation.
     */
    private var adDuration: Long = 0
    /**
     * Ad playback position saved by pauseAd. The next prepared ad seeks to it when it is above 0,
     * and completion resets it to 0.
     */
    private var savedAdPosition: Int = 0
    fun getVolume() = 0

    //IMA
    private var loadedAdMediaInfo: AdMediaInfo? = null
    /**
     * Non-null only after createAdsLoader got past its guards. onStart(ExoPlayer) uses a null
     * value to try creating the loader late, and requestAds requires it.
     */
    private var mSdkFactory: ImaSdkFactory? = null
    private var mAdsLoaderOnAdsLoaderListener: AdsLoader.AdsLoadedListener? = null

    /**
     * Must run before restoreVolume can act, because it supplies originalVolume. newInstance calls
     * it right after construction.
     */
    fun init(activity: Activity){
        mAudioManager = (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)
        originalVolume = mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
    }

    /**
     * Inflates the cell layout and binds it only when the given holder implements all three IMA
     * roles: error listener, event listener and ad player. Otherwise the view comes back unbound.
     */
    fun inflateView(activity: Activity, vh: RecyclerView.ViewHolder): View {
        val v = View.inflate(activity, R.layout.fragment_video, null)

        if (vh is AdErrorListener && vh is AdEventListener && vh is VideoAdPlayer) {
            inflateView(v, activity, vh, vh, vh)
        }

        return v
    }

    /**
     * Binds the layout, then decides the start path. With no video URL it shows the error message.
     * With no ad URL it goes straight to content setup. Otherwise it creates the ads loader first,
     * so requestAds can find it once content starts.
     */
    fun inflateView(v: View, activity: Activity, adErrorListener: AdErrorListener, adEventListener: AdEventListener, videoAdPlayer: VideoAdPlayer) {
        // Color.parseColor throws IllegalArgumentException on an unrecognised color string, so
        // backgroundColor must be a valid color value when set.
        if (!backgroundColor.isNullOrEmpty()){
            v.setBackgroundColor(Color.parseColor(backgroundColor))
        }
        //BEHAVIORS BEGIN
        val back = v.findViewById<ImageView>(R.id.back_icon)
        messageError = v.findViewById(R.id.message_error)
        videoHolder = v.findViewById(R.id.videoHolderV)
        videoHolderAds = v.findViewById(R.id.videoHolderAds)
        videoViewAds = v.findViewById(R.id.videoViewAds)
        videoHolderLoading = v.findViewById(R.id.viewHolderLoading)
        videoHolderContent = v.findViewById(R.id.videoHolderContent)
        videoHolderContent?.visibility = View.INVISIBLE

        progressView = v.findViewById(R.id.loading)
        videoProgressBar = v.findViewById(R.id.ue_video_progress_bar)
        mPlayPauseView = v.findViewById(R.id.playPause)
        mMuteIconView = v.findViewById(R.id.muteImageView)

        val mMuteView = v.findViewById<View>(R.id.muteView)
        val muteText = v.findViewById<TextView>(R.id.mute_txt)

        // Toggles content playback from the overlay button, then asks the controller listener to
        // redraw its buttons so both controllers match the new state.
        mPlayPauseView?.setOnClickListener {
            if (ueVideoView != null) {
                if (ueVideoView?.isPlaying() == true) {
                    ueVideoView?.pause()
                } else {
                    ueVideoView?.start()
                }

                ueVideoView?.ueControllerListener?.updatePlayPauseButton()
            }
        }

        // The mute control is shown only when the cell starts muted. Its click flips mMuted and
        // reapplies the stream rules, and it updates the player, icon and label only once the
        // video view exists.
        if (mMuteView != null){
            if (!mMuted){
                mMuteView.visibility = View.GONE
            }
            mMuteView.setOnClickListener {
                mMuted = !mMuted
                checkMute()
                if (ueVideoView != null) {
                    ueVideoView?.setMute(mMuted)
                    mMuteIconView?.setImageResource(if (mMuted) R.drawable.ue_video_mute else R.drawable.ue_video_unmute)
                    muteText?.setText(if (mMuted) R.string.activate_sound else R.string.deactivate_sound)
                }

            }
        }

        videoHolder?.visibility = View.VISIBLE
        videoHolderContent?.visibility = View.VISIBLE
        // Everything from here to the end of the method runs only when mListener is set. Without a
        // listener no video view or ads loader is created.
        mListener?.let { listener ->
            listener.getVideoFragment()?.visibility = View.VISIBLE

            // isEmpty() != false is true for both null and "", so either case shows the error
            // message instead of building a player.
            if (videoURL?.isEmpty() != false) {
                hideProgressBar()
                videoHolderContent?.visibility = View.VISIBLE
                messageError?.visibility = View.VISIBLE
                back?.visibility = View.GONE
            } else {
                if (adsURL?.isEmpty() != false) {
                    addConfiguration(activity, adErrorListener, adEventListener, videoAdPlayer)
                } else {
                    // Example: an ad URL containing "preroll" creates the loader, shows the tinted
                    // loading indicator in front, and then configures content. An ad URL with only
                    // "postonly" skips the indicator.
                    createAdsLoader(activity, adErrorListener, adEventListener, videoAdPlayer)

                    // The loading indicator is brought to the front only for ad URLs containing
                    // preonly, preroll or premidpost.
                    if (adsURL != null && (adsURL!!.contains("preonly") || adsURL!!.contains("preroll") || adsURL!!.contains("premidpost"))) {
                        initProgressBar(activity)
                        progressView?.bringToFront()
                    }

                    addConfiguration(activity, adErrorListener, adEventListener, videoAdPlayer)
                }
            }
        }
    }

    /**
     * Picks how the content is typed before the video view is built. A URL with a known extension
     * keeps the default type -1, and a playManifest path uses type 2. Any other URL is fetched
     * once with Volley, and its body decides the type.
     */
    private fun addConfiguration(context: Context, adErrorListener: AdErrorListener, adEventListener: AdEventListener, videoAdPlayer: VideoAdPlayer) {
        if (UtilsKaltura.hasExtension(videoURL)) {
            setVideoViewListener(context, adErrorListener, adEventListener, videoAdPlayer)
        } else if (videoURL?.contains("/playManifest/entryId/") == true) {
            // Content type 2 is also what the HLS probe below selects.
            setVideoViewListener(context, 2, adErrorListener, adEventListener, videoAdPlayer)
        } else {
            // An HLS playlist is recognised by its #EXTM3U header
            val queue = Volley.newRequestQueue(context)
            // A successful response whose body does not start with #EXTM3U creates no video view
            // and shows no error.
            val stringRequest = StringRequest(Request.Method.GET, videoURL,
                    { response ->
                        if (response.startsWith("#EXTM3U")) {
                            setVideoViewListener(context, 2, adErrorListener, adEventListener, videoAdPlayer)
                        }
                    },
                    { error ->
                        val networkResponse = error.networkResponse
                        // A failure without a network response, or without headers (for example a
                        // timeout or no connectivity), goes straight to the probe error path.
                        if (networkResponse != null && networkResponse.headers != null) {
                            when (networkResponse.statusCode) {
                                // For 301, 302 and 303, the Location header replaces videoURL and
                                // the default content type is used. If the header is absent,
                                // videoURL becomes null. Other errors show the error message.
                                HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_MOVED_TEMP, HttpURLConnection.HTTP_SEE_OTHER -> {
                                    val headers = networkResponse.headers
                                    videoURL = headers?.get("Location")
                                    setVideoViewListener(context, adErrorListener, adEventListener, videoAdPlayer)
                                }
                                else -> showProbeError()
                            }
                        } else {
                            showProbeError()
                        }
                    })
            queue.add(stringRequest)
        }
    }

    /**
     * Hides the loader, shows the error text and reports an unknown I/O media error to the
     * listener.
     */
    private fun showProbeError() {
        hideProgressBar()
        messageError?.visibility = View.VISIBLE
        mListener?.onVideoError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
    }

    /**
     * Clears the requested flag first. Without that, a later requestAds would return immediately
     * after an earlier attempt.
     */
    fun forceCreateAdsLoader(context: Context?, adErrorListener: AdErrorListener, adEventListener: AdEventListener, videoAdPlayer: VideoAdPlayer) {
        mAdsRequested = false
        createAdsLoader(context, adErrorListener, adEventListener, videoAdPlayer)
    }

    /**
     * Builds the IMA pipeline: an ad display container over the ad holder with the given player,
     * an SDK settings object in the device language, and a loader that reports errors and, once
     * ads load, hands over an AdsManager. Nothing happens when the ad URL is empty or ads were
     * already requested.
     */
    private fun createAdsLoader(activity: Context?, adErrorListener: AdErrorListener, adEventListener: AdEventListener, videoAdPlayer: VideoAdPlayer) {
        // An empty or null ad URL means no ad will replace the loading indicator, so it is hidden
        // here.
        if (TextUtils.isEmpty(adsURL)) {
            hideProgressBar()
        }
        if (adsURL != null && !TextUtils.isEmpty(adsURL) && !mAdsRequested) {
            //Now instantiate the AdsLoader
            if (activity == null) return

            // The ad holder is made visible before the SDK objects exist, because it hosts the ad
            // display container created below.
            videoHolderAds?.visibility = View.VISIBLE

            try {
                mSdkFactory = ImaSdkFactory.getInstance()

                videoHolderAds?.let {  viewHolder ->
                    videoViewAds?.setOnCompletionListener {
                        notifyImaOnContentCompleted()
                    }

                    // A completed ad VideoView playback is reported to IMA as content completion,
                    // through notifyImaOnContentCompleted.
                    val adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(viewHolder, videoAdPlayer)
                    val sdkSettings = mSdkFactory?.createImaSdkSettings()
                    sdkSettings?.language = Locale.getDefault().language

                    // The loader is created only when the factory returned settings. Otherwise
                    // mAdsLoader stays null and requestAds falls back to plain content.
                    if (sdkSettings != null) {
                        mAdsLoader = mSdkFactory?.createAdsLoader(activity, sdkSettings, adDisplayContainer)
                    }
                    mAdsLoader?.addAdErrorListener(adErrorListener)
                    // Kept in a field so onDestroy can remove exactly this listener from the
                    // loader.
                    mAdsLoaderOnAdsLoaderListener = AdsLoader.AdsLoadedListener { adsManagerLoadedEvent ->
                        mAdsManager = adsManagerLoadedEvent.adsManager
                        mAdsManager?.addAdErrorListener(adErrorListener)
                        mAdsManager?.addAdEventListener(adEventListener)

                        // Ad media must load within 10000 ms (10 seconds) before the SDK gives up
                        // on it.
                        val adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings().apply {
                            setLoadVideoTimeout(10000)
                        }
                        mAdsManager?.init(adsRenderingSettings)
                    }
                    mAdsLoader?.addAdsLoadedListener(this.mAdsLoaderOnAdsLoaderListener)
                }
            } catch (e: NullPointerException) {
                // A NullPointerException during SDK setup is logged and swallowed. The loader may
                // then be missing, which requestAds treats as "no ads".
                Log.d(UEIMAVideoManager::class.java.simpleName, "createAdsLoader: $e")
            }
        }
    }

    /**
     * Both halves check their own state, so calling it during content or during an ad is harmless.
     */
    fun pauseAll(){
        pauseVideo()
        pauseAds()
    }

    fun resumeAll(){
        resumeVideo()
        resumeAds()
    }

    fun stopAll(){
        stopVideo()
        stopAds()
    }

    fun stopVideo(){
        ueVideoView?.stopPlayer()
    }

    /**
     * The manager is destroyed and the loader released only when a manager exists. mAdsReleased is
     * set in every case, so a LOADED event arriving later destroys its manager instead of starting
     * it.
     */
    fun stopAds(){
        if (mAdsManager != null) {
            mIsAdDisplayed = false
            mAdsManager?.destroy()
            if(mAdsLoader != null) {
                mAdsLoader?.release()
            }
        }
        mAdsReleased = true
        loadedAdMediaInfo = null
    }

    /**
     * Pauses only a view that reports it is playing.
     */
    fun pauseVideo(){
        if (ueVideoView != null && ueVideoView?.isPlaying() == true) {
            ueVideoView?.pause()
        }
    }

    /**
     * Ad pause and resume go through the manager only while an ad break is marked as displayed.
     */
    fun pauseAds(){
        if (mIsAdDisplayed) {
            mAdsManager?.pause()
        }
    }

    /**
     * Resumes only a view that exists and reports it is not playing.
     */
    fun resumeVideo() {
        if (ueVideoView != null && !ueVideoView!!.isPlaying()) {
            ueVideoView?.resumePlayer()
        }
    }

    fun resumeAds(){
        if (mIsAdDisplayed) {
            mAdsManager?.resume()
        }
    }

    /**
     * Runs at most once per loader creation, because the flag is set before anything else. A
     * request that fails its checks is therefore not retried unless forceCreateAdsLoader clears
     * it.
     */
    fun requestAds() {
        if (!mAdsRequested) {
            mAdsRequested = true
            Log.d("VideoIMASDK:", "requestAds(): " + adsURL)

            // Requests ads only when the factory, the loader and a non-empty ad URL are all
            // present. The request is marked as autoplaying.
            if (mSdkFactory != null && mAdsLoader != null && adsURL != null && adsURL?.isNotEmpty() == true) {
                val request =  mSdkFactory?.createAdsRequest()

                request?.adTagUrl = adsURL ?: ""
                request?.setAdWillAutoPlay(true)

                checkMute()

                // Gives IMA the content position for mid- and post-roll timing. Until the video
                // view reports a positive duration, IMA is told the time is not ready.
                request?.contentProgressProvider = ContentProgressProvider {
                    if ((ueVideoView?.getDuration() ?: 0) <= 0) {
                        VideoProgressUpdate.VIDEO_TIME_NOT_READY
                    } else {
                        VideoProgressUpdate(
                                ueVideoView?.getCurrentPosition()?.toLong() ?: 0,
                                ueVideoView?.getDuration()?.toLong() ?: 0)
                    }
                }

                request?.let{
                    mAdsLoader?.requestAds(it)
                }
            }

            // Without a loader no ad break will hand control back, so content is started here: the
            // player is prepared if missing, then resumed.
            if (mAdsLoader == null) {
                if (ueVideoView?.getExoPlayer() == null) {
                    ueVideoView?.createPreparePlayer()
                }

                ueVideoView?.resumePlayer()
            }
        }
    }

    /*
     * Checks the current video mute behavior to know if it needs to be muted during the ad.
     */
    private fun checkMute() {
        // Only acts while the mute icon is visible. During an ad it mutes a stream with volume
        // above 0 if the cell is muted, and unmutes a stream at 0 if it is not. Outside ads it
        // defers to restoreVolume.
        if (isMuteBehaviorActived()) {
            if (mIsAdDisplayed) {
                if (mMuted && ((mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0) > 0)) {
                    setAudioManagerMute(true)
                } else if (!mMuted && (mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)) {
                    setAudioManagerMute(false)
                }
            } else {
                restoreVolume()
            }
        }
    }

    private fun setAudioManagerMute(mute: Boolean) {
        mAudioManager?.setStreamMute(AudioManager.STREAM_MUSIC, mute)
    }

    /**
     * The mute behaviour is tied to the icon's visibility, not to mMuted. A hidden icon turns off
     * every stream mute change made by this class.
     */
    private fun isMuteBehaviorActived(): Boolean {
        return mMuteIconView != null && mMuteIconView!!.visibility == View.VISIBLE
    }

    /**
     * Unmutes the music stream only when the mute behaviour is active, the volume at init was
     * above 0, and the stream now reads 0. Example: originalVolume 7 and current volume 0 leads to
     * an unmute call. Current volume 5 leaves the stream alone.
     */
    fun restoreVolume() {
        if (isMuteBehaviorActived() && originalVolume > 0) {
            if (mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                setAudioManagerMute(false)
            }
        }
    }

    /**
     * Shows the loading view, then tints its indeterminate drawable with colorPrimary. If the bar
     * has no indeterminate drawable, the view stays shown untinted.
     */
    private fun initProgressBar(activity: Context) {
        progressView?.visibility = View.VISIBLE
        // LOADER INDETERMINATE BEGIN
        val loader = videoProgressBar?.indeterminateDrawable
                ?: return

        // SRC_IN keeps the drawable's shape and replaces its colour with the primary colour.
        loader.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(activity, R.color.colorPrimary),
                        BlendModeCompat.SRC_IN
                )
        )
        // LOADER INDETERMINATE END
    }

    /**
     * Safe to call before the layout is bound, because it returns while progressView is null.
     */
    fun hideProgressBar() {
        progressView ?: return
        progressView?.visibility = View.GONE
    }

    /**
     * Adds controllers only for a video view that can use ExoPlayer. Otherwise the method returns
     * without controllers, and bottomControlView and topControlView keep their earlier values.
     */
    @SuppressLint("WrongConstant")
    private fun addController(activity: Context?) {
        if (activity == null) {
            return
        }
        // The top controller is always built, but it is added to the layout only when
        // hideTopController is false. The bottom controller is always added.
        if (ueVideoView == null || ueVideoView?.canUseExoPlayer() != true) return

        val viewControlTop = initTopControllerView(activity)
        val paramsTop = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP, ueVideoView?.id ?: 0)
        }

        // The cast needs UEVideoView to implement UEMediaPlayerControl. Otherwise it throws
        // ClassCastException.
        val controlView = UEControllerView(activity, ueVideoView as UEMediaPlayerControl, mFullscreenEnabled)
        controlView.id = R.id.ue_video_controller_bottom
        bottomControlView = controlView

        topControlView = viewControlTop

        val paramsBottom = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, ueVideoView?.id ?: 0)
        }

        videoHolderContent?.addView(controlView, paramsBottom)

        // When fullscreen is enabled the back icon starts hidden, and setFullscreen shows it again
        // when fullscreen is entered.
        if (!hideTopController) {
            videoHolderContent?.addView(viewControlTop, paramsTop)

            if (mFullscreenEnabled) {
                if (viewControlTop.mBack != null) viewControlTop.mBack!!.visibility = View.GONE
            }
            // Share appears only with a non-empty share URL. Its click does nothing unless the
            // activity implements UEShareVideoListener and both title and share URL are non-null.
            if (!TextUtils.isEmpty(urlShare) && viewControlTop.mShare != null) {
                viewControlTop.mShare!!.visibility = View.VISIBLE
                viewControlTop.mShare!!.setOnClickListener {
                    if (activity is UEShareVideoListener) {
                        if (title == null || urlShare == null) return@setOnClickListener
                        (activity as UEShareVideoListener).onShareVideo(title ?: "", urlShare ?: "")
                    }
                }
            }
        }

        // With no top controller above it, the mute icon's margins are zeroed so it sits at the
        // edge of its parent.
        if (hideTopController) {
            if (mMuteIconView?.layoutParams is ViewGroup.MarginLayoutParams) {
                (mMuteIconView?.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(0, 0, 0, 0)
                mMuteIconView?.requestLayout()
            }
        }

        // Routes the video view's controller callbacks to both controllers, skipping the top one
        // when it is hidden, and keeps the overlay play/pause button in step with the bottom
        // controller's visibility.
        ueVideoView?.setUEControllerListener(object : UEControllerListener {

             override fun toggleControlVisibility() {
                // The top controller copies the bottom one's visibility before both toggle, so the
                // two stay in step.
                if (!hideTopController) viewControlTop.visibleControl = controlView.visibleControl
                controlView.toggleControlVisibility()
                if (!hideTopController) viewControlTop.toggleControlVisibility()

                setPlayPauseViewVisibility(controlView.isVisible())
                updatePlayPauseView()
            }

             override fun hiddenControl() {
                if (!hideTopController) viewControlTop.hiddenControl()
                setPlayPauseViewVisibility(controlView.isVisible())
            }

             override fun updatePlayPauseButton() {
                controlView.updatePlayPauseButton()
                if (!hideTopController) viewControlTop.updatePlayPauseButton()
                updatePlayPauseView()
            }

             override fun seekTo(pos: Int) {
                controlView.seekTo(pos)
                if (!hideTopController) viewControlTop.seekTo(pos)

                if (mListener != null)
                    mListener?.onSeek(pos.toLong())
            }

             override fun onFullscreenChangedCompleted(fullscreen: Boolean) {
                controlView.onFullscreenChangedCompleted(fullscreen)
            }
        })
    }

    /**
     * Builds the top bar with the back action and the title, if any. mBack and mTitle are
     * dereferenced with !!, so the view must provide both.
     */
    private fun initTopControllerView(activity: Context): UEControllerTopView {
        Log.d(UEIMAVideoManager::class.java.simpleName, "initTopControllerView video cell")
        val viewControlTop = UEControllerTopView(activity)
        viewControlTop.id = R.id.ue_video_controller_top
        viewControlTop.mBack!!.setOnClickListener { onIconBackPressed(activity) }

        if (title != null) viewControlTop.mTitle!!.text = title
        return viewControlTop
    }

    /**
     * Back from the top bar only works when the context is an Activity. Any other Context ignores
     * the click.
     */
    private fun onIconBackPressed(activity: Context) {
        if (activity is Activity) activity.onBackPressed()
    }

    private fun setVideoViewListener(
            context: Context,
            adErrorListener: AdErrorListener,
            adEventListener: AdEventListener,
            videoAdPlayer: VideoAdPlayer
    ) {
        setVideoViewListener(
                context = context,
                videoType = -1,
                adErrorListener = adErrorListener,
                adEventListener = adEventListener,
                videoAdPlayer = videoAdPlayer
        )
    }

    /**
     * Creates the content view with the given type, floating, mute and URL settings, and autoplays
     * only when adsURL is null. An empty ad URL does not autoplay. It then attaches the view and
     * controllers, either as ad-displayed content or as plain content.
     */
    private fun setVideoViewListener(
            context: Context,
            videoType:Int,
            adErrorListener: AdErrorListener,
            adEventListener: AdEventListener,
            videoAdPlayer: VideoAdPlayer
    ) {
        ueVideoView = UEVideoView(context)
        ueVideoView?.id = R.id.ue_video_view
        ueVideoView?.setFloating(mIsEmbeddedWithFloatingView)
        ueVideoView?.setForceMediaPlayer(forceMediaPlayer)
        ueVideoView?.setContentType(videoType)

        val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        ueVideoView?.layoutParams = params
        ueVideoView?.setVideoUrl(videoURL)
        ueVideoView?.setMute(mMuted)
        mMuteIconView?.setImageResource(if (mMuted) R.drawable.ue_video_mute else R.drawable.ue_video_unmute)
        // Playback of content with ads is instead driven by requestAds and
        // CONTENT_RESUME_REQUESTED.
        ueVideoView?.setAutoplay(adsURL == null)

        ueVideoView?.setVideoViewListener(object : UEVideoView.VideoViewListener {
            override fun onPrepared() {
                videoHolder?.visibility = View.VISIBLE
                videoHolderContent?.visibility = View.VISIBLE

                // Null site, section and URL become empty strings for the analytics call. videoId
                // and keywords are sent empty and player_type is fixed at "vod".
                val nonNullSite = site ?: ""
                val nonNullSection = section ?: ""
                val nonNullVideoUrl = videoURL ?: ""
                val nonNullAutoPlay = if (autoplayVideo) "autoplay" else ""

                if (mVideoEventListener != null)
                    mVideoEventListener?.onPrepared(
                            context = context,
                            channel = channel,
                            section = section,
                            videoId = "",
                            hostname = nonNullSite,
                            keywords = "",
                            player_name = nonNullSection,
                            publication_date = publicationDate,
                            autoplay = nonNullAutoPlay,
                            application_name = site,
                            site = nonNullSite,
                            player_type = "vod",
                            page_url = newsUrl,
                            video_source = nonNullVideoUrl
                    )
            }

            // Converts milliseconds to whole seconds with integer division. Example: 95500 becomes
            // "95". Play is reported only past position 1 or when there is no ad URL, so a start
            // at 0 that precedes a pre-roll is not reported as play.
            override fun onStart(duration: Int) {
                mDuration = (duration / 1000).toString()
                if (mListener != null && ueVideoView != null) {
                    val position = if (ueVideoView != null) ueVideoView!!.getCurrentPosition() else 0
                    if (position > 1 || adsURL.isNullOrEmpty()) {
                        mListener?.onVideoPlay(
                                ueVideoView?.getDuration()?.toLong() ?: 0,
                                ueVideoView?.getCurrentPosition()?.toLong() ?: 0
                        )
                    }
                }
                if (mVideoEventListener != null)
                    mVideoEventListener?.onStart(context)
            }

            // Unlike the other start callback, this one also creates the ads loader if the factory
            // is still missing, and calls requestAds. That makes this start the trigger for the ad
            // request.
            override fun onStart(exoPlayer: ExoPlayer) {
                mDuration = (exoPlayer.getDuration() / 1000).toString()

                if (mSdkFactory == null) createAdsLoader(context, adErrorListener, adEventListener, videoAdPlayer)

                requestAds()
                if (mListener != null && ueVideoView != null) {
                    val position = if (ueVideoView != null) ueVideoView!!.getCurrentPosition() else 0
                    if (position > 1 || adsURL.isNullOrEmpty()) {
                        mListener?.onVideoPlay(
                                ueVideoView?.getDuration()?.toLong() ?: 0,
                                ueVideoView?.getCurrentPosition()?.toLong() ?: 0
                        )
                    }
                }
                if (mVideoEventListener != null)
                    mVideoEventListener?.onStart(context)
            }

            override fun onLoading() {

            }

            // A position of -1 also restores the music volume.
            override fun onPause(position: Int) {
                if (mListener != null)
                    mListener?.onVideoPause(position.toLong())
                if (position == -1) {
                    restoreVolume()
                }
            }

            // Shows the error message and removes the video view from its holder. Any later
            // addView of that view then finds it detached.
            override fun onError(codeError: Int, extra: Int) {
                messageError?.visibility = View.VISIBLE
                hideProgressBar()
                videoHolder?.let{ viewHolder ->
                    ueVideoView?.let{ view ->
                        viewHolder.removeView(view)
                    }
                }
                mListener?.onVideoError(codeError, extra)
            }

            override fun onVideoClick() {
                if (mListener != null)
                    mListener?.onVideoClick()
            }

            // Uses the duration captured at start, in seconds.
            override fun onComplete(isErrorFinish: Boolean) {
                onComplete(isErrorFinish, mDuration)
            }

            // Also reports content completion to IMA, so post-rolls can play. Finishes the hosting
            // activity when fullscreen is not enabled, playback did not end in error, and the ad
            // URL contains preonly or preroll. Example: an ad URL with "preroll" finishes the
            // activity; one with only "postonly" does not.
            override fun onComplete(isErrorFinish: Boolean, duration: String) {
                mListener?.onVideoCompleted(isErrorFinish)

                if (mVideoEventListener != null)
                    mVideoEventListener?.onComplete(context, duration)

                mVideoAdPlayerCallback?.onContentComplete()

                if (!mFullscreenEnabled &&
                        !isErrorFinish &&
                        context is Activity &&
                        (adsURL?.contains("preonly") == true
                                || adsURL?.contains("preroll") == true)
                ) {
                    context.finish()
                }
            }

            // The listener always hears the change. The back icon follows fullscreen only when a
            // visible top controller with a back view exists.
            override fun setFullscreen(fullscreen: Boolean) {
                if (mListener != null)
                    mListener?.setFullscreen(fullscreen)

                if (topControlView == null || hideTopController) return

                if (topControlView?.mBack == null) return

                try {
                    if (fullscreen) {
                        topControlView?.mBack?.visibility = View.VISIBLE
                    } else {
                        topControlView?.mBack?.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Forwards the same milestone to both the analytics listener and the fragment
            // listener, each only when it is set.
            override fun onMilestone(segment_name: String, seconds: String) {
                if (mVideoEventListener != null) {
                    mVideoEventListener?.onMilestone(context, segment_name, seconds)
                }

                if (mListener != null) {
                    mListener?.onMilestone(segment_name, seconds)
                }
            }

            // The player is prepared once the video surface exists.
            override fun onSurfaceCreated() {
                ueVideoView?.createPreparePlayer()
            }
        })

        // True only for a non-null ad URL containing none of preonly, preroll and premidpost (for
        // example one containing only postonly). A null ad URL and any pre-roll variant take the
        // else branch.
        if (adsURL
                        ?.let { !it.contains("preonly") &&
                                !it.contains("preroll") &&
                                !it.contains("premidpost")
                        } == true
        ) {
            videoHolder?.addView(ueVideoView)
            addController(context)

            if (mListener != null) {
                mListener?.getVideoFragment()?.visibility = View.VISIBLE
            }

            // The cell is marked as showing an ad while content is on screen, so pause, resume and
            // mute go through the ads manager from here on.
            mIsAdDisplayed = true
            videoHolderContent?.visibility = View.VISIBLE
            videoHolderAds?.visibility = View.INVISIBLE
            videoViewAds?.visibility = View.INVISIBLE
            videoHolder?.visibility = View.VISIBLE
            checkMute()
            videoHolderLoading?.visibility = View.INVISIBLE

            // Each controller gets a toggle followed by hide, repeated once if isVisible then
            // reports false. This sequence leaves them in their starting state.
            bottomControlView?.toggleControlVisibility()
            bottomControlView?.hide()
            topControlView?.toggleControlVisibility()
            topControlView?.hide()

            if (bottomControlView?.isVisible() == false) {
                bottomControlView?.toggleControlVisibility()
                bottomControlView?.hide()
            }
            if (topControlView?.isVisible() == false) {
                topControlView?.toggleControlVisibility()
                topControlView?.hide()
            }

            // The overlay play/pause button is removed in this branch. The else branch shows it to
            // match the bottom controller.
            mPlayPauseView?.visibility = View.GONE
        } else {
            videoHolder?.addView(ueVideoView)
            addController(context)
            bottomControlView?.toggleControlVisibility()
            bottomControlView?.hide()
            topControlView?.toggleControlVisibility()
            topControlView?.hide()

            if (bottomControlView?.isVisible() == false) {
                bottomControlView?.toggleControlVisibility()
                bottomControlView?.hide()
            }
            if (topControlView?.isVisible() == false) {
                topControlView?.toggleControlVisibility()
                topControlView?.hide()
            }
            if (mPlayPauseView != null){
                mPlayPauseView?.visibility = View.VISIBLE
            }

            setPlayPauseViewVisibility(bottomControlView?.isVisible() == true)
        }
    }

    /**
     * Sets visibility first, then animates alpha to 1 or 0.
     */
    fun setPlayPauseViewVisibility(visible:Boolean){
        mPlayPauseView?.let{
            if (visible){
                it.visibility = View.VISIBLE
                it.animate()?.alpha(1f)?.start()
            } else {
                it.visibility = View.GONE
                it.animate()?.alpha(0f)?.start()
            }
        }
    }

    /**
     * Calls setState(2) when content is not playing and the view reports isPlay, and setState(1)
     * when content is playing and the view reports isPause. In any other combination the state is
     * left as is.
     */
    fun updatePlayPauseView(){
        val playing = ueVideoView != null && ueVideoView?.isPlaying() == true

        if (mPlayPauseView != null){
            //Play
            if (!playing && mPlayPauseView?.isPlay() == true) {
                // Switches the view for non-playing content.
                mPlayPauseView?.setState(2)
            }
            //Pause
            if (playing && mPlayPauseView?.isPause() == true) {
                // Switches the view for playing content.
                mPlayPauseView?.setState(1)
            }
        }
    }

    /**
     * Applies to whichever controllers addController has created, and does nothing before that.
     */
    fun enableControllerView(enable: Boolean) {
        if (bottomControlView != null) bottomControlView?.setEnabledController(enable)
        if (topControlView != null) topControlView?.setEnabledController(enable)
    }

    /**
     * The handler built here is not used. The event is processed directly on the calling thread.
     */
    fun onAdEvent(context: Context?, adEvent: AdEvent?) {
        Handler(Looper.getMainLooper())
        onAdEventMainThread(context, adEvent)
    }

    /**
     * Records the event type, then acts on it. LOADED starts the manager, CONTENT_PAUSE_REQUESTED
     * swaps to the ad views, CONTENT_RESUME_REQUESTED rebuilds and resumes content, and
     * ALL_ADS_COMPLETED tears down the manager. Other types notify the listener or hide the
     * loader.
     */
    private fun onAdEventMainThread(context: Context?, adEvent: AdEvent?) {
        // AD_PROGRESS is skipped in the log because it repeats throughout ad playback.
        if(adEvent?.type != AdEvent.AdEventType.AD_PROGRESS) {
            Log.d("VideoIMASDK:", "AdEventListener:onAdEvent:" + adEvent?.type.toString())
        }

        // A null context or event is logged but changes no state.
        context ?: return
        adEvent ?: return

        mAdEventState = adEvent.type
        when (adEvent.type) {
            AdEvent.AdEventType.LOADED -> {
                // stopAds already ran, so the newly loaded manager is destroyed instead of
                // started.
                if (mAdsReleased) {
                    mAdsManager?.destroy()
                    return
                }

                // Controllers and the overlay button are hidden before the ad starts so they do
                // not cover it. onVideoInitialized reports the content duration known at that
                // moment, or 0.
                bottomControlView?.hide()
                topControlView?.hide()
                setPlayPauseViewVisibility(false)
                mAdsManager?.start()

                if (mListener != null)
                    mListener?.onVideoInitialized(ueVideoView?.getDuration()?.toLong() ?: 0)
            }

            // The first frame of the ad is playing, so the loading indicator is no longer needed.
            AdEvent.AdEventType.STARTED -> {
                hideProgressBar()
                if (mListener != null)
                    mListener?.onAdsStart(adEvent.ad)
            }

            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                // Resets the guard so the CONTENT_RESUME_REQUESTED that ends this ad break is
                // handled.
                resumedRequested = false

                if (mListener != null) {
                    mListener?.getVideoFragment()?.visibility = View.VISIBLE
                }

                // The flag is set before checkMute so the ad-specific mute rules apply.
                mIsAdDisplayed = true
                checkMute()

                videoHolderContent?.visibility = View.VISIBLE
                videoHolder?.visibility = View.INVISIBLE
                videoHolderAds?.visibility = View.VISIBLE
                videoViewAds?.visibility = View.VISIBLE

                // Content is paused after the holders swap, so its position is kept for the
                // resume.
                ueVideoView?.pausePlayer()

                videoHolderLoading?.visibility = View.INVISIBLE
            }

            AdEvent.AdEventType.COMPLETED -> {
                if (mListener != null)
                    mListener?.onAdsCompleted(false, adEvent.ad)

                loadedAdMediaInfo = null

            }

            // Destroys and clears the manager, replaces the ad view's prepared listener with a
            // no-op so a late preparation does not start playback, and stops progress reporting.
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                if (mAdsManager != null) {
                    //Clear up after all the ads are completed
                    mAdsManager?.destroy()
                    mAdsManager = null

                    videoViewAds?.setOnPreparedListener {
                        // Do nothing
                    }

                    loadedAdMediaInfo = null
                    stopAdTracking()
                }

                // Finishes the hosting activity after the last ad when fullscreen is not enabled
                // and the ad URL contains postonly or premidpost.
                if (!mFullscreenEnabled &&
                        context is Activity &&
                        !adsURL.isNullOrEmpty() &&
                        (adsURL!!.contains("postonly") || adsURL!!.contains("premidpost"))) {
                    context.finish()
                }
            }

            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                // Cleared even when the content URL is empty or the resume is ignored below.
                mIsAdDisplayed = false

                if (videoURL != null && !TextUtils.isEmpty(videoURL)) {
                    // A repeated resume request in the same break is ignored.
                    if (resumedRequested) return

                    // For pre-roll variants the content view may not be in the holder yet.
                    // containsViewVideoHolder prevents adding it twice, which would throw
                    // IllegalStateException because it already has a parent.
                    if (adsURL != null && (adsURL!!.contains("preonly") || adsURL!!.contains("preroll") || adsURL!!.contains("premidpost"))) {
                        if (!containsViewVideoHolder()) {
                            videoHolder?.addView(ueVideoView)
                        }
                        addController(context)
                    }

                    //Hide the ad views and go back to the content
                    videoHolderAds?.visibility = View.GONE
                    videoViewAds?.visibility = View.GONE

                    videoHolder?.visibility = View.VISIBLE
                    videoHolderLoading?.visibility = View.INVISIBLE
                    videoHolderContent?.visibility = View.VISIBLE

                    // The player is prepared if missing and then resumed, so content starts even
                    // if the surface callback has not created it.
                    if (ueVideoView?.getExoPlayer() == null) {
                        ueVideoView?.createPreparePlayer()
                    }

                    ueVideoView?.resumePlayer()

                    if (mListener != null && ueVideoView != null && mListener != null) {
                        mListener?.onVideoPlay(
                                ueVideoView?.getDuration()?.toLong() ?: 0,
                                ueVideoView?.getCurrentPosition()?.toLong() ?: 0
                        )
                    }
                    restoreVolume()

                    if (bottomControlView?.isVisible() == false) {
                        bottomControlView?.toggleControlVisibility()
                        bottomControlView?.hide()
                    }
                    if (topControlView?.isVisible() == false) {
                        topControlView?.toggleControlVisibility()
                        topControlView?.hide()
                    }

                    // Set last, so an early return above does not block the next valid resume.
                    resumedRequested = true
                }
            }
            AdEvent.AdEventType.PAUSED -> {
                if (mListener != null)
                    mListener?.onAdsPause(adEvent.ad)
            }

            AdEvent.AdEventType.SKIPPED -> {
                if (mListener != null)
                    mListener?.onAdsSkipped(adEvent.ad)
            }

            AdEvent.AdEventType.CLICKED -> {
                if (mListener != null)
                    mListener?.onAdsVideoClick(adEvent.ad)
            }

            else -> hideProgressBar()
        }
    }

    /**
     * The handler built here is not used. The error is processed directly on the calling thread.
     */
    fun onAdError(adErrorEvent: AdErrorEvent?) {
        Handler(Looper.getMainLooper())
        onAdErrorMainThread(adErrorEvent)
    }

    /**
     * Any ad error falls back to content: the player is prepared if missing and resumed, the view
     * is attached if absent, errors and play are reported, and the content holders are shown.
     */
    fun onAdErrorMainThread(adErrorEvent: AdErrorEvent?) {
        if (adErrorEvent != null) {
            Log.d("VideoIMASDK", "onAdError: " + adErrorEvent.error.message)
            if (ueVideoView?.getExoPlayer() == null) {
                ueVideoView?.createPreparePlayer()
            }
            ueVideoView?.resumePlayer()

            // The same duplicate-add guard as in the resume path.
            if (!containsViewVideoHolder()) {
                videoHolder?.addView(ueVideoView)
            }
            if (mListener != null) {
                mListener?.onAdsError(
                        adErrorEvent.error.errorCodeNumber,
                        adErrorEvent.error.errorCodeNumber
                )
            }
            ueVideoView?.let{
                mListener?.onVideoPlay(
                        ueVideoView?.getDuration()?.toLong() ?: 0,
                        ueVideoView?.getCurrentPosition()?.toLong() ?: 0
                )
            }

            videoHolderAds?.visibility = View.GONE
            videoViewAds?.visibility = View.GONE
            videoHolder?.visibility = View.VISIBLE
            videoHolderContent?.visibility = View.VISIBLE
        }

        // The volume is restored and the loader hidden even for a null error event.
        restoreVolume()
        hideProgressBar()
    }

    fun addCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback?) {
        mVideoAdPlayerCallback = videoAdPlayerCallback
    }

    /**
     * The call is accepted but does nothing, and loadedAdMediaInfo is not touched here.
     */
    fun loadAd(adMediaInfo: AdMediaInfo?, adPodInfo: AdPodInfo?) {

    }

    /**
     * Saves the ad position before pausing so the next playAd can seek back, and stops progress
     * reporting while paused.
     */
    fun pauseAd(adMediaInfo: AdMediaInfo?) {
        Log.d("VideoIMASDK:", "VideoAdPlayer:pauseAd:" + (adMediaInfo?.url ?: ""))
        savedAdPosition = videoViewAds?.getCurrentPosition() ?: 0
        videoViewAds?.pause()
        stopAdTracking()
    }

    /**
     * Loads the ad URL into the ad VideoView and installs its listeners. A null media info only
     * hides the loader.
     */
    fun playAd(adMediaInfo: AdMediaInfo?) {
        if (adMediaInfo != null) {
            Log.d("VideoIMASDK:", "VideoAdPlayer:playAd:" + adMediaInfo.url)
            videoViewAds?.setVideoURI(Uri.parse(adMediaInfo.url))

            // Playback starts only while loadedAdMediaInfo is non-null. Then it records the
            // duration, seeks to a saved position above 0, starts, and begins progress reporting.
            videoViewAds?.setOnPreparedListener { mediaPlayer ->
                if (loadedAdMediaInfo != null) {
                    adDuration = mediaPlayer.duration.toLong()
                    if (savedAdPosition > 0) {
                        mediaPlayer.seekTo(savedAdPosition)
                    }
                    mediaPlayer.start()
                    startAdTracking()
                }
            }

            // The handler returns true, which marks the error as handled, so the completion
            // listener is not called after a playback error.
            videoViewAds?.setOnErrorListener { _, _, extra ->
                notifyImaSdkAboutAdError(extra)
            }

            // The saved position is cleared before IMA is told the ad ended, so the next ad starts
            // from 0.
            videoViewAds?.setOnCompletionListener {
                savedAdPosition = 0
                notifyImaSdkAboutAdEnded()
            }
        }

        hideProgressBar()
    }

    /**
     * Only logs. Teardown happens in stopAds and onDestroy.
     */
    fun release() {
        Log.d("VideoIMASDK:", "VideoAdPlayer:release")
    }

    /**
     * Any non-null argument clears the stored callback. A null argument leaves it in place.
     */
    fun removeCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback?) {
        if (videoAdPlayerCallback != null) {
            mVideoAdPlayerCallback = null
        }
    }

    /**
     * Stops progress reporting only. The ad VideoView itself is not stopped here.
     */
    fun stopAd(adMediaInfo: AdMediaInfo) {
        Log.d("VideoIMASDK:", "VideoAdPlayer:stopAd:" + adMediaInfo.url)
        stopAdTracking()
    }

    /**
     * Reads the ad position in milliseconds. If the VideoView throws IllegalStateException, the
     * position is reported as 0 with the known duration.
     */
    fun getAdProgress(): VideoProgressUpdate {
        return try {
            val currentTime = videoViewAds?.getCurrentPosition()?.toLong() ?: 0

            VideoProgressUpdate(currentTime, adDuration)
        }catch (e: IllegalStateException){
            VideoProgressUpdate(0, adDuration)
        }
    }

    /**
     * Scans the holder's children and stops at the first UEVideoView. An absent or empty holder
     * gives false.
     */
    private fun containsViewVideoHolder(): Boolean {
        var isContain = false
        run {
            var i = 0
            while (i < (videoHolder?.childCount ?: 0) && !isContain) {
                isContain = videoHolder?.getChildAt(i) is UEVideoView
                i++
            }
        }
        return isContain
    }

    /**
     * During an ad break with a live manager the ad is resumed and mute is reapplied. Otherwise
     * the content player resumes.
     */
    fun onResume() {
        if (mAdsManager != null && mIsAdDisplayed) {
            mAdsManager?.resume()
            checkMute()
        } else {
            ueVideoView?.resumePlayer()
        }
    }

    /**
     * Pauses whichever of ad or content currently owns playback, then restores the volume so a
     * muted stream is not left behind.
     */
    fun onPause() {
        if (mIsAdDisplayed) {
            mAdsManager?.pause()
        } else {
            ueVideoView?.pause()
        }

        restoreVolume()
    }

    /**
     * The manager is paused and destroyed before the video view is destroyed. The loader listener
     * is removed, and content completion sent, only when both the loader and its listener exist.
     */
    fun onDestroy() {
        Log.d(UEIMAVideoManager::class.java.simpleName, "onDestroy video cell")
        if (mAdsManager != null) {
            mAdsManager?.pause()
            mAdsManager?.destroy()
            ueVideoView?.destroy()
        } else {
            ueVideoView?.destroy()
        }
        if (mAdsLoader != null && mAdsLoaderOnAdsLoaderListener != null) {
            mVideoAdPlayerCallback?.onContentComplete()
            mAdsLoader?.removeAdsLoadedListener(mAdsLoaderOnAdsLoaderListener!!)
            mAdsLoader = null
        }

        restoreVolume()
    }

    /**
     * Returns null until the first IMA event is handled.
     */
    fun getAdEventState(): AdEvent.AdEventType? {
        return mAdEventState
    }

    /**
     * True after LOADED, AD_PROGRESS or CONTENT_PAUSE_REQUESTED. STARTED, PAUSED and COMPLETED
     * count as not showing.
     */
    fun isShowingAds(): Boolean {
        return mAdEventState == AdEvent.AdEventType.LOADED ||
                mAdEventState == AdEvent.AdEventType.AD_PROGRESS ||
                mAdEventState == AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED
    }

    fun isAdDisplayed(): Boolean {
        return mIsAdDisplayed
    }

    /**
     * Configuration changes need no handling here.
     */
    fun onConfigurationChanged() {}

    fun getUEVideoView(): UEVideoView? {
        return ueVideoView
    }

    /**
     * Only one timer runs at a time. Reports start after 250 ms and repeat every 250 ms on the
     * timer's own thread, not the main thread.
     */
    private fun startAdTracking() {
        Log.i("VideoIMASDK:", "startAdTracking")
        if (timer == null) {
            timer = Timer()
            val timerTask: TimerTask = object: TimerTask(){
                override fun run() {
                    try {
                        val adProgress = getAdProgress()
                        notifyImaSdkAboutAdProgress(adProgress = adProgress)
                    } catch (e:IllegalStateException){
                        e.printStackTrace()
                    }
                }
            }
            // Each tick reads the VideoView position through getAdProgress and forwards it when an
            // ad media info is loaded.
            timer?.schedule(timerTask, 250, 250)
        }
    }

    /**
     * Resets the saved position here as well, since this path can run outside the completion
     * listener.
     */
    private fun notifyImaSdkAboutAdEnded() {
        Log.i("VideoIMASDK:", "notifyImaSdkAboutAdEnded")
        savedAdPosition = 0

        loadedAdMediaInfo?.let {adMediaInfo ->
            mVideoAdPlayerCallback?.onEnded(adMediaInfo)
        }
    }

    /**
     * Progress is dropped when no ad media info is loaded or no callback is set.
     */
    private fun notifyImaSdkAboutAdProgress(adProgress: VideoProgressUpdate) {
        loadedAdMediaInfo?.let { adMediaInfo ->
            mVideoAdPlayerCallback?.onAdProgress(adMediaInfo, adProgress)
        }
    }

    /**
     * MEDIA_ERROR_UNSUPPORTED and MEDIA_ERROR_TIMED_OUT get their own log line. Any code then
     * reports the error to IMA for the loaded ad.
     */
    private fun notifyImaSdkAboutAdError(errorType: Int): Boolean {
        Log.i("VideoIMASDK:", "notifyImaSdkAboutAdError")
        when (errorType) {
            MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> Log.e("VideoIMASDK:", "notifyImaSdkAboutAdError: MEDIA_ERROR_UNSUPPORTED")
            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> Log.e("VideoIMASDK:", "notifyImaSdkAboutAdError: MEDIA_ERROR_TIMED_OUT")
        }

        loadedAdMediaInfo?.let { adMediaInfo ->
            mVideoAdPlayerCallback?.onError(adMediaInfo)
        }

        // Returning true tells MediaPlayer the error was handled.
        return true
    }

    /**
     * Called when the ad VideoView completes and when content finishes, so IMA can schedule
     * post-rolls.
     */
    fun notifyImaOnContentCompleted() {
        Log.i("VideoIMASDK:", "notifyImaOnContentCompleted")

        mVideoAdPlayerCallback?.onContentComplete()
    }

    /**
     * A cancelled Timer cannot be rescheduled, so the field is cleared and startAdTracking builds
     * a new one.
     */
    private fun stopAdTracking() {
        Log.i("VideoIMASDK:", "stopAdTracking")
        timer?.cancel()
        timer = null
    }
    
    
    /**
     * Factory that pairs construction with init, so the starting volume is recorded before any
     * restore.
     */
    companion object {
        fun newInstance(
                activity: Activity,
                urlVideo: String?,
            urlAds: String?,
            title: String?,
            autoplayVideo:Boolean,
            forceMediaPlayer: Boolean,
            hideTopController: Boolean,
            fullscreen: Boolean,
            mute: Boolean,
            embeddedFloating: Boolean,
            url: String?,
            urlShare: String?,
            section: String?,
            publitacionDate: String?,
            channel: String?,
            site: String?,
            backgroundColor: String?,
            eventListenerData: UEVideoListener?,
            mListener: UEIMAVideoFragment.UEVideoFragmentListener?
       ): UEIMAVideoManager {
            // Arguments pass in constructor order. fullscreen becomes mFullscreenEnabled, mute
            // becomes mMuted and url becomes newsUrl.
            val v =  UEIMAVideoManager(urlVideo, urlAds, title, autoplayVideo, forceMediaPlayer, hideTopController, fullscreen, mute, embeddedFloating, url, urlShare, section, publitacionDate, channel, site, backgroundColor, eventListenerData, mListener)
            v.init(activity)
            return v
        }
    }
}
