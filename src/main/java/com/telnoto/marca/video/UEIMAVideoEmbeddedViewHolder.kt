/*
 * Embeds an IMA video player in a list view holder and passes nearly all work to a
 * UEIMAVideoManager. That manager is created only in loadVideo. Until then every forwarding method
 * does nothing or returns a fallback: a null view, false, a volume of zero, or
 * VIDEO_TIME_NOT_READY. The holder itself implements the IMA ad event, ad error and VideoAdPlayer
 * interfaces, and relays each call to the current manager.
 */
package com.telnoto.marca.video

import android.app.Activity
import android.view.View
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.videos.ima.UEIMAVideoFragment
import com.ue.projects.framework.videos.ima.UEIMAVideoManager
import com.ue.projects.framework.videos.interfaces.UEVideoViewInterface
import com.ue.projects.framework.videos.listener.UEVideoListener
import com.ue.projects.framework.videos.views.UEVideoView

open class UEIMAVideoEmbeddedViewHolder(itemView: View): UEViewHolder(itemView), AdEvent.AdEventListener, AdErrorEvent.AdErrorListener,
    VideoAdPlayer, UEVideoViewInterface {

    //=========================================================================
    //region vars
    //=========================================================================
    private var mUEIMAVideoManager: UEIMAVideoManager? = null
    //endregion

    //=========================================================================
    //region override parents
    //=========================================================================
    override fun recycleHolder() {

    }

    override fun hasToPreload(): Boolean {
        return false
    }
    //endregion

    override fun getUEVideoView(): UEVideoView? {
        // A null manager means loadVideo has not run yet, so there is no player view to expose.
        if(mUEIMAVideoManager != null) {
            return mUEIMAVideoManager!!.ueVideoView
        }
        return null
    }

    fun pauseEmbedded() {
        if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.pauseAll()
        }
    }

    fun resumeEmbedded() {
        if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.resumeAll()
        }
    }

    /**
     * Each call builds a new manager from every argument and replaces the one held before. The
     * manager then inflates the player view, with this holder passed in, and that view is returned
     * to the caller.
     */
    fun loadVideo(
        activity: Activity,
        urlVideo: String?,
        urlAds: String?,
        title: String?,
        autoplayVideo: Boolean,
        forceMediaPlayer: Boolean,
        hideTopController: Boolean,
        fullscreen: Boolean,
        mute: Boolean,
        embeddedFloating: Boolean,
        url: String?,
        urlShare: String?,
        section: String?,
        publitacion_date: String?,
        channel: String?,
        site: String?,
        backgroundColor: String?,
        eventListenerData: UEVideoListener?,
        mListener: UEIMAVideoFragment.UEVideoFragmentListener
    ): View {
        mUEIMAVideoManager = UEIMAVideoManager.newInstance(
            activity,
            urlVideo,
            urlAds,
            title,
            autoplayVideo,
            forceMediaPlayer,
            hideTopController,
            fullscreen,
            mute,
            embeddedFloating,
            url,
            urlShare,
            section,
            publitacion_date,
            channel,
            site,
            backgroundColor,
            eventListenerData,
            mListener
        )
        return mUEIMAVideoManager!!.inflateView(activity, this)
    }

    /**
     * Reports false when no manager exists, so the caller treats the holder as playing no ad.
     */
    fun isShowingAds(): Boolean {
        return if (mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.isShowingAds()
        } else {
            false
        }
    }

    /**
     * The manager reference is not cleared after this call, so later calls on the holder still
     * reach the destroyed manager.
     */
    fun onDestroy() {
        if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.onDestroy()
        }
    }

    fun stopAll() {
        if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.stopAll()
        }
    }

    fun stopVideo() {
        if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.stopVideo()
        }
    }

    fun stopAds() {
        if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.stopAds()
        }
    }

    //region Ad Callback
    override fun onAdEvent(adEvent: AdEvent) {
        if(mUEIMAVideoManager != null) {
            // Passes the holder's context from UEViewHolder along with the event, because the
            // manager's handler needs both.
            mUEIMAVideoManager!!.onAdEvent(context, adEvent)
        }
    }

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.onAdError(adErrorEvent)
        }
    }
    //endregion

    //region VideoAdsCallback
    override fun addCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.addCallback(videoAdPlayerCallback)
        }
    }

    /**
     * Ad media loading is not forwarded, unlike playAd, pauseAd and stopAd.
     */
    override fun loadAd(adMediaInfo: AdMediaInfo?, adPodInfo: AdPodInfo?) {

    }

    override fun pauseAd(adMediaInfo: AdMediaInfo) {
        if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.pauseAd(adMediaInfo)
        }
    }

    override fun playAd(adMediaInfo: AdMediaInfo) {
        if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.playAd(adMediaInfo)
        }
    }

    /**
     * Only forwards release to the manager. The holder keeps its reference afterward.
     */
    override fun release() {
        if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.release()
        }
    }

    override fun removeCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.removeCallback(videoAdPlayerCallback)
        }
    }

    override fun stopAd(adMediaInfo: AdMediaInfo) {
        if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.stopAd(adMediaInfo)
        }
    }

    /**
     * IMA requires a non-null progress value, so both a missing manager and a null progress fall
     * back to VIDEO_TIME_NOT_READY.
     */
    override fun getAdProgress(): VideoProgressUpdate {
        if(mUEIMAVideoManager != null) {
            val videoProgressAd = mUEIMAVideoManager!!.getAdProgress()
            if(videoProgressAd != null) {
                return videoProgressAd
            }
        }
        return VideoProgressUpdate.VIDEO_TIME_NOT_READY
    }

    override fun getVolume(): Int {
        // Reports zero volume when no manager has been created.
        return if(mUEIMAVideoManager != null) {
            mUEIMAVideoManager!!.getVolume()
        }else {
            0
        }
    }
    //endregion

}
