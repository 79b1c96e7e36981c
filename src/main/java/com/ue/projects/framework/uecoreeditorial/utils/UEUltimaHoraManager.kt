/*
 * Fetches a "ultima_hora" JSON feed through the core manager's connection layer and turns its
 * entries into lite NoticiaItem objects held on one shared instance. loadArticles parses the
 * response before it forwards the raw JSON to the caller's onSuccess, so articles is already
 * filled inside that callback. Each parse replaces articles, so the list reflects only the latest
 * response.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.content.Context
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

class UEUltimaHoraManager {

    var articles: ArrayList<CMSItem>? = null

    companion object {
        const val ARRAY = "ultima_hora"
        const val ENTRADILLA = "entradilla"
        const val PUBLISHEDAT = "publishedAt"
        const val SECTION = "section"
        const val TITLE = "titulo"
        const val URL = "url"

        fun getInstance() = HOLDER.INSTANCE
        @JvmStatic
        fun get() = getInstance()
    }

    /**
     * The nested object is initialised on first access to INSTANCE, so the JVM creates the single
     * instance lazily.
     */
    private object HOLDER {
        val INSTANCE = UEUltimaHoraManager()
    }

    fun loadArticles(context: Context?, url:String, numElements: Int, connectionsInterface: ConnectionsInterface?) {

        val connectionsDataInterface = UECoreManager.getInstance().connectionsDataInterface

        connectionsDataInterface.getStringRequest(url, true, object : ConnectionsInterface {
            override fun onSuccess(json: String) {
                // With a null context the response is dropped: neither parse nor the caller's
                // onSuccess runs.
                if (context != null) {

                    parse(json, numElements)
                    connectionsInterface?.onSuccess(json)
                }
            }

            override fun onError(message: String) {
                connectionsInterface?.onError(message)
            }
        })
    }

    fun parse(json: String, numElements: Int) {

        val itemList = ArrayList<CMSItem>()
        try {
            val bodyJson = JSONObject(json)
            val ultimaHoraObject = bodyJson.optJSONArray("ultima_hora")

            if (ultimaHoraObject != null)
            // The upper bound is inclusive. Length 5 with numElements 2 gives 0..1. Length 3 with
            // numElements 10 gives 0..3, where index 3 returns null from optJSONObject and is
            // skipped below.
            for (i in 0..if (ultimaHoraObject.length()> numElements) numElements-1  else ultimaHoraObject.length()) {
                val article = ultimaHoraObject.optJSONObject(i)
                if (article != null) {
                    val titulo = article.optString("titulo")
                    val urlArticle = article.optString("url")
                    val section = article.optString("section")
                    val entradilla = article.optString("entradilla")
                    val publishedAt = article.optString("publishedAt")

                    val item = NoticiaItem()
                    item.titulo = titulo
                    item.link = urlArticle
                    item.sectionId = section
                    item.entradilla = entradilla
                    item.publishedAt = publishedAt

                    item.type = "noticia"

                    item.isLiteVersion = true
                    itemList.add(item)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // This runs even after a JSONException, so articles then holds the items parsed before the
        // failure, or an empty list.
        articles = itemList
    }
}
