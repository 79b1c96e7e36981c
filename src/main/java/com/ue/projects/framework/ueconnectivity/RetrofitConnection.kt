/*
 * Builds a Retrofit instance on a new OkHttpClient whose timeouts, in seconds, come from
 * RequestData.MaxTime. An interceptor adds the given headers to every request. Each call builds a
 * separate client.
 */
package com.ue.projects.framework.ueconnectivity

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Retrofit client with the timeouts of [RequestData.MaxTime] that sends the given headers with
 * every call.
 */
object RetrofitConnection {

    fun getClient(baseUrl: String, headers: Map<String, String>? = null): Retrofit {
        val client = OkHttpClient.Builder()
            .connectTimeout(RequestData.MaxTime.CONNECTION, TimeUnit.SECONDS)
            .writeTimeout(RequestData.MaxTime.WRITE, TimeUnit.SECONDS)
            .readTimeout(RequestData.MaxTime.READ, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // header() replaces any existing value of the same name. A null map leaves the
                // request unchanged.
                headers?.forEach { (key, value) -> request.header(key, value) }
                chain.proceed(request.build())
            }
            .build()
        return Retrofit.Builder().baseUrl(baseUrl).client(client).build()
    }
}
