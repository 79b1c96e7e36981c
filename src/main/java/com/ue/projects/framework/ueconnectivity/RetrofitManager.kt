/*
 * Builds Retrofit clients and JSON request bodies. getClient hands off to RetrofitConnection and
 * adds a cookie header read from UECookiesManager only when asked to. getRequestBody turns any
 * object into JSON with Gson.
 */
package com.ue.projects.framework.ueconnectivity

import android.content.Context

import com.google.gson.Gson

import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Retrofit

class RetrofitManager {

    companion object {

        /**
         * Gets the Retrofit client
         * @param baseUrl Base url
         * @return retrofit2.Retrofit created
         */
        fun getClient(baseUrl: String, addCookie: Boolean = false, context: Context? = null): Retrofit {
            // Cookies can only be read through a Context, so addCookie without a context falls
            // back to the plain client.
            return if (addCookie && context != null) {
                val headers = HashMap<String, String>()
                headers[RequestData.Headers.COOKIE_PARAM] = UECookiesManager.get().getStringCookies(context)
                RetrofitConnection.getClient(baseUrl, headers)
            } else
                RetrofitConnection.getClient(baseUrl)
        }

        /**
         * Serializes the object to a JSON request body, or returns null if that fails.
         */
        fun <T : Any> getRequestBody(json: T): RequestBody? {
            return try {
                val bodyToJson = Gson().toJson(json)
                // The media type string is the same as RequestData.Headers.CONTENT_TYPE_VALUE. Any
                // exception thrown while serializing gives null instead of a body.
                bodyToJson.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
            } catch (e: Exception) {
                null
            }
        }
    }
}
