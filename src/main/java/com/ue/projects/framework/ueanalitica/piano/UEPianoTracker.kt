/*
 * Sends Piano (Cxense) page views for app links, with consent set through updateUserConsent. The
 * init, lifecycle and service hooks do nothing. trackLink requires a content type and a Piano site
 * id. It skips links containing "/appdefault", then pushes a PageViewEvent with the link as
 * location and flushes the queue at once. Exceptions are only logged.
 */
package com.ue.projects.framework.ueanalitica.piano

import android.content.Context
import android.util.Log
import com.ue.projects.framework.ueanalitica.manager.UELifecycleTracker
import com.ue.projects.framework.ueanalitica.manager.UELinkTracker
import com.ue.projects.framework.ueanalitica.manager.UEServiceTracker
import io.piano.android.cxense.CxenseSdk
import io.piano.android.cxense.model.PageViewEvent

/**
 * When pianoAID is null, every trackLink call returns without sending.
 */
class UEPianoTracker(
    private val pianoAID: String?
): UELifecycleTracker, UEServiceTracker, UELinkTracker {

    companion object {
        const val TAG = "UEPianoTracker"
    }

    override fun init(context: Context, userConsent: String) { }

    fun updateUserConsent(userConsent: Boolean) {
        // Consent is always marked as required, and all four permissions follow the single flag;
        // for example, false turns off page views, recommendations, segments and device data
        // together.
        with(CxenseSdk.getInstance().configuration.consentSettings) {
            consentRequired(true)
            pvAllowed(userConsent)
            recsAllowed(userConsent)
            segmentAllowed(userConsent)
            deviceAllowed(userConsent)
            version = 2
        }
    }

    override fun startServiceTracker() { }

    override fun pauseTracker() { }

    override fun resumeTracker() { }

    override fun finishServiceTracker() { }


    override fun trackLink(link: String?, contentType: String?) {
        try {
            if (contentType == null || pianoAID == null) return // OJO NO DA ERROR EN CASO DE QUE SEA NULL
            // A null link is ignored silently.
            link?.let { url ->
                if (!url.contains("/appdefault")) {
                    Log.d(TAG, "Piano pageview tracking - $link")
                    CxenseSdk.getInstance().pushEvents(
                        PageViewEvent.Builder(pianoAID).apply {
                            location(url)
                        }.build()
                    )
                    // Asks the SDK to send the queued events now rather than leaving this view
                    // queued.
                    CxenseSdk.getInstance().flushEventQueue()
                }
            }
        } catch (ex: Exception) {
            Log.d(TAG, "Error al enviar el pageview a Piano $ex")
        }
    }

}
