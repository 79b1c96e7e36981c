/*
 * Connects the SDK to a separately loaded plugin object that is typed only as Any. Every call into
 * that object goes through Java reflection, and the plugin's calls back arrive through dynamic
 * proxies built from interface classes looked up by name. Construction subscribes to configuration
 * changes and installs a log and event callback. It then starts the plugin's initialization at
 * once, unless the config manager says to wait, in which case onReady forwards the configuration
 * and starts it. Classic units that must wait are queued and fetched once
 * onThirdPartyInitialization reports an outcome; configuration failure also reaches it, with
 * false. webViewManagers routes plugin events back to the right web view, from
 * setTBLDemandAdLoadedListener until removeUnit.
 */
package com.cyratra.android.plugins.meta

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebView
import com.cyratra.android.R
import com.cyratra.android.TBLClassicUnit
import com.cyratra.android.Taboola
import com.cyratra.android.global_components.TBLOnReadyListener
import com.cyratra.android.global_components.configuration.TBLConfigManager
import com.cyratra.android.global_components.network.requests.kusto.TBLGlobalMessageKustoReport
import com.cyratra.android.plugins.meta.events.TBLDemandSupplyFeatureHandler
import com.cyratra.android.tblweb.TBLWebViewManager
import com.cyratra.android.utils.TBLExceptionUtils
import com.cyratra.android.utils.TBLLogger
import org.json.JSONObject
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * NoSuchMethodException comes from cacheReflectionMethods when the plugin's class lacks any
 * looked-up method, and then no instance is created.
 */
class TBLMetaPlugin @Throws(NoSuchMethodException::class)
/**
 * Because the plugin is typed Any, every call on it is resolved against its runtime class.
 */
