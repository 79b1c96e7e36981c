/*
 * Decides when the app must show its own consent screen and keeps analytics trackers in step with
 * the user's choices in the Didomi consent SDK. init starts the SDK once and, when it is ready,
 * runs the caller's analytics setup; it runs that setup again after each consent change, once
 * updateAnalyticsConsent has stored per-vendor flags. shouldConsentBeShowed combines Didomi's own
 * requirement with paid, premium, free-period and cached disabled-consent checks, and
 * showDidomiConsentRequired uses it to add or skip the DidomiFragment. Listeners registered per
 * activity repeat that check whenever the notice is dismissed and are removed when the activity is
 * destroyed.
 */
package com.telnoto.marca.utils

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.telnoto.marca.R
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.analitica.WelredorTracker
import com.telnoto.marca.data.services.GeoUtils
import com.telnoto.marca.fragments.didomi.DidomiFragment
import com.telnoto.marca.purchases.PurchaseManager
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData
import com.ue.projects.framework.ueregistro.UERegistroManager
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import java.util.Date
import kotlin.math.abs

class DidomiUtils {

    /**
     * Callbacks for showDidomiConsentRequired: onShowed fires when the consent fragment is about
     * to be added, and onCompleted fires when no consent screen is needed or when a listener
     * removes the fragment after the notice is dismissed.
     */
    interface DidomiInterface {
        fun onShowed()
        fun onCompleted()
    }

