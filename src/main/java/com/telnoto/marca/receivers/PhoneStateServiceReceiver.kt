/*
 * Receives phone-state broadcasts and forwards each call state to the single callback set through
 * setCallback.
 */
package com.telnoto.marca.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager

/**
 * Passes the call state of PHONE_STATE broadcasts to the audio services as a
 * TelephonyManager.CALL_STATE_* value.
 */
class PhoneStateServiceReceiver : BroadcastReceiver() {

    private var callback: CustomTelephonyCallback? = null

    /**
     * A new callback replaces the previous one, and null stops forwarding.
     */
    fun setCallback(callback: CustomTelephonyCallback?) {
        this.callback = callback
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra, or any other value such as EXTRA_STATE_IDLE, maps to CALL_STATE_IDLE.
        val state = when (intent.getStringExtra(TelephonyManager.EXTRA_STATE)) {
            TelephonyManager.EXTRA_STATE_RINGING -> TelephonyManager.CALL_STATE_RINGING
            TelephonyManager.EXTRA_STATE_OFFHOOK -> TelephonyManager.CALL_STATE_OFFHOOK
            else -> TelephonyManager.CALL_STATE_IDLE
        }
        // Without a callback, the broadcast is ignored.
        callback?.onCallStateChanged?.invoke(state)
    }

    class CustomTelephonyCallback(val onCallStateChanged: (Int) -> Unit)
}
