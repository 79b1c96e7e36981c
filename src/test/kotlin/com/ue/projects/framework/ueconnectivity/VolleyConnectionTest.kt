/*
 * Runs real string GET requests through the shared VolleyConnection singleton against the local
 * test server and checks what reaches the listener. The get helper starts the server and queues
 * the request. It then pumps the main looper until the success or error callback has stored a
 * value. Both tests go through that helper: one compares the body with the file on disk, the other
 * checks the error types.
 */
package com.ue.projects.framework.ueconnectivity

import android.os.Looper
import com.android.volley.NoConnectionError
import com.android.volley.VolleyError
import com.telnoto.marca.TestServer
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.io.File

/** String GETs through VolleyConnection against the local content server (stubs/server). */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VolleyConnectionTest {
    /**
     * Returns the response String on success, or the VolleyError on failure. It returns null if
     * neither arrives within 100 rounds of idling plus a 100 ms sleep, which is roughly ten
     * seconds.
     */
    private fun get(url: String): Any? {
        TestServer.ensureStarted()
        var result: Any? = null
        VolleyConnection.getInstance(RuntimeEnvironment.getApplication()).createGetRequest(url, true, object : VolleyConnectionListener {
            override fun onSuccess(response: String) { result = response }
            override fun onError(error: VolleyError) { result = error }
        })
        // Idling is needed because the listener is delivered on the main looper, which Robolectric
        // holds until told to run it. The sleep gives the network thread time to finish.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result != null) break
            Thread.sleep(100)
        }
        return result
    }

    @Test
    fun getDeliversTheServedFileAsUtf8Text() {
        val path = "www.sportsdaily.example/futbol/primera/2026/12/15/rueda-prensa-entrenador.json"
        // The served body must equal the file under the server's content folder at the same host
        // and path.
        assertEquals(File("stubs/server/content/$path").readText(), get("https://$path"))
    }

    @Test
    fun missingFileAndUnknownHostGoToOnError() {
        assertEquals(404, (get("https://www.sportsdaily.example/json/no-existe.json") as VolleyError).networkResponse.statusCode)
        // An .invalid host cannot resolve, so the failure arrives as NoConnectionError with no
        // HTTP status.
        assertTrue(get("https://no-such-host.invalid/index.json") is NoConnectionError)
    }
}
