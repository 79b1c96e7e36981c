/*
 * Asks for a Google Play in-app review and stops asking once a flag in the default
 * SharedPreferences is true. The shared instance comes from a holder object that is read lazily.
 * reviewApp requests review info and launches the review flow on success. It sets the flag to true
 * when that launch task completes. A failed request writes false, so a later call tries again.
 * onActivityResult does nothing.
 */
package com.telnoto.marca.inappreviews

import android.app.Activity
import android.content.Context

import androidx.preference.PreferenceManager

import com.google.android.play.core.review.ReviewManagerFactory

class InAppReviewManager {

    companion object {
        val instance: InAppReviewManager by lazy { HOLDER.INSTANCE }
    }

    private object HOLDER {
        val INSTANCE: InAppReviewManager = InAppReviewManager()
    }

    fun reviewApp(context: Context?) {
        // The review flow needs an Activity, so any other Context, or null, makes this call do
        // nothing.
        if (context is Activity) {
            val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            if (!defaultSharedPreferences.getBoolean(
                    "_valorar_app_key",
                    false
                )
            ) {
                val reviewManager = ReviewManagerFactory.create(context)
                val requestReviewFlow = reviewManager.requestReviewFlow()
                requestReviewFlow.addOnCompleteListener { request ->
                    if (request.isSuccessful) {
                        val reviewInfo = request.result
                        val flow = reviewManager.launchReviewFlow(context, reviewInfo!!)
                        flow.addOnCompleteListener {
                            defaultSharedPreferences
                                .edit()
                                .putBoolean("_valorar_app_key", true)
                                .apply()
                        }
                    } else {
                        defaultSharedPreferences
                            .edit()
                            .putBoolean("_valorar_app_key", false)
                            .apply()
                    }
                }
            }
        }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
    }
}
