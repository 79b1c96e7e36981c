/*
 * Wraps one UEIMAVideoManager built in onCreateView from the fragment arguments. It forwards
 * lifecycle calls, IMA ad and ad-error events and every VideoAdPlayer method to it, so IMA can use
 * the fragment as its ad player. Every forward is a safe call, so calls made before the manager
 * exists do nothing and the two value getters return fallbacks. The listener passed on is the
 * parent fragment, else the activity, else null.
 */
package com.ue.projects.framework.videos.ima

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.ue.projects.framework.videos.interfaces.UEVideoViewInterface
import com.ue.projects.framework.videos.views.UEVideoView
import ue.project.framework.video.R

/**
 * Plays one video, with IMA ads when an ads URL is given, through [UEIMAVideoManager]. Events go
 * to the parent fragment or the activity when it is a [UEVideoFragmentListener].
 */
class UEIMAVideoFragment : Fragment(), AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, VideoAdPlayer,
    UEVideoViewInterface {

    /**
     * Callbacks for the host. UEIMAVideoActivity leaves all of them empty except getVideoFragment,
     * which returns its container, and setFullscreen, which changes the orientation.
     */
    interface UEVideoFragmentListener {
        fun onAdsStart(ad: Ad?)
        fun onAdsPause(ad: Ad?)
        fun onAdsCompleted(isErrorFinish: Boolean, ad: Ad?)
        fun onAdsSkipped(ad: Ad?)
        fun onAdsVideoClick(ad: Ad?)
        fun onAdsError(codeError: Int, extra: Int)
        fun onMilestone(milestone: String?, seconds: String?)
        fun onSeek(position: Long)
        fun onVideoInitialized(duration: Long)
        fun onVideoPlay(duration: Long, position: Long)
        fun onVideoPause(position: Long)
        fun onVideoCompleted(isErrorFinish: Boolean)
        fun onVideoClick()
        fun onVideoError(codeError: Int, extra: Int)
        fun getVideoFragment(): FrameLayout?
        fun setFullscreen(fullscreen: Boolean)
    }

    /**
     * Null until onCreateView, which creates a new manager each time the view is created.
     */
    private var manager: UEIMAVideoManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Missing arguments act as an empty bundle, so the strings come back null and the booleans
        // take the defaults given below.
        val args = arguments ?: Bundle()
        val activity = requireActivity()
        // A parent fragment that implements the interface wins over the activity; when neither
        // does, the manager gets null.
        val listener = (parentFragment as? UEVideoFragmentListener) ?: (activity as? UEVideoFragmentListener)
        // Autoplay and fullscreen default to true and mute to false. Since newInstance stores none
        // of those keys, a fragment made through it autoplays, allows fullscreen and plays with
        // sound.
        manager = UEIMAVideoManager.newInstance(
            activity, args.getString(ARG_URL_VIDEO), args.getString(ARG_URL_ADS), args.getString(ARG_TITLE),
            args.getBoolean(ARG_AUTOPLAY, true), false, false, args.getBoolean(ARG_FULLSCREEN, true),
            args.getBoolean(ARG_MUTE, false), false, null, args.getString(ARG_URL_SHARE), null, null, null, null,
            null, null, listener
        )
        val view = inflater.inflate(R.layout.fragment_video, container, false)
        // The fragment is passed three times, as ad event listener, ad error listener and video ad
        // player, so the IMA callbacks come back here and go on to the manager.
        manager?.inflateView(view, activity, this, this, this)
        return view
    }

    override fun onResume() {
        super.onResume()
        // The manager resumes after super.onResume and pauses before super.onPause, so it runs
        // only while the fragment is resumed.
        manager?.onResume()
    }

    override fun onPause() {
        manager?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The manager is destroyed before the fragment finishes its own destruction.
        manager?.onDestroy()
        super.onDestroy()
    }

    /**
     * Comparing with true turns a missing manager into false.
     */
    fun isShowingAds() = manager?.isShowingAds() == true

    fun isAdDisplayed() = manager?.isAdDisplayed() == true

    override fun getUEVideoView(): UEVideoView? = manager?.getUEVideoView()

    override fun onAdEvent(adEvent: AdEvent) {
        // context is null once the fragment is detached, and it is passed on as it is.
        manager?.onAdEvent(context, adEvent)
    }

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        manager?.onAdError(adErrorEvent)
    }

    override fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        manager?.addCallback(callback)
    }

    override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
        manager?.loadAd(adMediaInfo, adPodInfo)
    }

    override fun pauseAd(adMediaInfo: AdMediaInfo) {
        manager?.pauseAd(adMediaInfo)
    }

    override fun playAd(adMediaInfo: AdMediaInfo) {
        manager?.playAd(adMediaInfo)
    }

    override fun release() {
        manager?.release()
    }

    override fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        manager?.removeCallback(callback)
    }

    override fun stopAd(adMediaInfo: AdMediaInfo) {
        manager?.stopAd(adMediaInfo)
    }

    /**
     * Until the manager exists, IMA is told the time is not ready rather than being given null.
     */
    override fun getAdProgress(): VideoProgressUpdate = manager?.getAdProgress() ?: VideoProgressUpdate.VIDEO_TIME_NOT_READY

    override fun getVolume(): Int = manager?.getVolume() ?: 0

    companion object {
        /**
         * ARG_URL_VIDEO, ARG_URL_ADS and ARG_URL_SHARE are also the intent extra names that
         * UEIMAVideoActivity reads; the title travels as Intent.EXTRA_TITLE there.
         */
        const val ARG_URL_VIDEO = "url_video"
        const val ARG_URL_ADS = "url_ads"
        const val ARG_TITLE = "title"
        const val ARG_AUTOPLAY = "autoplay"
        const val ARG_FULLSCREEN = "fullscreen"
        const val ARG_MUTE = "mute"
        const val ARG_URL_SHARE = "url_share"

        /**
         * Stores only the four strings, leaving autoplay, fullscreen and mute to the defaults in
         * onCreateView.
         */
        @JvmStatic
        fun newInstance(urlVideo: String?, urlAds: String?, title: String?, urlShare: String?): UEIMAVideoFragment =
            UEIMAVideoFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL_VIDEO, urlVideo)
                    putString(ARG_URL_ADS, urlAds)
                    putString(ARG_TITLE, title)
                    putString(ARG_URL_SHARE, urlShare)
                }
            }
    }
}
