/*
 * Wraps Google mobile services: Firebase setup, push token registration with FCMServer, and Play
 * in-app updates. The companion functions are the entry points. checkAvailableUpdate asks
 * AppUpdateManager for update info and then takes one of three paths: it shows a restart snackbar
 * for a download that is already done, resumes an immediate flow that is in progress, or passes a
 * new update to requestUpdate on the shared instance. requestUpdate registers an install-state
 * listener before it starts the flow. It removes that listener on a terminal state, or when the
 * flow does not start.
 */
package com.telnoto.marca.utils

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.telnoto.marca.R
import com.telnoto.marca.notifications.FCMServer
import com.telnoto.marca.notifications.MessagingCallback

class MobileServicesUtils {

    companion object {
        /**
         * Request code for both startUpdateFlowForResult calls below, so the activity's result
         * callback sees this value for update flows.
         */
        const val UPDATE_REQUEST_CODE = 1245

        /**
         * Created eagerly when the companion loads, so getInstance never returns null and never
         * builds a second instance.
         */
        @Volatile
        private var sharedInstance: MobileServicesUtils = MobileServicesUtils()

        fun getInstance(): MobileServicesUtils {
            return sharedInstance
        }

        fun init(context: Context) {
            // Must run before getMessagingToken, because FirebaseMessaging.getInstance() needs the
            // default FirebaseApp to exist.
            FirebaseApp.initializeApp(context);
        }

        /**
         * With a null context nothing is requested and the callback never runs. When the task
         * fails, the callback is also skipped. When the task succeeds, the callback runs even if
         * registration was skipped for an empty token or the result threw.
         */
        fun getMessagingToken(context: Context?, callback: MessagingCallback? = null) {
            context?.let { ctx ->
                FirebaseMessaging.getInstance().token.addOnCompleteListener {
                    if (it.isComplete && it.isSuccessful) {
                        try {
                            // Reading the result of a finished task can throw
                            // RuntimeExecutionException. Catching it here lets the callback below
                            // still run.
                            val token = it.result as String
                            if (!TextUtils.isEmpty(token)) {
                                FCMServer.fcmRegister(ctx, token)
                            }
                        } catch (exec: RuntimeExecutionException) {
                            exec.printStackTrace()
                        }
                        callback?.onComplete()
                    }
                }
            }
        }

        /**
         * If the info task fails, nothing happens, because only a success listener is attached.
         */
        fun checkAvailableUpdate(context: Context, immediate: Boolean) {
            val appUpdateManager = AppUpdateManagerFactory.create(context)
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener {
                // A flexible update that has already downloaded wins over every other check, so
                // the user gets the restart prompt instead of a new download.
                if (it.installStatus() == InstallStatus.DOWNLOADED) {
                    getInstance().popupSnackBarForCompleteUpdate(context, appUpdateManager)
                } else if (it.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    if (context is Activity) {
                        appUpdateManager.startUpdateFlowForResult(it, AppUpdateType.IMMEDIATE, context, UPDATE_REQUEST_CODE )
                    }
                } else if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // 1 and 0 are the values of AppUpdateType.IMMEDIATE and
                    // AppUpdateType.FLEXIBLE, which requestUpdate passes straight to
                    // startUpdateFlowForResult.
                    getInstance().requestUpdate(context, appUpdateManager, it, if (immediate) 1 else 0 )
                }
            }
        }

        fun isHmsAvailable(context: Context): Boolean {
            return false
        }

        fun nativeUpdateEnabled(): Boolean {
            return true
        }
    }

    /**
     * Does nothing unless context is an Activity. The type is an AppUpdateType value: 0 for a
     * flexible update, 1 for an immediate one.
     */
    @Throws(IntentSender.SendIntentException::class)
    fun requestUpdate(
        context: Context,
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: AppUpdateInfo,
        type: Int
    ) {
        if (context is Activity) {
            // lateinit lets the lambda refer to its own listener so it can unregister itself.
            lateinit var listener: InstallStateUpdatedListener
            listener = InstallStateUpdatedListener { state ->
                // Flexible updates ask the user to restart once the download is done
                if (type == 0 && state.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackBarForCompleteUpdate(context, appUpdateManager)
                }
                // The snackbar check runs before this unregister, so a finished flexible download
                // still gets its prompt. Removing the listener on each terminal state stops it
                // from outliving this flow.
                when (state.installStatus()) {
                    InstallStatus.DOWNLOADED, InstallStatus.INSTALLED,
                    InstallStatus.FAILED, InstallStatus.CANCELED ->
                        appUpdateManager.unregisterListener(listener)
                }
            }
            appUpdateManager.registerListener(listener)
            // startUpdateFlowForResult returns false when no flow starts, so the listener is
            // removed here instead of being left registered.
            if (!appUpdateManager.startUpdateFlowForResult(appUpdateInfo, type, context, UPDATE_REQUEST_CODE )) {
                appUpdateManager.unregisterListener(listener)
            }
        }
    }

        /**
         * Shows an indefinite snackbar on the activity's content root. Its action calls
         * completeUpdate, which installs the downloaded flexible update and restarts the app. For
         * a non-Activity context nothing is shown.
         */
        private fun popupSnackBarForCompleteUpdate(context: Context, appUpdateManager: AppUpdateManager) {
            if (context is Activity) {
                val snackbar: Snackbar = Snackbar.make(
                    context.findViewById<android.view.View>(android.R.id.content)!!,
                    R.string.update_downloaded,
                        Snackbar.LENGTH_INDEFINITE
                )
                snackbar.setAction(R.string.restart) { appUpdateManager.completeUpdate() }
                snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                snackbar.show()
            }
        }
    }
