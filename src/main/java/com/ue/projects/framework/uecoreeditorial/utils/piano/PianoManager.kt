/*
 * Wraps the Piano Composer SDK so screens can set up the paywall client, ask for an experience and
 * react to what it returns. initLibrary must run first, because experience requests go through
 * Composer.getInstance(). initExperienceWithCustomVariables builds a request from custom
 * variables, URL and tags, sends it with a fixed set of listeners, and those listeners report back
 * only through the caller's PianoResponse. The remaining helpers are pure conversions that feed or
 * read that flow: tag names in, and template id and button name out of a template URL.
 */
package com.ue.projects.framework.uecoreeditorial.utils.piano

import android.content.Context
import android.util.Log
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.utils.MutablePair
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import io.piano.android.composer.Composer
import io.piano.android.composer.listeners.EventTypeListener
import io.piano.android.composer.listeners.ExperienceExecuteListener
import io.piano.android.composer.listeners.MeterListener
import io.piano.android.composer.listeners.NonSiteListener
import io.piano.android.composer.listeners.ShowTemplateListener
import io.piano.android.composer.listeners.UserSegmentListener
import io.piano.android.composer.model.ExperienceRequest
import io.piano.android.composer.model.events.Meter
import java.net.URI
import java.net.URLDecoder

object PianoManager {

    private val TAG = PianoManager::class.java.simpleName

    /**
     * Custom variable keys sent with each request, and the query parameter read back by
     * getUrlParams.
     */
    private const val DARK_MODE = "dark_mode"
    private const val SUSCRIPTOR_APP = "is_suscriptor_app"
    private const val KEY_BUTTON_NAME = "button_name"

    /**
     * Inicializar librería de Composer
     */
    fun initLibrary(context: Context?, pianoId: String?, isUserLogged: Boolean, token: String?) {
        // Without a context or site id nothing is set up, and later getInstance() calls depend on
        // this initialisation.
        if (context == null || pianoId == null) {
            return
        }
        Composer.init(context, pianoId, Composer.Endpoint.PRODUCTION)
        // A logged-in user with a null or empty token matches neither branch, so no token is set
        // for them.
        if (isUserLogged && !token.isNullOrEmpty()) {
            Composer.getInstance().userToken(token)
            return
        }
        if (!isUserLogged) {
            Composer.getInstance().userToken(null)
        }
    }

    /**
     * Realizar petición de la experiencia con variables a enviar como parámetro incluído el tipo de tema
     */
    fun initExperienceWithCustomVariables(context: Context?, url: String?, isPremiumApp: Boolean,
                                          tags: List<String> = emptyList(), callback: PianoResponse?) {
        // Values are sent as "true"/"false" strings, and dark_mode is only added when a context is
        // available to check the theme.
        val customVariables = hashMapOf<String, String>(
                SUSCRIPTOR_APP to isPremiumApp.toString()
        ).apply {
            context?.let {
                put(DARK_MODE, Utils.isDarkTheme(it).toString())
            }
        }
        initExperience(getExperienceRequest(customVariables, url, tags), getListeners(callback))
    }


    /**
     * Coger url y tags para configurar experiencia
     */
    private fun getExperienceRequest(customVariables: HashMap<String, String>, url: String?,
                                     tagsParam: List<String> = emptyList()): ExperienceRequest {
        val builder = ExperienceRequest.Builder()
        for ((key, value) in customVariables) {
            builder.customVariable(key, value)
        }
        // A null URL is sent as an empty string rather than left unset.
        builder.url(url ?: "")
        // The tags are copied into a new mutable list, so the caller's list is not handed to the
        // builder.
        builder.tags = tagsParam.toMutableList()
        return builder.build()
    }

    /**
     * Generar petición de experiencia
     */
    private fun initExperience(experienceRequest: ExperienceRequest, listeners: List<EventTypeListener<*>>) {

        // Results come back through the listeners only, and the trailing lambda ignores any error
        // it receives.
        Composer.getInstance().getExperience(experienceRequest, listeners) {
        }
    }

    /**
     * Listeners para obtener respuesta de experiencia
     */
    private fun getListeners(callback: PianoResponse?): List<EventTypeListener<*>> {
        // Only the meter, show-template and non-site events reach the callback; the user-segment
        // and experience-execute listeners do nothing.
        return mutableListOf<EventTypeListener<*>>().apply {
            add(MeterListener {
                Log.d(TAG, "Piano - Meter experienceId=${it.eventExecutionContext.experienceId} executionId=${it.eventExecutionContext.executionId} state=${it.eventData.state}")
                // Any meter state other than ACTIVE is only logged, so the caller hears nothing
                // for it.
                if (it.eventData.state == Meter.MeterState.ACTIVE) {
                    Log.d(TAG, "Piano - El contador no se ha agotado")
                    callback?.meterIsStillUp()
                }
            })
            add(ShowTemplateListener {
                val experienceId = it.eventExecutionContext.experienceId
                val executionId = it.eventExecutionContext.executionId
                val templateId = it.eventData.templateId
                val templateVariantId = it.eventData.templateVariantId
                val url = it.eventData.url
                // A template event without a URL is dropped, because loadWebView needs a non-null
                // URL.
                if (url != null) {
                    Log.d(TAG, "Piano - ShowTemplate experienceId=$experienceId executionId=$executionId templateId=$templateId variantId=$templateVariantId url=$url")
                    callback?.loadWebView(url, templateId)

                }
            })
            add(UserSegmentListener {
            })
            add(ExperienceExecuteListener {
            })
            add(NonSiteListener {
                callback?.noSite()
            })
        }
    }

    /**
     * Obtener button_name y plantilla mostrada
     */
    fun getUrlParams(url: String?): MutablePair {
        // A null URL returns two empty strings, while a malformed one makes the URI constructor
        // throw.
        var buttonName = ""
        var templateTitle = ""
        url?.let { urlParam ->
            val uri = URI(urlParam)
            // The last path segment is taken as the template id, so "/t/abc?button_name=Join"
            // gives templateTitle "abc" and buttonName "Join".
            val templateId = uri.path.substringAfterLast("/")
            templateTitle = templateId
            if (urlParam.contains("?")) {
                uri.query.split("&").map {
                    // A pair without "=" leaves one element, and its value is taken as empty.
                    val (key, value) = it.split("=").let { parts -> parts[0] to parts.getOrElse(1) { "" } }
                    key to URLDecoder.decode(value, "UTF-8")
                }.toMap().run {
                    buttonName = this[KEY_BUTTON_NAME] ?: ""
                }
            }
        }
        return MutablePair(templateTitle, buttonName)
    }

    /**
     * Obtener título de la plantilla mostrada en función al templateId
     */
    fun getTemplateTitle(context: Context?, templateId: String?): String {
        // The result joins the master title and the id with a dash, for example "Title-abc".
        return UEMaster.getPianoTemplateTitle(context, templateId) + "-" + templateId

    }

    /**
     * Obtener los nombres de los tags
     */
    fun parseTags(tags: List<Tag>?): List<String> {
        if (!tags.isNullOrEmpty())
            // Tags whose nameTag is null are dropped; a null or empty list gives an empty result.
            return tags.mapNotNull { it.nameTag }
        return emptyList()
    }

    /**
     * Implemented by the caller to receive the experience results forwarded by the listeners in
     * getListeners.
     */
    interface PianoResponse {
        fun meterIsStillUp()
        fun noSite()
        fun loadWebView(url: String, templateId: String?)
    }
}