internal constructor(private val taboolaMetaPlugin: Any,
                     private val applicationContext: Context,
                     tblConfigManager: TBLConfigManager) : TBLDemandInitCallback, TBLOnReadyListener {

    /**
     * Kept so that onReady and onError can unsubscribe and read the configuration later.
     */
    private val configManager: TBLConfigManager
    /**
     * These units have their fetchContent held back until initialization reports an outcome. The
     * concurrent queue lets units be added and drained without a lock.
     */
    private val blockedClassicUnitFetchCalls: ConcurrentLinkedQueue<TBLClassicUnit>
    /**
     * Null means no outcome yet, then true or false. Volatile makes the value written in
     * onThirdPartyInitialization visible to readers on other threads.
     */
    @Volatile
    private var didMetaInitializeSuccessfully: Boolean? = null
    /**
     * Set only when the constructor starts initialization; onReady checks it so initialization is
     * not started twice.
     */
    private var didStartMetaInitialization: Boolean = false

    /**
     * Keyed by the same int that is handed to the plugin, so plugin events that name a view by
     * that int can find its manager.
     */
    private val webViewManagers = ConcurrentHashMap<Int, TBLWebViewManager>()
    private val supplyFeatureHandler: TBLDemandSupplyFeatureHandler = TBLDemandSupplyFeatureHandler()

    // Cached reflection methods
    private var didAudienceNetworkInitializeMethod: Method? = null
    /**
     * Each cached Method stays null until cacheReflectionMethods runs. The wrappers use safe calls
     * and fall back to defaults while the Method is null.
     */
    private var setAudienceNetworkApplicationIdMethod: Method? = null
    private var getAudienceNetworkBiddingTokenMethod: Method? = null
    private var getAudienceNetworkApplicationIdMethod: Method? = null
    private var enableThirdPartyDemandDebugModeMethod: Method? = null
    private var isThirdPartyDemandDebugModeEnabledMethod: Method? = null
    private var getThirdPartyDemandDebugParametersMethod: Method? = null
    private var getThirdPartyDemandRtbMatchMethod: Method? = null
    private var getThirdPartyDemandRtbTagMethod: Method? = null
    private var removeUnitMethod: Method? = null
    private var loadAudienceNetworkAdMethod: Method? = null
    private var onConfigReceivedMethod: Method? = null
    private var isThirdPartyEnabledForPlacementMethod: Method? = null
    private var createWrapContentLayoutParamsBasedOnParentViewMethod: Method? = null
    /**
     * Unlike the others, this one is filled in by setupEventsAndLogCallbacks rather than
     * cacheReflectionMethods.
     */
    private var setTBLMetaPluginCallbackMethod: Method? = null

    /**
     * The order matters: the config subscription comes first, and the callback is installed before
     * initialization so the plugin's logs and events during initialization are forwarded.
     */
    init {
        this.configManager = tblConfigManager
        this.blockedClassicUnitFetchCalls = ConcurrentLinkedQueue()

        // Registers this object as the TBLOnReadyListener; onReady and onError each remove the
        // registration again.
        tblConfigManager.subscribeToConfigurationChanges(this)

        // Set up plugin callback BEFORE initializing
        setupEventsAndLogCallbacks()

        // Initialization starts here only when no configuration wait is needed. It runs before
        // cacheReflectionMethods, so any wrapper reached during it finds null Methods and returns
        // its default.
        if (!tblConfigManager.shouldWaitForConfiguration()) {
            didStartMetaInitialization = true
            initAudienceNetwork(applicationContext)
        }

        // Cache Reflection methods
        cacheReflectionMethods()
    }
    
    /**
     * getMethod finds only public methods, inherited ones included. Int::class.java is the
     * primitive int type, so the plugin's parameter must be a primitive int to match.
     */
    @Throws(NoSuchMethodException::class)
    private fun cacheReflectionMethods() {
        didAudienceNetworkInitializeMethod = taboolaMetaPlugin.javaClass.getMethod("didAudienceNetworkInitialize")
        setAudienceNetworkApplicationIdMethod = taboolaMetaPlugin.javaClass.getMethod("setAudienceNetworkApplicationId", String::class.java)
        getAudienceNetworkBiddingTokenMethod = taboolaMetaPlugin.javaClass.getMethod("getAudienceNetworkBiddingToken", Context::class.java)
        getAudienceNetworkApplicationIdMethod = taboolaMetaPlugin.javaClass.getMethod("getAudienceNetworkApplicationId")
        enableThirdPartyDemandDebugModeMethod = taboolaMetaPlugin.javaClass.getMethod("enableThirdPartyDemandDebugMode")
        isThirdPartyDemandDebugModeEnabledMethod = taboolaMetaPlugin.javaClass.getMethod("isThirdPartyDemandDebugModeEnabled")
        getThirdPartyDemandDebugParametersMethod = taboolaMetaPlugin.javaClass.getMethod("getThirdPartyDemandDebugParameters", String::class.java)
        getThirdPartyDemandRtbMatchMethod = taboolaMetaPlugin.javaClass.getMethod("getThirdPartyDemandRtbMatchKey")
        getThirdPartyDemandRtbTagMethod = taboolaMetaPlugin.javaClass.getMethod("getThirdPartyDemandRtbTagKey", String::class.java)
        removeUnitMethod = taboolaMetaPlugin.javaClass.getMethod("removeUnitFromDemandManager", Int::class.java)
        loadAudienceNetworkAdMethod = taboolaMetaPlugin.javaClass.getMethod("loadBannerAd", WebView::class.java, String::class.java, String::class.java)
        onConfigReceivedMethod = taboolaMetaPlugin.javaClass.getMethod("onConfigReceived", JSONObject::class.java)
        isThirdPartyEnabledForPlacementMethod = taboolaMetaPlugin.javaClass.getMethod("isThirdPartyEnabledForPlacement", String::class.java)
        createWrapContentLayoutParamsBasedOnParentViewMethod = taboolaMetaPlugin.javaClass.getMethod("createWrapContentLayoutParamsBasedOnParentView", ViewParent::class.java)
    }

    /**
     * Any failure here, such as the interface class or setter not being found, is logged and not
     * rethrown, so construction goes on without the callback.
     */
    private fun setupEventsAndLogCallbacks() {
        try {
            // Get the TaboolaMetaPluginCallback interface class via reflection
            val callbackClass = Class.forName("com.cyratra.taboola_meta.TaboolaMetaPluginCallback")
            
            // Create a dynamic proxy implementation using reflection
            val callbackImpl = Proxy.newProxyInstance(
                callbackClass.classLoader,
                arrayOf(callbackClass),
                { proxy, method, args ->
                    when (method.name) {
                        "sendLog" -> {
                            // A missing or non-String tag falls back to TAG, and a missing level
                            // falls back to VERBOSE.
                            val tag = args?.getOrNull(0) as? String ?: TAG
                            val level = args?.getOrNull(1) as? String ?: "VERBOSE"
                            val message = args?.getOrNull(2) as? String

                            // Null or blank messages are dropped. Any level outside the five
                            // listed is logged as verbose, so "TRACE" would go to TBLLogger.v.
                            message?.takeIf { it.isNotBlank() }?.let {
                                when (level) {
                                    "VERBOSE" -> TBLLogger.v(tag, it)
                                    "DEBUG" -> TBLLogger.d(tag, it)
                                    "INFO" -> TBLLogger.i(tag, it)
                                    "WARN" -> TBLLogger.w(tag, it)
                                    "ERROR" -> TBLLogger.e(tag, it)
                                    else -> TBLLogger.v(tag, it)
                                }
                                // The let then yields Unit, or null when the message was dropped.
                                // Either value goes back to the proxy for this method.
                                Unit
                            }
                        }
                        "sendSupplyFeatureEvent" -> {
                            // A missing hash code becomes -1, which is then looked up like any
                            // other key.
                            val viewHashCode = args?.getOrNull(0) as? Int ?: -1
                            val title = args?.getOrNull(1) as? String ?: ""
                            val description = args?.getOrNull(2) as? String
                            val imageUrl = args?.getOrNull(3) as? String
                            // The arguments map by position: the second becomes eventType, the
                            // third value and the fourth message.
                            sendSupplyFeatureEvent(viewHashCode, title, description, imageUrl)
                            null
                        }
                        "sendKustoEvent" -> {
                            val message = args?.getOrNull(0) as? String
                            // A null message is sent as an empty string rather than skipped.
                            sendKustoEvent(message ?: "")
                            null
                        }
                        else -> null
                    }
                }
            )

            // Cache and set the callback on the plugin instance
            setTBLMetaPluginCallbackMethod = taboolaMetaPlugin.javaClass.getMethod(
                "setTBLMetaPluginCallback", 
                callbackClass
            )
            // The plugin receives the proxy, and from then on its sendLog, sendSupplyFeatureEvent
            // and sendKustoEvent calls land in the handler above.
            setTBLMetaPluginCallbackMethod?.invoke(taboolaMetaPlugin, callbackImpl)
        } catch (e: Exception) {
            TBLLogger.e(TAG, "Failed to setup plugin callback: ${TBLExceptionUtils.getErrorMessage(e)}")
        }
    }

    /**
     * Send Kusto event
     */
    private fun sendKustoEvent(message: String) {
        // Wraps the text in TBLGlobalMessageKustoReport. The safe calls skip the send without
        // logging when the network manager or its handler is null.
        try {
            val impl = Taboola.getTBLImpl()
            impl.networkManager?.kustoHandler?.sendEventToKusto(TBLGlobalMessageKustoReport(message), null)
        } catch (e: Exception) {
            TBLLogger.e(TAG, "Failed to send Kusto event: ${TBLExceptionUtils.getErrorMessage(e)}")
        }
    }

    /**
     * Send supply feature event
     */
    private fun sendSupplyFeatureEvent(webViewHashCode: Int, eventType: String, value: String?, message: String?) {
        try {
            // When no manager is registered for the hash code, whether never added or already
            // removed by removeUnit, only a debug line is logged.
            webViewManagers[webViewHashCode]?.let { tblWebViewManager ->
                supplyFeatureHandler.sendSupplyFeatureEvent(
                    tblWebViewManager, eventType, value, message
                )
            } ?: TBLLogger.d(TAG, "TBLWebViewManager not found for webViewHashCode: $webViewHashCode")
        } catch (e: Exception) {
            TBLLogger.e(TAG, "Failed to send supply feature event: ${TBLExceptionUtils.getErrorMessage(e)}")
        }
    }

    /**
     * Initialize the Meta's Audience Network SDK
     */
    private fun initAudienceNetwork(context: Context) {
        try {
            // The outcome comes back through this proxy's onThirdPartyInitialization.
            val callbackClass = Class.forName("com.cyratra.taboola_meta.TaboolaMetaDemandInitCallback")
            
            // Create a dynamic proxy implementation using reflection
            val callbackImpl = Proxy.newProxyInstance(
                callbackClass.classLoader,
                arrayOf(callbackClass),
                { proxy, method, args ->
                    when (method.name) {
                        "onThirdPartyInitialization" -> {
                            // A missing or non-Boolean argument counts as a failed initialization.
                            val didInitialize = args?.getOrNull(0) as? Boolean ?: false
                            onThirdPartyInitialization(didInitialize)
                        }
                        else -> null
                    }
                }
            )

            // Looked up on each call rather than cached, since the constructor can call this
            // before cacheReflectionMethods has run.
            taboolaMetaPlugin.javaClass.getMethod(
                "initAudienceNetwork", 
                Context::class.java,
                callbackClass,
                String::class.java
            ).invoke(taboolaMetaPlugin, context, callbackImpl, "4.0.26")
        } catch (e: Exception) {
            // The failure is only logged; nothing in this catch calls onThirdPartyInitialization.
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
    }


    /**
     * Set Meta's Audience Network application ID
     */
    fun setAudienceNetworkApplicationId(audienceNetworkApplicationId: String) {
        try {
            // With a null Method the safe call does nothing and no error is logged.
            setAudienceNetworkApplicationIdMethod?.invoke(taboolaMetaPlugin, audienceNetworkApplicationId)
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
    }

    /**
     * Get Meta's Audience Network application ID
     */
    fun getAudienceNetworkApplicationId(): String {
        try {
            // A null Method or a non-String result makes the cast throw. The catch logs it and the
            // method falls through to return "".
            return getAudienceNetworkApplicationIdMethod?.invoke(taboolaMetaPlugin) as String
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
        return ""
    }

    /**
     * Get Meta's Audience Network bidding token
     */
    fun getAudienceNetworkBiddingToken(context: Context): String {
        try {
            return getAudienceNetworkBiddingTokenMethod?.invoke(taboolaMetaPlugin, context) as String
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
        // Same fallback as getAudienceNetworkApplicationId: any failure yields "".
        return ""
    }

    /**
     * Sets the TBLDemandAdLoadedCallback.
     */
    fun setTBLDemandAdLoadedListener(
        webViewHashCode: Int,
        tblDemandViewCallback: TBLDemandViewCallback,
        tblWebViewManager: TBLWebViewManager
    ) {
        // Stored before the reflective registration, so the mapping stays until removeUnit even if
        // registration fails.
        webViewManagers.put(webViewHashCode, tblWebViewManager)
        try {
            val callbackClass = Class.forName("com.cyratra.taboola_meta.TaboolaMetaDemandAdLoadedCallback")

            // The plugin's ad events for this web view are handed on to the caller's callback.
            val callbackImpl = Proxy.newProxyInstance(
                callbackClass.classLoader,
                arrayOf(callbackClass),
                { proxy, method, args ->
                    setTBLDemandAdLoadedListenerHandler(tblDemandViewCallback, proxy, method, args)
                }
            )

            taboolaMetaPlugin.javaClass.getMethod(
                "setTBLDemandAdLoadedListener",
                Int::class.java,
                callbackClass
            ).invoke(taboolaMetaPlugin, webViewHashCode, callbackImpl)
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
    }

    /**
     * Translates proxy calls into TBLDemandViewCallback calls. Null or non-String text arguments
     * become "", the view may be null, and unknown method names return null.
     */
    private fun setTBLDemandAdLoadedListenerHandler(
        tblDemandViewCallback: TBLDemandViewCallback,
        proxy: Any,
        method: Method,
        args: Array<out Any?>?
    ): Any? {
        return when (method.name) {
            "onAdLoadedFailure" -> {
                val errorMessage = args?.getOrNull(0) as? String
                tblDemandViewCallback.onAdLoadedFailure(errorMessage ?: "")
            }
            "onAdLoadedSuccessfully" -> {
                val view = args?.getOrNull(0) as? View
                tblDemandViewCallback.onAdLoadedSuccessfully(view)
            }
            "onThirdPartyDemandLostAuction" -> {
                tblDemandViewCallback.onThirdPartyDemandLostAuction()
            }
            "onAdClicked" -> {
                val clickUrl = args?.getOrNull(0) as? String
                tblDemandViewCallback.onAdClicked(clickUrl ?: "")
            }
            "onAdVisible" -> {
                tblDemandViewCallback.onAdVisible()
            }
            else -> null
        }
    }

    /**
     * Enables third party demand debug mode.
     */
    fun enableThirdPartyDemandDebugMode() {
        try {
            enableThirdPartyDemandDebugModeMethod?.invoke(taboolaMetaPlugin)
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
    }

    /**
     * Checks if third party demand debug mode is enabled.
     */
    fun isThirdPartyDemandDebugModeEnabled(): Boolean {
        try {
            // A null Method or a non-Boolean result makes the cast throw, which is caught so the
            // method returns false.
            return isThirdPartyDemandDebugModeEnabledMethod?.invoke(taboolaMetaPlugin) as Boolean
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
        return false
    }

    /**
     * Checks if third party demand is initialized.
     */
    fun isThirdPartyDemandInitialized(): Boolean {
        // A null value, meaning no outcome yet, also gives false.
        return didMetaInitializeSuccessfully == true
    }

    /**
     * Gets the third demand debug parameters.
     */
    fun getThirdPartyDemandDebugParameters(publisherName: String): HashMap<String, String> {
        try {
            val result = getThirdPartyDemandDebugParametersMethod?.invoke(taboolaMetaPlugin, publisherName)
            // A null or non-HashMap result gives an empty map. The cast does not check that keys
            // and values are Strings.
            if (result is HashMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                return result as HashMap<String, String>
            }
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
        return HashMap()
    }

    /**
     * Gets the third demand rtb match key.
     */
    fun getThirdPartyDemandRtbMatchKey(): HashMap<String, String> {
        try {
            // Same shape as getThirdPartyDemandDebugParameters, but takes no argument.
            val result = getThirdPartyDemandRtbMatchMethod?.invoke(taboolaMetaPlugin)
            if (result is HashMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                return result as HashMap<String, String>
            }
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
        return HashMap()
    }

    /**
     * Gets the third demand rtb tag key.
     */
    fun getThirdPartyDemandRtbTagKey(publisherName: String): HashMap<String, String> {
        try {
            // Same fallback to an empty map as the other map getters.
            val result = getThirdPartyDemandRtbTagMethod?.invoke(taboolaMetaPlugin, publisherName)
            if (result is HashMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                return result as HashMap<String, String>
            }
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
        return HashMap()
    }

    /**
     * Remove unit from third party demand.
     */
    fun removeUnit(webViewHashCode: Int) {
        try {
            // The plugin is told first; the finally then removes the local mapping even if that
            // call throws.
            removeUnitMethod?.invoke(taboolaMetaPlugin, webViewHashCode)
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        } finally {
            webViewManagers.remove(webViewHashCode)
        }
    }

    /**
     * Checks if the third-party is enabled for the given major sdk version.
     */
    fun isThirdPartyDemandEnabledForPlacement(majorSdkVersion: String): Boolean {
        try {
            // Any failure, including a null Method, yields false.
            return isThirdPartyEnabledForPlacementMethod?.invoke(taboolaMetaPlugin, majorSdkVersion) as Boolean
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
        return false
    }

    /**
     * Loads Meta's Audience Network ad banner.
     */
    fun loadAudienceNetworkAd(tblWebView: WebView,
                              thirdPartyDemandResponseParameters: String,
                              placementId: String) {
        try {
            // Results are not returned here; they come back through the listener installed by
            // setTBLDemandAdLoadedListener for this web view.
            loadAudienceNetworkAdMethod?.invoke(taboolaMetaPlugin, tblWebView, thirdPartyDemandResponseParameters, placementId)
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
    }

    /**
     * Checks only direct children and returns the first one with id R.id.metaContainer.
     */
    private fun getMetaContainerInLayout(tblClassicUnit: TBLClassicUnit): View? {
        for (index in 0 until tblClassicUnit.childCount) {
            val child = tblClassicUnit.getChildAt(index)
            if (child.id == R.id.metaContainer) {
                return child
            }
        }
        return null
    }

    /**
     * Does nothing when the unit has no such child.
     */
    fun removeMetaLayout(tblClassicUnit: TBLClassicUnit) {
        getMetaContainerInLayout(tblClassicUnit)?.let {
            tblClassicUnit.removeView(it)
        }
    }

    /**
     * Duplicates are not filtered, so a unit added twice fetches twice. A unit added after the
     * outcome waits for another onThirdPartyInitialization call.
     */
    fun addUnitFetchRequest(tblClassicUnit: TBLClassicUnit) {
        blockedClassicUnitFetchCalls.add(tblClassicUnit)
    }

    /**
     * Creates a Layout Param that is wrap content based on the parent view
     */
    fun createWrapContentLayoutParamsBasedOnParentView(parentView: ViewParent?): ViewGroup.LayoutParams {
        try {
            // On failure the fallback is full parent width with content height.
            return createWrapContentLayoutParamsBasedOnParentViewMethod?.invoke(taboolaMetaPlugin, parentView) as ViewGroup.LayoutParams
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Every queued unit is fetched whatever the outcome. With three units queued and didInitialize
     * false, the flag becomes false and all three call fetchContent.
     */
    override fun onThirdPartyInitialization(didInitialize: Boolean) {
        didMetaInitializeSuccessfully = didInitialize

        // Copying and clearing before the loop means units that fetchContent adds again stay
        // queued for a later outcome instead of joining this pass.
        val blockedClassicUnitFetchCallsCopy = blockedClassicUnitFetchCalls.toList()
        blockedClassicUnitFetchCalls.clear()

        for (tblClassicUnit in blockedClassicUnitFetchCallsCopy) {
            tblClassicUnit.fetchContent()
        }
    }

    override fun onReady() {
        // Unsubscribing first makes this a one-time handler.
        configManager.unsubscribeFromConfigurationChanges(this)
        try {
            // The configuration is passed as is; the reflective call only succeeds if it is a
            // JSONObject or null.
            onConfigReceivedMethod?.invoke(taboolaMetaPlugin, configManager.configuration)
        } catch (e: Exception) {
            TBLLogger.e(TAG, TBLExceptionUtils.getErrorMessage(e))
        }
        // This starts initialization only when the constructor did not already start it.
        if (!didStartMetaInitialization) {
            initAudienceNetwork(applicationContext)
        }
    }

    /**
     * A configuration failure is reported as a failed initialization, so queued units still get
     * fetched.
     */
    override fun onError(error: String?) {
        configManager.unsubscribeFromConfigurationChanges(this)
        onThirdPartyInitialization(false)
    }

    /**
     * TAG is the tag for every log line in this class and the default tag for forwarded plugin
     * logs.
     */
    companion object {
        @JvmStatic
        val TAG: String = Companion::class.java.simpleName
    }
}
