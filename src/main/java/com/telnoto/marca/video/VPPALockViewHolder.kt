/*
 * Shows a lock screen in place of an embedded video player until the user gives the consent that
 * DidomiUtils.isVPPAConsent() checks for. onBind stores the player info, registers a Didomi
 * consent listener once the SDK is ready, tracks an impression and wires the accept and more-info
 * buttons. Accepting only asks DidomiUtils to record consent. The caller hears about it later
 * through the listener, which unregisters itself and calls onAccepted. The listener stays
 * registered with the Didomi singleton until that happens or removeEventListener is called.
 */
package com.telnoto.marca.video

import android.app.Activity
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.fragments.didomi.DidomiFragment
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.DidomiUtils
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener

class VPPALockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {

        const val TAG = "VPPALockVH"

        /**
         * Inflates with attachToRoot false because RecyclerView attaches the item view itself.
         */
        fun onCreate(viewGroup: ViewGroup): VPPALockViewHolder {
            return LayoutInflater.from(viewGroup.context).inflate(
                R.layout.vppa_lock_screen, viewGroup, false
            ).run {
                VPPALockViewHolder(this)
            }
        }
    }

    /**
     * Used only in log lines, so the logs can tell which player a lock screen belongs to.
     */
    var mPlayerInfo: String? = null

    private val lbAccept: TextView? = itemView.findViewById(R.id.vppa_lock_accept_btn)

    private val lbTextMessage: TextView? = itemView.findViewById(R.id.vppa_lock_screen_message)

    private val lbMoreInfo: TextView? = itemView.findViewById(R.id.vppa_lock_more_info_btn)

    /**
     * Kept so removeEventListener can unregister the same instance that was added.
     */
    private var consentChangedListener: EventListener? = null

    fun onBind(listener: VPPALockActionListener, playerInfo: String) {
        mPlayerInfo = playerInfo
        try {
            // The block runs once the SDK is ready, which may be after onBind returns; if
            // getInstance throws, the rest of the binding still runs.
            Didomi.getInstance().onReady {
                consentChangedListener = object : EventListener() {
                    override fun consentChanged(event: ConsentChangedEvent) {
                        if (DidomiUtils.isVPPAConsent()) {
                            Log.d(TAG, "Consent Accepted: $mPlayerInfo")
                            // Unregistering before notifying stops later consent changes from
                            // calling onAccepted a second time.
                            removeEventListener()
                            listener.onAccepted()
                        }
                    }
                }
                Didomi.getInstance().addEventListener(consentChangedListener!!)
            }
        } catch (e: Exception) { // instance Didomi throw Exception
            Log.d(TAG, "error: $mPlayerInfo - cause: $e")
        }

        StatsTracker.trackConsentEventImpression(
            itemView.context,
            "video_blocker_preview",
            "video_usuarios consent denegado",
            playerInfo
        )

        // The match ignores case, so "Twitter" or "TWITTER" also switch to the alternate message;
        // other players keep the layout's text.
        if (playerInfo.lowercase().contains("twitter")) {
            lbTextMessage?.text =itemView.context.getString(R.string.vppa_lock_screen_message_content)
        }

        lbAccept?.setOnClickListener {
            Log.d(TAG, "accept btn clicked: $mPlayerInfo")
            StatsTracker.trackConsentEventClick(
                itemView.context,  "aceptar", "video_usuarios consent denegado", playerInfo
            )
            // This does not call onAccepted directly; acceptance reaches the caller only through
            // the consent listener registered above.
            DidomiUtils.acceptVPPAConsent()
        }

        lbMoreInfo?.setOnClickListener {
            val context = itemView.context
            var activity: Activity? = null
            // The context may be a theme wrapper around the Activity, so one level is unwrapped
            // first; if neither gives an Activity, the click only logs.
            if (context is ContextThemeWrapper) {
                val supportContext = context.baseContext
                if (supportContext is Activity)
                    activity = supportContext
            }
            if (activity == null && context is Activity)
                activity = context
            activity?.let {
                StatsTracker.trackConsentEventClick(
                    it,  "mas info", "video_usuarios consent denegado", playerInfo
                )
                Utils.openExternally(
                    it,
                    DidomiFragment.getCookiesUrl(itemView.context)
                )
            }

            Log.d(TAG, "more info btn clicked: $mPlayerInfo")
        }
        Log.d(TAG, "onBind: $mPlayerInfo")
    }

    /**
     * Does nothing when no listener is held, so a second call has no effect.
     */
    fun removeEventListener() {
        if (consentChangedListener != null) {
            Log.d(TAG, "removeEventListener: $mPlayerInfo")
            Didomi.getInstance().removeEventListener(consentChangedListener!!)
            consentChangedListener = null
        }
    }
}
