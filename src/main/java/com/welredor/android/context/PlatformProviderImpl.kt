package com.welredor.android.context

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import javax.inject.Inject

internal class PlatformProviderImpl @Inject constructor(
    val context: Context
) : PlatformProvider {

    /**
     * Evaluated once, at construction, and never refreshed afterwards.
     */
    override val platform: Platform = run {
        val uiManager =
            context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER

        // The first matching branch wins, so the Amazon checks must stay above the television
        // check. Otherwise a Fire TV that reports television mode would be classified as
        // ANDROID_TV.
        when {
            /**
             * Amazon devices with a model containing AFT are Fire TV sticks.
             * This check comes before the system feature check.
             */
            manufacturer.contains("Amazon") && model.contains("AFT") -> Platform.FIRE_TV

            /**
             * Devices declaring the Fire TV system feature
             */
            context.packageManager.hasSystemFeature("amazon.hardware.fire_tv") -> Platform.FIRE_TV

            /**
             * Not a firestick, but it's still an amazon device
             */
            manufacturer.contains("Amazon") && model.contains("KF") -> Platform.FIRE

            uiManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION -> Platform.ANDROID_TV

            else -> Platform.ANDROID
        }
    }
}
