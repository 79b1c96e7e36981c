package com.welredor.android.network

import io.reactivex.subjects.BehaviorSubject

import java.io.IOException

import javax.inject.Inject
import javax.inject.Named

import okhttp3.Interceptor
import okhttp3.Response

// Fails every request with an IOException while a jitter period is in place (its end time lies in the future)

internal class DelayRequestInterceptor @Inject constructor(
    @Named("jitterTimeEnd")
    private val jitterTimeEnd: BehaviorSubject<Long>,
    private val currentTimeFunc: () -> Long
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Reads the latest published end time without waiting; it is null before any value is
        // published.
        val jitter = jitterTimeEnd.value

        // With no end time, there is no jitter period, so the request goes through.
        return if (jitter == null) {
            chain.proceed(chain.request())
        } else {
            // The check is strict: once the current time reaches the end time, requests pass
            // again.
            if (jitter > currentTimeFunc()) {
                throw IOException()
            } else {
                chain.proceed(chain.request())
            }
        }
    }
}
