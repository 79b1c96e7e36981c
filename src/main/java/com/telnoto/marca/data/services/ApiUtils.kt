/*
 * Builds Retrofit service implementations for the app's backends. The base, purchase and
 * onboarding services use fixed base URLs, user news uses a URL taken from the edition, and
 * registration uses a URL the caller passes in. Every accessor creates a new client and proxy on
 * each call and returns null when the client factory returns null, so callers must null-check the
 * result.
 */
package com.telnoto.marca.data.services

import android.content.Context
import com.telnoto.marca.connections.APIPurchasesService
import com.ue.projects.framework.ueconnectivity.RetrofitManager
import com.ue.projects.framework.ueconnectivity.retrofit.APIService
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import kotlin.jvm.JvmStatic

object ApiUtils {

    private const val URL_BASE = "https://apps-cdn.example"
    private const val BASE_PURCHASES_URL = "https://shop.newsportal.example/"
    private const val BASE_MARCA_ONBOARDING_URL = "https://onboarding.newsportal.example"

    /**
     * The JVM getter name is changed because the default name would clash with the explicit
     * getBaseService() below, which has the same JVM signature; both return the same thing.
     */
    @get:JvmName("baseService")
    val baseService: BaseService?
        get() {
            val client = RetrofitClient.getGsonClient(URL_BASE)
            return client?.create(BaseService::class.java)
        }

    @JvmStatic
    fun getBaseService(): BaseService? = baseService

    @JvmStatic
    val purchasesService: APIPurchasesService?
        get() {
            val client = RetrofitClient.getGsonClient(BASE_PURCHASES_URL)
            return client?.create(APIPurchasesService::class.java)
        }

    /**
     * Unlike purchasesService, this passes the caller's header map to RetrofitClient.getClient
     * instead of using getGsonClient.
     */
    @JvmStatic
    fun getPurchasesService(headers: MutableMap<String, String>): APIPurchasesService? {
        val client = RetrofitClient.getClient(BASE_PURCHASES_URL, headers)
        return client?.create(APIPurchasesService::class.java)
    }

    /**
     * Creates an implementation of the UserNewsService retrofit interface and returns a instance of it.
     *
     * @return object used to connect with all user articles related services.
     */
    @JvmStatic
    fun getUserNewsService(context: Context?): UserNewsService? {

        val urlBase: String? = if (context != null) {
            UEMaster.getMaster(context).edition.domainPreferences
        } else {
            null
        }

        // A null context and an empty edition preference both fall back to the onboarding URL; for
        // example, a domainPreferences of "" gives BASE_MARCA_ONBOARDING_URL.
        val url = if (urlBase.isNullOrEmpty()) {
            BASE_MARCA_ONBOARDING_URL
        } else {
            urlBase
        }

        val client = RetrofitClient.getGsonClient(url)
        return client?.create(UserNewsService::class.java)
    }

    @JvmStatic
    fun getUERegisterService(url: String, context: Context?): APIService? {
        val client = RetrofitManager.getClient(url, true, context)
        return client?.create(APIService::class.java)
    }
}
