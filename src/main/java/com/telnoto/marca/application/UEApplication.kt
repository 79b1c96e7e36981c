/*
 * Wires the app's networking, image loading and services into the framework singletons when the
 * core starts. initCore gives the core, menu, sports and registration managers Volley-based
 * request adapters, UEImageLoader-based image loaders and mobile-services checks. It also sets the
 * video interactor, a process lifecycle observer, the Firebase tracker and the parser rule
 * downloads. Every network adapter goes through stringListener or jsonListener, so errors arrive
 * as response body text. initMaster wraps the caller's listener so that initDependsOnMaster runs
 * when the master is ready, starting the sports manager and the consent helper, whose callback
 * runs the tracker check again.
 */
package com.telnoto.marca.application

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.telnoto.marca.activities.DailymotionFullscreenActivity
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.activities.PurchaseActivity
import com.telnoto.marca.analitica.MCFirebaseTracker
import com.telnoto.marca.data.database.favoritos.DatabaseNoticias
import com.telnoto.marca.data.services.UserPreferencesUtils
import com.telnoto.marca.holders.paywall.OfferItemViewHolder
import com.telnoto.marca.interfaces.ImageListener
import com.telnoto.marca.purchases.PurchaseManager
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.AppLifecycleObserver
import com.telnoto.marca.utils.DefaultImageViewLoader
import com.telnoto.marca.utils.DidomiUtils
import com.telnoto.marca.utils.FirebaseEventVisits
import com.telnoto.marca.utils.MobileServicesUtils
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.ueanalitica.firebase.UEFirebaseTracker
import com.ue.projects.framework.ueanalitica.interfaces.UETrackerListener
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag
import com.ue.projects.framework.ueconnectivity.UECookiesManager
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyJSONObjectConnectionListener
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import com.ue.projects.framework.uecoreeditorial.datatype.master.Edition
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionDataInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.ImageLoaderInterface
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.listeners.AnalyticsListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.RequestListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.ResultListener
import com.ue.projects.framework.uemenu.UEMenuManager
import com.ue.projects.framework.uemenu.conectivity.MobileServiceInterface
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.conectividad.BaseRequest
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseJSONInterface
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseStringInterface
import com.ue.projects.framework.ueregistro.conectividad.interfaces.SubscriptionInterface
import com.ue.projects.framework.ueregistro.listener.OnChangeRegistroStatus
import com.ue.projects.framework.ueregistro.listener.OnImageLoaded
import com.ue.projects.framework.videos.utils.UtilsKaltura
import org.json.JSONObject
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionDataInterface as RegistroConnectionDataInterface
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ImageLoaderInterface as RegistroImageLoaderInterface

/**
 * Application of the app: registers the app's connections, image loader and mobile services in the
 * framework managers, the trackers, the visit counter, the videos interactor and the parser rules.
 */
class UEApplication : UECoreApplication() {

    /**
     * A getter, so each use asks VolleyConnection.getInstance for the shared connection.
     */
    private val volley get() = VolleyConnection.getInstance(this)

    override fun getUrlMaster(): String {
        val debugUrl = PreferenceManager.getDefaultSharedPreferences(this).getString(MASTER_URL_DEBUG, null)
        // A non-empty debug URL saved under MASTER_URL_DEBUG replaces URL_MASTER; a missing or
        // empty preference keeps URL_MASTER.
        return if (debugUrl.isNullOrEmpty()) URL_MASTER else debugUrl
    }

