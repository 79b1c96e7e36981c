/*
 * Receives the share chooser's result broadcast and logs the package of the chosen app. It keeps
 * nothing.
 */
package com.telnoto.marca.receivers

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

/**
 * Told by the share chooser which app the user picked.
 */
class SharingBroadCastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // From Android 13 on, the typed getParcelableExtra is used. Older versions use the
        // deprecated untyped call.
        val chosen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent?.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        else
            @Suppress("DEPRECATION") intent?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        // A null intent or a missing component logs "shared with: null".
        Log.d("SharingBroadCastReceiver", "shared with: ${chosen?.packageName}")
    }
}
