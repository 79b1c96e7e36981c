/*
 * Hosts the video fragment in a FrameLayout made in code. The activity is also the fragment's
 * UEVideoFragmentListener, because the fragment falls back to its activity when no parent fragment
 * listens. The fragment is looked up by tag before one is created, so a restored instance is
 * reused. Of the listener methods, only getVideoFragment and setFullscreen do work; the rest are
 * empty hooks.
 */
package com.ue.projects.framework.videos.ima

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.ads.interactivemedia.v3.api.Ad

/**
 * Full-screen player: shows a [UEIMAVideoFragment] for the intent extras "url_video",
 * "url_ads", [Intent.EXTRA_TITLE] and "url_share". Subclasses hook into the player events, which
 * do nothing here except fullscreen, which turns the screen to landscape.
 */
open class UEIMAVideoActivity : AppCompatActivity(), UEIMAVideoFragment.UEVideoFragmentListener {

    @JvmField
    protected var mUeVideoFragment: Fragment? = null
    @JvmField
    protected var title: String? = null
    @JvmField
    protected var mFullscreen: Boolean = false
    private var container: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept for subclasses; the same extra is passed to the fragment as its title.
        title = intent.getStringExtra(Intent.EXTRA_TITLE)
        // The generated id gives the fragment transaction a container it can target.
        container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        // After recreation the fragment manager restores the fragment itself, so finding it by tag
        // avoids adding a second one.
        mUeVideoFragment = supportFragmentManager.findFragmentByTag(TAG_VIDEO)
        if (mUeVideoFragment == null) {
            val fragment = UEIMAVideoFragment.newInstance(
                intent.getStringExtra(UEIMAVideoFragment.ARG_URL_VIDEO), intent.getStringExtra(UEIMAVideoFragment.ARG_URL_ADS),
                intent.getStringExtra(Intent.EXTRA_TITLE), intent.getStringExtra(UEIMAVideoFragment.ARG_URL_SHARE)
            )
            // commitNow runs the transaction synchronously, so the fragment is attached before
            // onCreate returns and can be stored at once.
            supportFragmentManager.beginTransaction().replace(container!!.id, fragment, TAG_VIDEO).commitNow()
            mUeVideoFragment = fragment
        }
    }

    override fun onAdsStart(ad: Ad?) {}
    override fun onAdsPause(ad: Ad?) {}
    override fun onAdsCompleted(isErrorFinish: Boolean, ad: Ad?) {}
    override fun onAdsSkipped(ad: Ad?) {}
    override fun onAdsVideoClick(ad: Ad?) {}
    override fun onAdsError(codeError: Int, extra: Int) {}
    override fun onMilestone(milestone: String?, seconds: String?) {}
    override fun onSeek(position: Long) {}
    override fun onVideoInitialized(duration: Long) {}
    override fun onVideoPlay(duration: Long, position: Long) {}
    override fun onVideoPause(position: Long) {}
    override fun onVideoCompleted(isErrorFinish: Boolean) {}
    override fun onVideoClick() {}
    override fun onVideoError(codeError: Int, extra: Int) {}

    /**
     * Hands out the container that holds the video; it is null until onCreate has run.
     */
    override fun getVideoFragment(): FrameLayout? = container

    override fun setFullscreen(fullscreen: Boolean) {
        mFullscreen = fullscreen
        // SENSOR_LANDSCAPE allows either landscape direction. Leaving fullscreen returns
        // orientation to the system rather than forcing portrait.
        requestedOrientation = if (fullscreen) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    companion object {
        private const val TAG_VIDEO = "ue_video"
    }
}
