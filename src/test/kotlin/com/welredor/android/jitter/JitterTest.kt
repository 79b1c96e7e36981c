/*
 * Checks the jitter path. JitterEndTimeProducer turns each configuration from the provider into an
 * end time on a shared BehaviorSubject, and DelayRequestInterceptor reads that subject to refuse
 * requests that come too early. Both read the clock through a lambda over the local now, so the
 * test moves time by assigning to it instead of sleeping.
 */
package com.welredor.android.jitter

import com.welredor.android.JitterDistributor
import com.welredor.android.config.ConfigProvider
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.network.DelayRequestInterceptor
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.emptyFlow
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.lang.reflect.Proxy

/** Jitter: after each new configuration the SDK's requests are held back for a random time. */
class JitterTest {

    @Test
    fun defaultJitterLiesBetweenZeroAndTheConfiguredTimeUnderItsCap() {
        // Each random draw is repeated 200 times. The second bound shows a cap: a configured
        // million milliseconds must still give less than 10 000.
        repeat(200) {
            assertTrue(JitterDistributor.Companion.Default(500) in 0..500)
            assertTrue(JitterDistributor.Companion.Default(1_000_000) in 0 until 10_000)
        }
        // Zero and negative configured times both give no delay.
        assertEquals(0L, JitterDistributor.Companion.Default(0))
        assertEquals(0L, JitterDistributor.Companion.Default(-5))
    }

    @Test
    fun aNewJitterHoldsRequestsBackUntilItsEndAndTheSameJitterDoesNotRestartIt() {
        var now = 1000L
        val end = BehaviorSubject.create<Long>()
        val config = BehaviorSubject.create<SdkConfiguration>()
        val provider = object : ConfigProvider {
            override fun getConfiguration() = config
            override fun getConfigurationFlow() = emptyFlow<SdkConfiguration>()
        }
        val reporter = object : ErrorReporter { override fun report(message: String, throwable: Throwable?) {} }
        // NoOp keeps the full configured time, so the end is 1000 + 300 = 1300.
        JitterEndTimeProducer(end, provider, reporter, JitterDistributor.Companion.NoOp) { now }.run().subscribe()
        config.onNext(SdkConfiguration(jitterTimeInMs = 300))
        now = 1299
        // An equal configuration that arrives at 1299 must not push the end on to 1599.
        config.onNext(SdkConfiguration(jitterTimeInMs = 300))
        assertEquals(1300L, end.value)

        val interceptor = DelayRequestInterceptor(end) { now }
        // At 1299 one millisecond remains, so the call throws IOException. At 1300 it reaches
        // proceed and gets the 200 response.
        assertThrows(IOException::class.java) { interceptor.intercept(chain()) }
        now = 1300
        assertEquals(200, interceptor.intercept(chain()).code)
    }

    /**
     * A dynamic proxy acts as OkHttp's chain: request gives a fixed request, proceed gives a 200
     * response built for it, and any other method gives null.
     */
    private fun chain(): Interceptor.Chain {
        val request = Request.Builder().url("https://api.welredor.example/").build()
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Interceptor.Chain::class.java)) { _, m, _ ->
            when (m.name) {
                "request" -> request
                "proceed" -> Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK").build()
                else -> null
            }
        } as Interceptor.Chain
    }
}
