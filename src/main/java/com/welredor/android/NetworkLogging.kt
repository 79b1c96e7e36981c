package com.welredor.android

import com.welredor.android.logging.LoggerImpl
import okhttp3.OkHttpClient

/** Logs each request and its response code through the SDK logger. */
internal fun OkHttpClient.Builder.addLoggingInterceptor(): OkHttpClient.Builder = addInterceptor { chain ->
    val request = chain.request()
    LoggerImpl.v { "--> ${request.method} ${request.url}" }
    chain.proceed(request).also { LoggerImpl.v { "<-- ${it.code} ${request.url}" } }
}
