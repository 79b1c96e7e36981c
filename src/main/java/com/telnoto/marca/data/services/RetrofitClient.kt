/*
 * Builds Retrofit instances from the client that RetrofitConnection gives for a base URL and
 * optional headers, and adds one shared Gson converter factory to each. getGsonClient is getClient
 * with null headers.
 */
package com.telnoto.marca.data.services

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ue.projects.framework.ueconnectivity.RetrofitConnection
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Retrofit clients of the app's services; bodies are read and written with Gson.
 */
object RetrofitClient {

    /**
     * This factory answers every type and never returns null, and Retrofit asks factories in
     * order, so any factory the base builder already has is asked first because
     * addConverterFactory appends.
     */
    private val gsonFactory = object : Converter.Factory() {
        private val gson = Gson()

        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
            val adapter = gson.getAdapter(TypeToken.get(type))
            // use closes the response body even when parsing throws.
            return Converter<ResponseBody, Any?> { body -> body.use { adapter.fromJson(it.charStream()) } }
        }

        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>,
                                          methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
            // Serialises with the declared parameter type so that generic lists keep their element
            // type, and sends the body as UTF-8 JSON.
            return Converter<Any?, RequestBody> { value ->
                gson.toJson(value, type).toRequestBody("application/json; charset=UTF-8".toMediaType())
            }
        }
    }

    fun getGsonClient(baseUrl: String): Retrofit? = getClient(baseUrl, null)

    fun getClient(baseUrl: String, headers: Map<String, String>?): Retrofit? =
        RetrofitConnection.getClient(baseUrl, headers).newBuilder().addConverterFactory(gsonFactory).build()
}
