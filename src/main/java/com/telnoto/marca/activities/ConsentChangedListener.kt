/*
 * Re-runs the activity's notification permission check whenever the user's consent changes.
 */
package com.telnoto.marca.activities

import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener

class ConsentChangedListener(private val activity: BaseActivity): EventListener() {
    override fun consentChanged(event: ConsentChangedEvent) {
        super.consentChanged(event)
        activity.checkAndRequestPermissions();
    }
}
