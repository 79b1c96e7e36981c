/*
 * Loads a full-screen ad through a bidding chain and shows it when allowed. tryLoadAmazonAd asks
 * Amazon for a bid, then optionally Prebid, then hands a Google Ad Manager request to the
 * subclass's loadInterstitial; each failed step falls back to tryLoadInterstitial, which shows a
 * cached ad or loads a plain one. The retry and loadCalled flags and the cached interstitial are
 * shared across these callbacks, and InterstitialDFPSingleton.isLocked is released at the points
 * where a load ends, is abandoned or is deferred. showInterstitial attaches callbacks before
 * showing, and can schedule an automatic close on the main thread.
 */
package com.ue.projects.framework.dfplibrary.dfp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.ArraySet
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AppEventListener
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton
import com.ue.projects.framework.dfplibrary.dfp.interstitial.OnInterstitialFragmentListener
import com.ue.projects.framework.dfplibrary.dfp.utils.AdUtils
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSize
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer

import org.prebid.mobile.AdSize
import org.prebid.mobile.BannerParameters
import org.prebid.mobile.InterstitialAdUnit
import org.prebid.mobile.ResultCode
import org.prebid.mobile.Signals

abstract class InterstitialBaseFragment<T : Any?> : Fragment() {

    /**
     * Ad unit used by the subclass loader; when it is null or empty, the Amazon success path and
     * loadInterstitial give up.
     */
    protected var mAdUnitId: String? = null
    private var mAmazonInterstitialSize: DTBAdSize.DTBInterstitialAdSize? = null
    /**
     * When this is null, the Prebid step is skipped and the chain falls back to
     * tryLoadInterstitial; otherwise its prebidAdUnit is the Prebid config id.
     */
    private var mPrebidInterstitialSize: UEAdSize? = null
    private var mContentUrl: String? = null
    protected var mListener: OnInterstitialFragmentListener? = null
    /**
     * Key-values applied to request builders by addCustomParams, which may first merge extra news
     * key-values into this same bundle.
     */
    private var mOptions: Bundle? = null
    private var mLoadAmazon = true
    private var mLoadPrebid = true
    /**
     * Set true when the Amazon path starts and false once tryLoadInterstitial runs, so a load
     * failure after Amazon triggers one plain reload, and a second failure is reported.
     */
    private var retry = false
    /**
     * Cached ad of the subclass's type; cleared when shown, on load failure, on an ad unit change
     * and on destroy.
     */
    protected var interstitial: T? = null
    private var autoShow = false
    /**
     * Marks a load in progress so onViewCreated can replay loadAd with the stored arguments; the
     * chain resets it when it finishes or abandons.
     */
    protected var loadCalled = false
    /**
     * Amazon price point from the last successful bid, logged with the Prebid request and passed
     * into the news key-values.
     */
    private var amznSlot: String? = null

    /**
     * Variable that controls if can show or not the interstitial.
     */
    var isEnableShowInterstitial = true