    companion object {
        const val TAG = "DidomiUtils"
        private const val FREE_PERIOD_DAYS = 0
        /**
         * PersistentData key for the last known result of haveConsentDisabled, read back while the
         * SDK is not ready.
         */
        private const val HAVE_CONSENT_DISABLE = "HaveConsentDisable"
        private const val DIDOMI_VPPA_VENDOR = "c:marcausa-KqQYy9f6"
        private const val DIDOMI_VPPA_PURPOSE = "share_videos_third"

        /**
         * Implemented by callers of init so that tracker setup runs only after the consent state
         * is known, and again after every consent change.
         */
        interface AnalyticListener {
            fun initAnalytic()
        }

        /**
         * Returns true only when both the VPPA vendor and the VPPA purpose are in the enabled
         * consent sets; before the SDK is ready it always returns false.
         */
        fun isVPPAConsent(): Boolean {
            if (Didomi.getInstance().isReady) {
                val userStatus = Didomi.getInstance().userStatus
                val vendorIsEnabled =
                    userStatus.vendors.consent.enabled.contains(DIDOMI_VPPA_VENDOR)
                val purposeIsEnabled =
                    userStatus.purposes.consent.enabled.contains(DIDOMI_VPPA_PURPOSE)
                return vendorIsEnabled && purposeIsEnabled
            }

            return false
        }

        /**
         * Grants the VPPA vendor and purpose while keeping every other choice the user made.
         * Nothing happens if the SDK is not ready.
         */
        fun acceptVPPAConsent() {
            if (Didomi.getInstance().isReady) {
                val userStatus = Didomi.getInstance().userStatus
                val enabledVendors = userStatus.vendors.consent.enabled
                val enabledPurposes = userStatus.purposes.consent.enabled
                // The SDK sets are copied into new mutable sets, so the user status is only
                // changed through the setUserStatus call below.
                var forceEnabledVendors = mutableSetOf<String>()
                var forceEnabledPurposes = mutableSetOf<String>()

                forceEnabledVendors.addAll(enabledVendors)
                forceEnabledVendors.add(DIDOMI_VPPA_VENDOR)
                forceEnabledPurposes.addAll(enabledPurposes)
                forceEnabledPurposes.add(DIDOMI_VPPA_PURPOSE)

                val disabledVendors = userStatus.vendors.consent.disabled
                val disabledPurposes = userStatus.purposes.consent.disabled
                var forceDisabledVendors = mutableSetOf<String>()
                var forceDisabledPurposes = mutableSetOf<String>()

                forceDisabledVendors.addAll(disabledVendors)
                // The ids are removed from the disabled copies so that they do not appear as both
                // enabled and disabled in the status sent back.
                forceDisabledVendors.remove(DIDOMI_VPPA_VENDOR)
                forceDisabledPurposes.addAll(disabledPurposes)
                forceDisabledPurposes.remove(DIDOMI_VPPA_PURPOSE)

                // Enabled and disabled sets for purposes and vendors are passed in this positional
                // order; the other four parameters are passed as null.
                Didomi.getInstance().setUserStatus(
                    forceEnabledPurposes,
                    forceDisabledPurposes,
                    null,
                    null,
                    forceEnabledVendors,
                    forceDisabledVendors,
                    null,
                    null
                )
            }
        }

        fun init(application: Application, listener: AnalyticListener) {
            // Initialization runs only once and only after UEMaster is ready. In every other case
            // the analytics callback runs at once, so callers can always rely on initAnalytic
            // being called.
            if (!Didomi.getInstance().isInitialized && UEMaster.isInitialized()) {
                try {
                    val noticeId = "YOUR_DIDOMI_API_KEY"
                    val language =
                        LanguageHelper.getLanguage(application.applicationContext)

                    // Both string values are passed to DidomiInitializeParameters by position, so
                    // their order in the constructor call below is what counts. Users that
                    // GeoUtils places in the USA get the second value.
                    var ipCountry = "YOUR_DIDOMI_NOTICE_ID";
                    if(GeoUtils.isUSA(application.applicationContext)){
                        ipCountry =  "YOUR_DIDOMI_US_NOTICE_ID"
                    }

                    // Set parameters
                    val parameters = DidomiInitializeParameters(
                        noticeId,
                        null,
                        null,
                        null,
                        false,
                        language,
                        ipCountry
                    )

                    Didomi.getInstance().initialize(application, parameters)

                    // Work that needs user status waits for onReady, because reading consent
                    // before then is not possible.
                    Didomi.getInstance().onReady {
                        // Call all analytics trough the interface
                        listener.initAnalytic()

                        // This listener is added once per successful init. Each consent change
                        // first stores the new vendor flags, then runs the analytics setup again
                        // so that trackers read the updated values.
                        Didomi.getInstance().addEventListener(object : EventListener() {
                            override fun consentChanged(event: ConsentChangedEvent) {
                                updateAnalyticsConsent(application)
                                // Call all analytics trough the interface
                                listener.initAnalytic()
                            }
                        })
                    }
                } catch (e: Exception) {
                    // If initialization throws, the error is only logged and initAnalytic is not
                    // called from this method.
                    Log.e("App", "Error while initializing the Didomi SDK", e)
                }
            } else {
                listener.initAnalytic()
            }
        }

        /**
         * Writes one "1" or "0" string per tracked vendor id into PersistentData; for example, if
         * vendor 77 is enabled and 758 is not, VendorConsent77 becomes "1" and VendorConsent758
         * becomes "0". Does nothing until the SDK is ready, and any exception is logged instead of
         * thrown.
         */
        internal fun updateAnalyticsConsent(context: Context) {
            try {
                if (Didomi.getInstance().isReady) {
                    val didomiAnalyticsEnabled =
                        Didomi.getInstance().userStatus.vendors.consent.enabled
                    val vendorConsent_77 = didomiAnalyticsEnabled.contains("77").let {
                        if (it) "1" else "0"
                    }

                    // --> Comscore
                    PersistentData.setString(context, "VendorConsent77", vendorConsent_77)
                    val comScoreClient = UETrackingManager.getInstance().comscoreTracker
                    // Unlike the other vendors, Comscore is also told about the change straight
                    // away, if its tracker exists.
                    comScoreClient?.updateUserConsent(vendorConsent_77)

                    // --> Gfk
                    updateGfkConsent(didomiAnalyticsEnabled, context)

                    // --> NielsenSdk
                    updateNielSenConsent(didomiAnalyticsEnabled, context)

                    // --> Welredor
                    updateWelredorConsent(didomiAnalyticsEnabled, context)

                }
            } catch (e: Exception) {
                Log.e("App", "Error while initializing the Didomi SDK", e)
            }
        }

        /**
         * Stores only the flag for vendor 373; no tracker is started or stopped here.
         */
        private fun updateNielSenConsent(
            didomiAnalyticsEnabled: Set<String>,
            context: Context
        ) {
            val vendorConsent_373 = didomiAnalyticsEnabled.contains("373")
            PersistentData.setString(
                context,
                "VendorConsent373",
                vendorConsent_373.let { if (it) "1" else "0" })
        }

        /**
         * Stores only the flag for vendor 758; no tracker is started or stopped here.
         */
        private fun updateGfkConsent(
            didomiAnalyticsEnabled: Set<String>,
            context: Context
        ) {
            val vendorConsent_758 = didomiAnalyticsEnabled.contains("758")
            PersistentData.setString(
                context,
                "VendorConsent758",
                vendorConsent_758.let { if (it) "1" else "0" })
        }

        private fun updateWelredorConsent(
            didomiAnalyticsEnabled: Set<String>,
            context: Context
        ) {
            val vendorConsent_361 = didomiAnalyticsEnabled.contains("361")
            PersistentData.setString(
                context,
                "VendorConsent361",
                vendorConsent_361.let { if (it) "1" else "0" })

            // Welredor is started only when consent is given and it is not running, and closed
            // only when it is running and consent is gone. The other two cases leave it unchanged.
            val welredor = WelredorTracker.getInstance().welredor
            if (welredor == null && vendorConsent_361) {
                WelredorTracker.getInstance().initWelredor(context)
            } else if (welredor != null && !vendorConsent_361) {
                WelredorTracker.getInstance().close()
            }
        }

        /**
         * Queued with onReady, so calling this before the SDK is ready opens the preferences once
         * it becomes ready.
         */
        fun showPreferences(activity: AppCompatActivity) {
            Didomi.getInstance().onReady {
                Didomi.getInstance().showPreferences(activity)
            }
        }

        /**
         * Refuses every purpose and vendor and then closes the notice; both steps wait for the SDK
         * to be ready.
         */
        fun disagreeToAllAndHideNotice() {
            Didomi.getInstance().onReady {
                Didomi.getInstance().setUserDisagreeToAll()
                Didomi.getInstance().hideNotice()
            }
        }

        /**
         * Check if consent is required by the Didomi providers
         */
        private fun isConsentRequiredByDidomi(): Boolean {
            return Didomi.getInstance().shouldUserStatusBeCollected()
        }

        /**
         * Check if any purpose or vendor consent is disabled
         */
        fun haveConsentDisabled(context: Context?): Boolean {
            // Show consent layer if HAVE_CONSENT_DISABLE, is defined by the previous session which has at least one of the setting disabled
            val defaultValue = PersistentData.getBool(context, HAVE_CONSENT_DISABLE, false)
            // While the SDK is ready, the answer is computed live and cached. Otherwise the cached
            // value from an earlier session is returned, or false if none was stored.
            if (Didomi.getInstance().isReady) {
                val purposes =
                    Didomi.getInstance().userStatus.purposes.consent.disabled.isNullOrEmpty()
                val vendors =
                    Didomi.getInstance().userStatus.vendors.consent.disabled.isNullOrEmpty()
                PersistentData.setBool(
                    context,
                    HAVE_CONSENT_DISABLE,
                    !purposes || !vendors
                )
                // True when at least one purpose or one vendor is disabled; for example, a single
                // disabled vendor with no disabled purposes gives true.
                return (!purposes || !vendors)
            }
            return defaultValue
        }

        /**
         * Users who paid to skip consent, through an in-app purchase or on the web, never see the
         * consent screen.
         */
        private fun isConsentPaid(context: Context): Boolean {
            return PurchaseManager.get(context).consentLess || UERegistroManager.getInstance()
                .isConsentLessWeb(context)
        }

        /**
         * Null context or paid consent always means no screen. Otherwise the screen is shown if
         * Didomi requires consent. If it does not, the screen is still shown for a non-premium
         * user outside the free period who has some consent disabled. For example, a non-premium
         * user registered long ago with one vendor refused gets the screen.
         */
        fun shouldConsentBeShowed(context: Context?): Boolean {
            return context != null && !isConsentPaid(context) &&
                    (
                            isConsentRequiredByDidomi() ||
                                    (
                                            !isPremium(context) &&
                                                    !isFreePeriod(context) &&
                                                    haveConsentDisabled(context)
                                            )
                            )
        }

        private fun isFreePeriod(context: Context): Boolean {
            return isInRegisterFreePeriod(
                context,
                UERegistroManager.getInstance().getTimeStampRegisterLocal(context)
            )
        }

        /**
         * A null timestamp means no free period. The sign of the timestamp selects the day count:
         * a non-negative value uses the remote daysAccessRegister setting, or FREE_PERIOD_DAYS
         * when that is missing, and a negative value always uses FREE_PERIOD_DAYS.
         */
        fun isInRegisterFreePeriod(context: Context?, registerDateTime: Long?): Boolean {
            if (registerDateTime != null) {
                val freePeriodDays = FREE_PERIOD_DAYS
                val daysAccessRegisterNull: Int?
                val daysAccessRegister: Int =
                    if (registerDateTime >= 0) {
                        daysAccessRegisterNull =
                            UEMaster.getMaster(context).getmConfig()?.ueDidomiConfig?.daysAccessRegister
                        daysAccessRegisterNull ?: freePeriodDays
                    } else {
                        freePeriodDays
                    }
                // Registered users keep access without the consent layer for daysAccessRegister days
                return daysAccessRegister > DateUtils.getDaysBetweenTime(
                    abs(registerDateTime),
                    Date().time
                )
            }
            return false
        }

        /**
         * Premium means an active in-app subscription or a premium web account.
         */
        fun isPremium(context: Context): Boolean {
            return PurchaseManager.get(context).isSubscribedMarcaPro || UERegistroManager.getInstance()
                .isPremiumWeb(context)
        }

        fun showDidomiConsentRequired(
            activity: AppCompatActivity,
            listener: DidomiInterface? = null,
            registerListener: Boolean,
            openScreenLock: Boolean = false,
            from: String
        ) {

            // When the fragment is already on screen nothing happens at all, and no listener is
            // registered either.
            if (!isDidomiFragmentShowing(activity)) {
                Didomi.getInstance().onReady {
                    if (shouldConsentBeShowed(activity)) {
                        listener?.onShowed()
                        showDidomiFragment(activity, openScreenLock, from)
                    } else {
                        // Paid users are switched to disagree-to-all so that the SDK holds an
                        // explicit choice even though no screen is shown.
                        if (isConsentPaid(activity)) {
                            Didomi.getInstance().setUserDisagreeToAll()
                        }
                        listener?.onCompleted()
                    }

                    // Each call with registerListener true adds one more listener to the SDK, and
                    // it is removed when the activity is destroyed.
                    if (registerListener) {
                        addEventListener(activity, listener)
                    }
                }
            }
        }

        private fun addEventListener(
            activity: AppCompatActivity,
            listener: DidomiInterface? = null
        ) {
            // A destroyed activity is skipped, because the listener is removed on ON_DESTROY,
            // which has already passed, so it would stay registered.
            if (activity.lifecycle.currentState == Lifecycle.State.DESTROYED) return
            val eventListener = object : EventListener() {
                // All four click events lead to hideNotice, so the decision to keep or remove the
                // consent fragment is made in one place.
                override fun noticeClickAgree(event: NoticeClickAgreeEvent) {
                    super.noticeClickAgree(event)
                    hideNotice(event = HideNoticeEvent())
                }

                override fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {
                    super.preferencesClickAgreeToAll(event)
                    hideNotice(event = HideNoticeEvent())
                }

                override fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {
                    super.preferencesClickDisagreeToAll(event)
                    hideNotice(event = HideNoticeEvent())
                }

                override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {
                    super.preferencesClickSaveChoices(event)
                    hideNotice(event = HideNoticeEvent())
                }

                override fun hideNotice(event: HideNoticeEvent) {
                    // The decision is repeated after the notice closes. If consent is still
                    // required, the fragment is added again with the screen lock and "menu" as
                    // origin; otherwise an existing fragment is removed.
                    val showConsentLayer = shouldConsentBeShowed(activity)
                    if (showConsentLayer) {
                        if (activity.supportFragmentManager.findFragmentByTag("DidomiFragment") == null) {
                            showDidomiFragment(activity, openScreenLock = true, "menu")
                        }
                    } else {
                        val fragment =
                            activity.supportFragmentManager.findFragmentByTag("DidomiFragment")
                        val transaction = activity.supportFragmentManager.beginTransaction()
                        if (fragment != null) {
                            transaction.remove(fragment)
                            transaction.commitAllowingStateLoss()
                            // onCompleted fires only when a fragment was actually removed, not
                            // when the consent check passes with no fragment present.
                            listener?.onCompleted()
                        }
                    }
                }
            }
            Didomi.getInstance().addEventListener(eventListener)
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        Didomi.getInstance().removeEventListener(eventListener)
                        source.lifecycle.removeObserver(this)
                    }
                }
            })
        }

        /**
         * The tag "DidomiFragment" used here must match the lookups in isDidomiFragmentShowing and
         * hideNotice, otherwise duplicates could be added or the fragment would never be removed.
         */
        fun showDidomiFragment(
            activity: AppCompatActivity,
            openScreenLock: Boolean = false,
            from: String
        ) {

            if (!isDidomiFragmentShowing(activity)) {
                try {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    // commitAllowingStateLoss lets this run from SDK callbacks even after the
                    // activity has saved its state.
                    transaction.add(
                        R.id.ex_drawer_layout,
                        DidomiFragment.newInstance(openScreenLock, from),
                        "DidomiFragment"

                    ).commitAllowingStateLoss()

                    // In the main container the side menu is closed and locked while the consent
                    // fragment is on screen.
                    if (activity is MainContainerActivity) {
                        activity.menuFragment?.closeAndLock()
                    }
                } catch (e: Exception) {
                    // A failure only writes a debug log, so the caller gets no signal that the
                    // fragment was not shown.
                    Log.d("DidomiUtils", "Error show consent")
                }
            }
        }

        private fun isDidomiFragmentShowing(activity: AppCompatActivity): Boolean {
            return activity.supportFragmentManager.findFragmentByTag("DidomiFragment") != null
        }
    }
}
