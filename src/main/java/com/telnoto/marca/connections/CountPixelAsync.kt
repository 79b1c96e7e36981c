/*
 * Sends a single uncached GET request to a fixed impression URL through a Firebase Performance
 * instrumented connection and never reads the response. Failures are only printed, the connection
 * is disconnected in finally whether or not connect succeeded, and the task always returns null.
 */
package com.telnoto.marca.connections

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class CountPixelAsync :
  CoroutinesTask<Void?, Void?, Void?>("CountPixelAsync") {
  override fun doInBackground(vararg params: Void?): Void? {
    var connection: HttpURLConnection? = null
    try {
      val theURL =
        URL("https://impes.tradedoubler.com/imp?type(inv)g(23239928)a(2407712)")

      // instrument returns a plain URLConnection. The cast is needed to set requestMethod here and
      // to call disconnect in finally.
      connection = FirebasePerfUrlConnection.instrument(theURL.openConnection()) as HttpURLConnection
      connection.useCaches = false
      connection.requestMethod = "GET"
      connection.connect()
    } catch (e: MalformedURLException) {
      e.printStackTrace()
    } catch (e: UnsupportedEncodingException) {
      e.printStackTrace()
    } catch (e: IOException) {
      e.printStackTrace()
    } finally {
      connection?.disconnect()
    }

    return null
  }
}
