/*
 * Performs a blocking GET of a fixed JSON path appended to the portal base URL, instrumented
 * through Firebase Performance, and parses the body into newsletter details. A non-200 status or
 * any exception is logged and produces an empty list, so failure looks the same as having no
 * newsletters. The connection is disconnected in every case.
 */
package com.ue.projects.framework.ueregistro.conectividad

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.ue.projects.framework.ueregistro.model.NewsletterDetail
import com.ue.projects.framework.ueregistro.utils.UtilParser
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro
import java.net.HttpURLConnection
import java.net.URL

class NewsletterDetailsFetcher {

    companion object {
        private const val NEWSLETTER_DETAILS_URL = "/newsletter/newsletters.json"
    }

    fun getDetails(): List<NewsletterDetail> {
        val details = mutableListOf<NewsletterDetail>()
        var conn: HttpURLConnection? = null
        try {
            val url = URL(UtilUERegistro.obtenerUrlPortal() + NEWSLETTER_DETAILS_URL)
            conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            conn.apply {
                requestMethod = "GET"
                setRequestProperty("Accept", "application/json")
                doInput = true
            }

            // Reading responseCode sends the request, so this method must run off the Android main
            // thread; otherwise it throws, and that error is caught and logged like any other.
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                details.addAll(UtilParser.parseNewsletterDetails(conn.inputStream))
            } else {
                Log.e("UERegistro", "Error HTTP: ${conn.responseCode}")
            }
        } catch (e: Exception) {
            Log.e("UERegistro", "Error obteniendo detalles de newsletters: ${e.message}")
        } finally {
            conn?.disconnect()
        }

        return details
    }
}