    override fun initCore() {
        // Runs first in initCore, ahead of every manager registration.
        MobileServicesUtils.init(this)
        UECoreManager.getInstance().addConnectionDataInterface(object : ConnectionDataInterface {
            // The core's callbacks are optional: a null connectionsInterface still sends the
            // request and drops the answer.
            override fun getStringRequest(url: String?, utf8: Boolean, connectionsInterface: ConnectionsInterface?) =
                volley.createGetRequest(url, utf8, stringListener({ connectionsInterface?.onSuccess(it) }, { connectionsInterface?.onError(it) }))

            // Headers are copied into a mutable map for createGetRequest, and UTF-8 is always
            // requested.
            override fun getStringRequestWithHeaders(url: String?, headers: Map<String, String>?, connectionsInterface: ConnectionsInterface?) =
                volley.createGetRequest(url, true, headers?.toMutableMap(), stringListener({ connectionsInterface?.onSuccess(it) }, { connectionsInterface?.onError(it) }))

            override fun onUrlClicked(view: View?, url: String?, tag: Tag?) {
                // Only a view whose context is an Activity opens the URL; a null view or any other
                // context does nothing.
                val activity = view?.context as? Activity ?: return
                Utils.openFromUrl(activity, url, view)
            }
        })
        UECoreManager.getInstance().addImageLoaderInterface(object : ImageLoaderInterface {
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?, asyncLoad: AsyncLoadInterface?) =
                UEImageLoader.loadImage(context, url, imageView, imageListener(asyncLoad))

            override fun loadImage(context: Context?, url: String?, imageView: ImageView?) = UEImageLoader.loadImage(context, url, imageView)

            override fun loadImage(context: Context?, url: String?, imageView: ImageView?, width: Int, asyncLoad: AsyncLoadInterface?) =
                UEImageLoader.loadImage(context, url, imageView, width, imageListener(asyncLoad))

            // No listener here, so the result is not reported.
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?, width: Int) =
                UEImageLoader.loadImage(context, url, imageView, width, null)

            override fun loadImage(context: Context?, url: String?, imageView: ImageView?, width: Int, height: Int, asyncLoad: AsyncLoadInterface?) =
                UEImageLoader.loadImage(context, url, imageView, width, height, android.R.color.transparent, imageListener(asyncLoad))

            override fun loadImageWithPlaceHolder(context: Context?, url: String?, imageView: ImageView?, placeholderRes: Int, asyncLoad: AsyncLoadInterface?) {
                // The placeholder is shown before the load request starts.
                imageView?.setImageResource(placeholderRes)
                UEImageLoader.loadImage(context, url, imageView, imageListener(asyncLoad))
            }

            // Picasso's get() blocks until the image is downloaded and may throw IOException, so
            // this must run off the main thread. A null or empty URL returns null with no request.
            override fun getImage(url: String?) = if (url.isNullOrEmpty()) null else Picasso.get().load(url).get()
        })
        UECoreManager.getInstance().addMobileServiceInterface(object : MobileServiceInterface {
            // Each call checks availability again; nothing is cached.
            override fun isGoogleServices() = Utils.isGmsAvailable(this@UEApplication)
            override fun isHuaweiServices() = Utils.isHmsAvailable(this@UEApplication)
        })
        // The menu manager's image views use DefaultImageViewLoader, built with the application
        // context.
        UEMenuManager.getInstance().loadImageViewInterface = DefaultImageViewLoader(this)
        UEDeportivosManager.instance.addConnectionDataInterface(object : com.ue.projects.framework.ueeventosdeportivos.listeners.ConnectionDataInterface {
            // dontUseApi is ignored and UTF-8 is always used.
            override fun getStringRequest(url: String?, dontUseApi: Boolean, listener: RequestListener?) =
                volley.createGetRequest(url, true, stringListener({ listener?.onSuccess(it) }, { listener?.onError(it) }))

            override fun loadImage(url: String?, imageView: ImageView?, defaultImage: Int, listener: ResultListener?) {
                imageView?.setImageResource(defaultImage)
                // Sets the default image, then delegates to the overload without one.
                loadImage(url, imageView, listener)
            }

            override fun loadImage(url: String?, imageView: ImageView?, listener: ResultListener?) =
                UEImageLoader.loadImage(this@UEApplication, url, imageView, object : ImageListener {
                    // ImageListener's outcome becomes RESULT_OK or RESULT_FAIL for the same
                    // imageView.
                    override fun onSuccess() { listener?.onLoadFinished(imageView, ResultListener.LoadResult.RESULT_OK) }
                    override fun onError() { listener?.onLoadFinished(imageView, ResultListener.LoadResult.RESULT_FAIL) }
                })
        })
        UEDeportivosManager.instance.addAnalyticsInterface(object : AnalyticsListener {
            // Only the event name is tracked; key and value are dropped.
            override fun trackFabricEvent(event: String?, key: String?, value: String?) = StatsTracker.trackFabricEventName(this@UEApplication, event)
            // Agenda actions become a Firebase event named agenda, and log turns each entry into a
            // string parameter.
            override fun trackAgendaAction(context: Context?, data: HashMap<String, String>?) = log("agenda", data)
        })
        initRegistro()
        UEMaster.setVideosInteractor(object : UEMaster.UEVideosInteractor {
            override fun initKalturaUrls(edition: Edition?) {
                // The video CDN changes only when the edition has one, while the country code is
                // set even when it is null.
                edition?.urlVideoCms?.let { UtilsKaltura.setUrlVideoCdn(it) }
                UtilsKaltura.setCountryCode(edition?.countryCode)
            }

            override fun generateImagenURLPXKaltura(id: String?, width: Int, height: Int, timeStamp: String?): String =
                UtilsKaltura.generateImagenURLPXKaltura(id, width, height, timeStamp)

            // Both landscape overloads pass null for the second and fourth parameters.
            override fun generateImagenLandscapeURLKaltura(context: Context, id: String?): String =
                UtilsKaltura.generateImagenLanscapeURLKaltura(context, null, id, null)

            override fun generateImagenLandscapeURLKaltura(context: Context, id: String?, timeStamp: String?): String =
                UtilsKaltura.generateImagenLanscapeURLKaltura(context, null, id, timeStamp)

            override fun openExternalVideo(videoId: String?, provider: String?) {
                // Only the dailymotion provider opens a player; any other provider is ignored.
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context.
                if (provider == "dailymotion") startActivity(Intent(this@UEApplication, DailymotionFullscreenActivity::class.java)
                    .putExtra(DailymotionFullscreenActivity.ARG_VIDEO_ID, videoId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        })
        PurchaseManager.get(this)
        // The observer follows the whole process moving between foreground and background, not
        // single activities, and is given the visit counter.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(FirebaseEventVisits(this)))
        // Called again from the consent callback in initDependsOnMaster; the check inside adds the
        // tracker at most once.
        checkAnalyticTrackersInitialized()
        // Rules are fetched on every start; a failed download is dropped without retry.
        downloadParseRules()
    }

    private fun initRegistro() {
        val registro = UERegistroManager.getInstance()
        // The login answer (a JSON request) sets REGMARCA, the user-news API's session, for the portal's domain.
        UECookiesManager.get().setDomainsToSave(this, "deportes-b.example")
        // Every registration request uses the shared Volley connection. The BaseRequest posts and
        // puts add sessionCookies; the others do not.
        registro.setConnectionDataInterface(object : RegistroConnectionDataInterface {
            // Gson turns the BaseRequest into the JSON body, the session cookies go in a Cookie
            // header, and the JSON answer reaches the caller as a string.
            override fun postStringRequest(url: String, dataRequest: BaseRequest, connectionsInterface: ConnectionsResponseStringInterface) =
                volley.createPostRequestWithParameters(url, true, JSONObject(Gson().toJson(dataRequest)), sessionCookies(), jsonListener({ connectionsInterface.onSuccess(it.toString()) }, connectionsInterface::onError))

            // Plain JSON posts carry no session cookies.
            override fun postJSONRequest(url: String, params: JSONObject?, encodeUTF8: Boolean, connectionsInterface: ConnectionsResponseJSONInterface) =
                volley.createPostRequestWithParameters(url, encodeUTF8, params, jsonListener(connectionsInterface::onSuccess, connectionsInterface::onError))

            override fun getStringRequest(url: String, encodeUTF8: Boolean, connectionsInterface: ConnectionsResponseStringInterface) =
                volley.createGetRequest(url, encodeUTF8, stringListener(connectionsInterface::onSuccess, connectionsInterface::onError))

            // The headers are copied into a mutable map, and no session cookies are added.
            override fun getStringRequest(url: String, encodeUTF8: Boolean, headers: Map<String, String>, connectionsInterface: ConnectionsResponseStringInterface) =
                volley.createGetRequest(url, encodeUTF8, headers.toMutableMap(), stringListener(connectionsInterface::onSuccess, connectionsInterface::onError))

            // Same body and cookie handling as the BaseRequest post, sent as PUT.
            override fun putStringRequest(url: String, dataRequest: BaseRequest, connectionsInterface: ConnectionsResponseStringInterface) =
                volley.createPutRequest(url, JSONObject(Gson().toJson(dataRequest)), true, sessionCookies(), jsonListener({ connectionsInterface.onSuccess(it.toString()) }, connectionsInterface::onError))

            // Deletes send a copy of the caller's headers and no session cookies.
            override fun deleteStringRequest(url: String, encodeUTF8: Boolean, headers: Map<String, String>, connectionsInterface: ConnectionsResponseStringInterface) =
                volley.createDeleteRequest(url, encodeUTF8, false, headers.toMutableMap(), stringListener(connectionsInterface::onSuccess, connectionsInterface::onError))

            override fun putJSONRequest(url: String, params: JSONObject?, encodeUTF8: Boolean, connectionsInterface: ConnectionsResponseJSONInterface) =
                volley.createPutRequest(url, params, encodeUTF8, jsonListener(connectionsInterface::onSuccess, connectionsInterface::onError))

            override fun postStringRequest(url: String, encodeUTF8: Boolean, connectionsInterface: ConnectionsResponseStringInterface) =
                volley.createPostRequest(url, encodeUTF8, stringListener(connectionsInterface::onSuccess, connectionsInterface::onError))
        })
        registro.setImageLoaderInterface(object : RegistroImageLoaderInterface {
            // Maps UEImageLoader's outcome to the registration's OnImageLoaded; a null callback
            // drops it.
            override fun loadImage(url: String?, imageView: ImageView?, onImageLoaded: OnImageLoaded?) =
                UEImageLoader.loadImage(this@UEApplication, url, imageView, object : ImageListener {
                    override fun onSuccess() { onImageLoaded?.onSuccess() }
                    override fun onError() { onImageLoaded?.onError() }
                })
        })
        // Mi cuenta's subscriptions: offered when the edition sells subscriptions (the list the purchase screens read); active
        // ones are the app's own purchases; more info is the subscription screen, cancelling goes to the store that charges it.
        registro.setSubscriptionInterface(object : SubscriptionInterface {
            // PurchaseActivity is told that the purchase started from micuenta.
            override fun onSubscriptionMoreInfo(context: Context) =
                context.startActivity(Intent(context, PurchaseActivity::class.java).putExtra(MainContainerActivity.ARG_ANALYTIC_PURCHASE_FROM, "micuenta"))

            // Pay methods are compared ignoring case. A Google method opens the store's
            // subscription page for this package, an Apple one shows the Apple cancel dialog, and
            // any other shows the web premium dialog.
            override fun onSubscriptionCancel(context: Context, methodPay: String) = when {
                methodPay.equals(OfferItemViewHolder.KEY_PAY_GOOGLE, true) -> context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=$packageName")))
                methodPay.equals(OfferItemViewHolder.KEY_PAY_APPLE, true) ->
                    Utils.showDialog(context, com.telnoto.marca.R.string.info_premium, com.telnoto.marca.R.string.text_cancel_apple_premium)
                else -> Utils.showDialog(context, com.telnoto.marca.R.string.info_premium, com.telnoto.marca.R.string.text_usuario_web_premium)
            }

            override fun isSubscriptionsEnabled() = PurchaseManager.get(this@UEApplication).hasActiveSubs()

            // Either a store purchase or SwG premium counts as active.
            override fun checkSubscriptionsActive() = with(PurchaseManager.get(this@UEApplication)) { hasAnyPurchase() || isPremiumSwg }
        })
        // A login or logout changes whose subscriptions, my-section preferences and saved news apply.
        registro.setOnChangeRegistroStatus(this, object : OnChangeRegistroStatus {
            override fun onLoginUsuario(status: String) {
                // Subscriptions are reloaded, then the user's preferences, then saved news are
                // synced with the account.
                registro.loadSubscriptions(this@UEApplication)
                UserPreferencesUtils.refreshUserPreferences(this@UEApplication)
                DatabaseNoticias.sync(this@UEApplication, null)
            }

            // Logout only clears local preferences; saved news and subscriptions are not touched
            // here.
            override fun onLogoutUsuario(status: String, nil: String?) =
                UserPreferencesUtils.clearLocalUserPreferences(this@UEApplication)
        })
    }

    /** The first load of the master also initialises what depends on it (consent, sports feeds). */
    override fun initMaster(c: Context, versionCode: Int, listener: UEMaster.MasterInterface) =
        super.initMaster(c, versionCode, object : UEMaster.MasterInterface by listener {
            // Only this callback is wrapped; the others go straight to listener through
            // delegation. initDependsOnMaster runs before the caller hears that the master is
            // ready.
            override fun onMasterInitialized() {
                initDependsOnMaster()
                listener.onMasterInitialized()
            }
        })

    override fun initDependsOnMaster() {
        // A null site id becomes an empty string.
        UEDeportivosManager.instance.initManager(getIdSite().orEmpty(), URL_EVENTOS, URL_COUNT_EVENTOS, false)
        DidomiUtils.init(this, object : DidomiUtils.Companion.AnalyticListener {
            // The consent helper's initAnalytic callback reruns the tracker check.
            override fun initAnalytic() = checkAnalyticTrackersInitialized()
        })
        // The framework's own master-dependent setup runs after the app's.
        super.initDependsOnMaster()
    }

    /** Adds the Firebase tracker once. */
    fun checkAnalyticTrackersInitialized() {
        val manager = UETrackingManager.getInstance()
        // Returns if a Firebase tracker is already registered, so the calls from initCore and the
        // consent callback add one tracker at most.
        if (manager.firebaseTracker != null) return
        manager.addTracker(MCFirebaseTracker(this, getString(com.telnoto.marca.R.string.app_name), object : UETrackerListener {
            // User id and load mode are reported as empty strings.
            override fun getUserId_2() = ""
            // Premium is read from PurchaseManager on each call.
            override fun isPremium() = PurchaseManager.get(this@UEApplication).isSubscribedPremium
            override fun getModeLoaded() = ""
        }, object : UEFirebaseTracker.UEFirebaseAnalyticInterface {
            override fun trackAction(context: Context?, eventName: String?, trackParams: HashMap<String, Any>?) = log(eventName, trackParams)
            override fun getExtraParams(): Map<String, Any>? = null
            // Copies the params and adds screen_name, which is empty when screenView is null. Null
            // params log the screen_view event with no parameters.
            override fun trackData(context: Context?, screenView: String?, trackParams: HashMap<String, Any>?) =
                log("screen_view", trackParams?.let { HashMap(it).apply { put("screen_name", screenView ?: "") } })
            // uniqueUUID comes from the base application.
            override fun getAppId() = uniqueUUID
        }))
    }

    private fun log(event: String?, params: Map<String, Any?>?) {
        val bundle = Bundle()
        // Every value is stored as a string: 5 becomes "5", and a null value stays null.
        params?.forEach { (k, v) -> bundle.putString(k, v?.toString()) }
        // With no analytics instance nothing is logged, and a null event name returns before
        // logging.
        StatsTracker.getFirebaseAnalytics()?.logEvent(event ?: return, bundle)
    }

    /** Downloads the notice parser rules (plain and atomos) and stores them with setParseJsonRules. */
    private fun downloadParseRules() {
        // Two independent GETs: the plain rules with atomos false and the atomos rules with true.
        // Each success stores its set with setParseJsonRules, and errors are ignored.
        for ((url, atomos) in listOf(URL_RULES to false, URL_RULES_ATOMOS to true))
            volley.createGetRequest(url, true, stringListener({ setParseJsonRules(this, it, atomos) }, {}))
    }

    /** The registration's requests whose bodies (BaseRequest) carry no token name the session by the cookies the login answer set. */
    private fun sessionCookies() = mutableMapOf("Cookie" to UECookiesManager.get().getStringCookies(this))

    /** An error reaches the callers as the answer's body (the server's JSON), or the error's name when there is none. */
    private fun VolleyError.body() = networkResponse?.data?.let { String(it, Charsets.UTF_8) } ?: toString()

    /**
     * Wraps two lambdas as a Volley string listener; errors are reduced to text by body().
     */
    private fun stringListener(ok: (String) -> Unit, ko: (String) -> Unit) = object : VolleyConnectionListener {
        override fun onSuccess(response: String) = ok(response)
        override fun onError(error: VolleyError) = ko(error.body())
    }

    /**
     * The JSON counterpart of stringListener, with the same error text.
     */
    private fun jsonListener(ok: (JSONObject) -> Unit, ko: (String) -> Unit) = object : VolleyJSONObjectConnectionListener {
        override fun onSuccess(response: JSONObject) = ok(response)
        override fun onError(error: VolleyError) = ko(error.body())
    }

    /**
     * A null asyncLoad drops both outcomes.
     */
    private fun imageListener(asyncLoad: AsyncLoadInterface?) = object : ImageListener {
        override fun onSuccess() { asyncLoad?.onSuccess() }
        override fun onError() { asyncLoad?.onError() }
    }

    companion object {
        /** Preference (default file) that DebugModeFragment writes. */
        const val MASTER_URL_DEBUG = "master_url_debug"
        const val URL_MASTER = "https://cdn.example/master/app-master-android.json"
        const val URL_EVENTOS = "https://api.newsgroup.example/sports/v1/events/preset/{idPreset}?timezoneOffset={timezoneoffset}&date={date}"
        const val URL_COUNT_EVENTOS = "https://api.sports.example/sports/v1/events/count/live/preset/{idPreset}"
        const val URL_RULES = "https://apps-cdn.example/reglas/parser_cronicas_android_v2.json"
        const val URL_RULES_ATOMOS = "https://apps-cdn.example/reglas/rules_parser_atomos_android.json"

        /**
         * Casts the core's singleton; a different UECoreApplication subclass throws
         * ClassCastException.
         */
        @JvmStatic
        fun getInstance(): UEApplication = UECoreApplication.getInstance() as UEApplication

        /** SwG entitlements are checked only when the master lists a SwG product. */
        @JvmStatic
        fun isEnableSubscriptionSwgCheck(context: Context): Boolean = UEMaster.isInitialized() &&
            UEMaster.getMaster(context).getmConfig()?.premiumConfig?.subscriptionWeb?.any { !it.idSwg.isNullOrEmpty() } == true
    }
}