    /**
     * Set by the dismiss callback so a pending auto-close runnable does nothing after the user has
     * already closed the ad.
     */
    private var adDismissed = false
    /**
     * Kept so dismissal and onDestroy can remove it from the handler before it fires.
     */
    private var closeRunnable: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts loading as soon as the fragment is created; subclasses decide what the
        // no-argument loadAd does.
        loadAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replays the stored arguments only while a load is still marked pending.
        if (loadCalled) {
            loadAd(mOptions, autoShow, mLoadAmazon, mLoadPrebid, mAmazonInterstitialSize, mPrebidInterstitialSize)
        }
    }

    @JvmName("getInterstitial_2")
    fun getInterstitial(): AdManagerInterstitialAd? {
        // The nullable type check also passes for null, so the result is the cached ad when it is
        // an AdManagerInterstitialAd, and null in every other case.
        return if (interstitial is AdManagerInterstitialAd?) interstitial as AdManagerInterstitialAd? else null
    }

    /**
     * InterstitialDFPFragment builds the request here and delegates to the request overload, which
     * returns early without a context or ad unit id.
     */
    abstract fun loadInterstitial(adBuilder: AdManagerAdRequest.Builder)
    abstract fun loadInterstitial(adManagerRequest: AdManagerAdRequest)

    /**
     * Establece el id de la unidad de anuncio
     *
     * @param adUnitId es el id de la unidad de anuncio
     */
    fun setAdUnitId(adUnitId: String?) {
        // Null ids are ignored; a different id replacing an existing one drops the cached ad, so
        // "a" then "b" clears it while "a" then "a" keeps it.
        adUnitId?.let { mAdUnitId = if (mAdUnitId != null && !TextUtils.equals(mAdUnitId, it)) {
                interstitial = null
                it
            } else
                it
        }
    }

    /**
     * Establece la URL del contenido del anuncio
     *
     * @param contentUrl URL
     */
    fun setContentUrl(contentUrl: String?) {
        // A null URL keeps the previous one.
        contentUrl?.let { mContentUrl = it }
    }

    /**
     * Set the ad size for Amazon Ads.
     *
     * @param interstitialSize Ad size.
     */
    fun setAmazonInterstitialSize(interstitialSize: DTBAdSize.DTBInterstitialAdSize?) {
        mAmazonInterstitialSize = interstitialSize
    }

    fun loadAd(autoShow: Boolean, loadAmazon: Boolean, interstitialAdSize: DTBAdSize.DTBInterstitialAdSize?) {
    }

    fun loadAd(
        options: Bundle?,
        autoShow: Boolean,
        loadAmazon: Boolean,
        loadPrebid: Boolean,
        interstitialAdSize: DTBAdSize.DTBInterstitialAdSize?,
        prebidInterstitialAdSize: UEAdSize?
    ) {
    }

    open fun loadAd() {
    }

    /**
     * Loads a Interstitial ad.
     */
    open fun tryLoadAmazonAd() {
        retry = true
        // Send Amazon interstitial
        val dtbAdNetworkInfo = DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER)
        val adLoader = DTBAdRequest(dtbAdNetworkInfo)
        adLoader.setSizes(mAmazonInterstitialSize)
        adLoader.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                Log.e(TAG, "Failed to get the interstitial ad from Amazon ${adError.message}")
                // Without a context, the Prebid fallback does nothing, and the lock stays as it
                // is.
                if (mLoadPrebid && mPrebidInterstitialSize != null) {
                    context?.let {
                        tryToLoadPrebidAd(it)
                    }
                } else {
                    tryLoadInterstitial()
                }
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                // Reads the price point for the first requested size, the one set from
                // mAmazonInterstitialSize.
                amznSlot = dtbAdResponse.getPricePoints(adLoader.adSizes[0])
                // Abandoning here releases the lock so another interstitial can be requested
                // later.
                if (mAdUnitId.isNullOrEmpty() || context == null) {
                    InterstitialDFPSingleton.getInstance().isLocked = false
                    loadCalled = false
                    return
                }
                try {
                    // This builder already carries the Amazon targeting; Prebid, when enabled,
                    // adds its demand to the same builder.
                    val adManagerRequestBuilder = DTBAdUtil.createAdManagerAdRequestBuilder(dtbAdResponse)
                    if (mLoadPrebid) {
                        tryToLoadPrebidAd(adManagerRequestBuilder!!)
                    } else {
                        initInterstitial(adManagerRequestBuilder!!)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure while building or loading releases the lock; loadCalled is still
                    // reset below.
                    InterstitialDFPSingleton.getInstance().isLocked = false
                }
                loadCalled = false
            }
        })
    }

    private fun tryToLoadPrebidAd(ctx: Context) {
        // A fresh builder is used because Amazon failed and has no targeting to contribute.
        val builder = AdManagerAdRequest.Builder()
        addCustomParams(ctx, builder)
        tryToLoadPrebidAd(builder)
    }

    private fun tryToLoadPrebidAd(builder: AdManagerAdRequest.Builder) {
        if (mPrebidInterstitialSize == null) {
            tryLoadInterstitial()
            return
        }
        context?.let { addCustomParams(it, builder) }
        val prebidAdUnit = mPrebidInterstitialSize!!.prebidAdUnit
        val interstitialAdUnit = InterstitialAdUnit(prebidAdUnit, 80, 60)
        val parameters = BannerParameters()
        val api = mutableListOf<Signals.Api>()
        api.add(Signals.Api.MRAID_3)
        api.add(Signals.Api.MRAID_2)
        api.add(Signals.Api.MRAID_1)
        api.add(Signals.Api.OMID_1)
        parameters.api = api
        val sizes = ArraySet<AdSize>()
        sizes.add(AdSize(1,1))
        parameters.adSizes = sizes
        interstitialAdUnit.bannerParameters = parameters
        interstitialAdUnit.activateInterstitialPrebidImpressionTracker()
        // Adds the Amazon price point to the log only when a bid was received.
        val amzn = if (amznSlot.isNullOrEmpty()) "" else " - Amazon: $amznSlot"
        Log.d("PrebidMobile", "fetchDemand interstitialAdUnit: $prebidAdUnit$amzn")
        val request = builder.build()
        // On SUCCESS, the built request carrying the Amazon and Prebid data is loaded; any other
        // result code falls back to a plain load.
        interstitialAdUnit.fetchDemand(request) {
            if (it == ResultCode.SUCCESS) {
                loadInterstitial(request)
            } else {
                tryLoadInterstitial()
            }
        }
    }

    /**
     * Proceeds only while the app process is at least STARTED: it shows an ad that is already
     * cached, or loads one with a new builder. In the background it only releases the lock.
     */
    private fun tryLoadInterstitial() {
        retry = false
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (interstitial != null) {
                InterstitialDFPSingleton.getInstance().isLocked = false
                showInterstitial()
            } else {
                initInterstitial(AdManagerAdRequest.Builder())
            }
        } else {
            InterstitialDFPSingleton.getInstance().isLocked = false
        }
        loadCalled = false
    }

    open fun initInterstitial(builder: AdManagerAdRequest.Builder) {
        context?.let {
            addCustomParams(it, builder)
            loadInterstitial(builder)
        }
    }

    /**
     * Order matters: news key-values are merged into mOptions, mOptions goes onto the builder,
     * then the content URL, and the external hook runs last so it sees the full builder.
     */
    open fun addCustomParams(ctx: Context, builder: AdManagerAdRequest.Builder) {
        if(UEDFPHelper.getInstance().hasToSendNewsKeyValues()) {
            if (mOptions != null) {
                // These key values are merged into mOptions before mOptions is applied below,
                // so they reach this request's builder.
                mOptions!!.putAll(UEDFPHelper.getNewAmznSlotsKeyValues(ctx, amznSlot))
            }
        }
        if (mOptions != null) {
            AdUtils.adCustomParams(builder, mOptions!!)
        }
        // An empty URL is not sent.
        if (!mContentUrl.isNullOrEmpty()) {
            builder.setContentUrl(mContentUrl ?: "")
        }
        addBuilderToDfpManager(builder)
    }

    open fun showLoadedInterstitial(): Boolean {
        // Shows only when autoShow is set, the fragment is attached, showing is enabled and an
        // activity exists; otherwise it returns false and nothing is notified.
        if (autoShow && isAdded && isEnableShowInterstitial && activity != null) {
            Log.d(TAG, "showing ad $mAdUnitId")
            if (interstitial is AdManagerInterstitialAd) (interstitial as AdManagerInterstitialAd).show(requireActivity())
            // The listener is notified and the cache cleared even when the cached object is not an
            // AdManagerInterstitialAd.
            notifyInterstitialShowed()
            return true
        }
        return false
    }

    /**
     * Returns false when no fragment with that tag exists. Otherwise it relaunches the same
     * activity class with CLEAR_TOP and SINGLE_TOP, which closes activities above the existing
     * instance, then removes the fragment at once, even after state is saved.
     */
    private fun forceCloseAd(activity: FragmentActivity): Boolean {
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        val fragment: Fragment? = fragmentManager.findFragmentByTag("uedfphelper_full_screen_ad")
        if (fragment != null) {
            val mIntent = Intent(activity, activity.javaClass)
            mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(mIntent) // Dismiss the fragment
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
            return true
        }
        return false
    }


    private fun showInterstitial() {

        // Callbacks are attached before any show call so that dismissal and showing events are not
        // missed.
        getInterstitial()?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.d(TAG, "closed ad ${mAdUnitId.orEmpty()}")
                adDismissed = true
                // Cancels the pending auto-close so it cannot act after a manual close.
                closeRunnable?.let { handler.removeCallbacks(it) }

                // let interstitial know that it has been closed so it could open another one
                InterstitialDFPSingleton.getInstance().isLocked = false
                mListener?.onInterstitialClosed()
            }

            override fun onAdShowedFullScreenContent() {
                // Cleared on show so the same ad is never shown twice from the cache.
                interstitial = null
                Log.d(TAG, "showed ad ${mAdUnitId.orEmpty()}")

                // Value in seconds; zero or less disables the auto-close, and 5 schedules it 5000
                // ms later.
                val timeToClose = UEDFPHelper.getInstance().interstitialsSecondsToClose
                if (timeToClose > 0) {
                    adDismissed = false

                    closeRunnable = Runnable {
                        // The runnable checks again at run time, because the ad may have been
                        // dismissed after scheduling.
                        if (!adDismissed) {
                            activity?.runOnUiThread {
                                // Skips the close if the fragment was detached while the runnable
                                // waited.
                                if (isAdded) {
                                    if (forceCloseAd(activity!!)) {
                                        Log.d(TAG, "InterstitialDFPFragment cerrado automáticamente")
                                        // let interstitial know that it has been closed so it could open another one
                                        InterstitialDFPSingleton.getInstance().isLocked = false
                                        mListener?.onInterstitialClosed()
                                    } else {
                                        Log.d(TAG, "No se pudo cerrar InterstitialDFPFragment automáticamente")
                                    }
                                }
                            }
                        }
                    }

                    // postDelayed reads milliseconds, so the seconds value is converted.
                    handler.postDelayed(closeRunnable!!, timeToClose * 1000)
                }
            }
        }

            // App events are only logged.
            getInterstitial()?.appEventListener = object : AppEventListener {
                override fun onAppEvent(name: String, info: String) {
                    Log.d(TAG, "event for ad ${mAdUnitId.orEmpty()} var1: $name var2: $info")
                }
            }

            // Check if in Interaction Area
            val isInteractionArea = InterstitialDFPSingleton.getInstance().isInteractionArea
            // Showing is deferred while in an interaction area, while showing is disabled, or
            // while the listener's state is saved; the lock is released so a later request can
            // proceed. The log calls the last two cases background.
            if (isInteractionArea || !isEnableShowInterstitial || (mListener != null && mListener!!.isStateSaved)) {
                val cause = if (isInteractionArea) "interaction area" else "activity is in backbround"
                Log.d(TAG, "waiting to show loaded ad ${mAdUnitId.orEmpty()} - cause: $cause")
                InterstitialDFPSingleton.getInstance().isLocked = false
            } else {
                showLoadedInterstitial()
            }

        }

        /**
         * Set a listener of interstitial fragment events.
         *
         * @param listener Listener to interstitial fragment events.
         */
        fun setOnInterstitialDFPFragmentListener(listener: OnInterstitialFragmentListener?) {
            mListener = listener
        }

        /**
         * Add the adBuilder to the interface to let you add more parameters from outside the library
         *
         * @param adBuilder google add manager builder
         */
        private fun addBuilderToDfpManager(adBuilder: AdManagerAdRequest.Builder) {
            // Lets app code add parameters to the builder; nothing happens when no container or
            // interface is set.
            val structureContainer = UEDFPStructureContainer.getInstance()
            structureContainer?.adBuilderInterface?.appManagementInterstitialBuilder(adBuilder, false)
        }

        protected fun onInterstitialLoaded() {}

        /**
         * Called by the subclass load callback when a load fails.
         */
        protected fun onInterstitialFailedToLoad() {
            interstitial = null
            Log.d(TAG, "Failed ad ${mAdUnitId.orEmpty()}")
            // With no ad unit, or after the single plain retry, the failure is reported with code
            // -1 and the singleton flags are reset; after an Amazon attempt it retries once
            // without Amazon.
            if (mAdUnitId.isNullOrEmpty() || !retry) {
                // let interstitial know that it has been closed so it could open another one
                InterstitialDFPSingleton.getInstance().isLocked = false
                mListener?.onInterstitialFailedToLoad(-1)
                InterstitialDFPSingleton.getInstance().isInterstitialShowed = false
                InterstitialDFPSingleton.getInstance().isInterstitialLoaded = false
            } else {
                // Try load interstitial without amazon
                tryLoadInterstitial()
            }
        }

        private fun notifyInterstitialShowed() {
            // notify interstitial is opened.
            mListener?.onInterstitialOpened()
            // Showing is reported through the listener; the singleton flag is reset here.
            InterstitialDFPSingleton.getInstance().isInterstitialShowed = false
            interstitial = null
        }

        override fun onAttach(context: Context) {
            super.onAttach(context)
            // The host context becomes the listener only if it implements the interface; a
            // listener set earlier is kept otherwise.
            if (context is OnInterstitialFragmentListener) {
                mListener = context
            }
        }

        override fun onDetach() {
            super.onDetach()
            // Dropped so callbacks arriving after detach cannot reach the old host.
            mListener = null
        }

        override fun onDestroy() {
            super.onDestroy()
            interstitial = null
            // Removes any scheduled auto-close so it cannot run after the fragment is gone.
            closeRunnable?.let { handler.removeCallbacks(it) }
        }

        companion object {
            /**
             * Log tag shared with InterstitialDFPFragment.
             */
            const val TAG = "DFPInterstitial"
        }
    }
