/*
 * Keeps a map from page URLs to UrlElement entries in a singleton reached through getInstance.
 * parserLocalInfoURL downloads a JSON list from the edition's urlParser address, and saveInfoLocal
 * stores the raw text under DATA_URL in the url_pref preferences. getElements parses that text
 * once into urlsMap, which the lookup methods read. When nothing is stored yet, a lookup starts
 * the download and returns null or false for that call, so results appear only on later calls.
 * Once urlsMap holds entries it is not rebuilt, so text saved afterwards does not change it.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface
import com.ue.projects.framework.uecoreeditorial.parser.urlToTab.UrlElement
import com.ue.projects.framework.uecoreeditorial.parser.urlToTab.UrlJSON
import com.ue.projects.framework.uecoreeditorial.parser.urlToTab.UrlListInfo
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap

class EnlacesURL {
    /**
     * The single instance is created the first time HOLDER is accessed, which happens through
     * getInstance.
     */
    private object HOLDER {
        val INSTANCE = EnlacesURL()
    }
    /**
     * Filled by getElements; stays null until stored JSON has been parsed without error.
     */
    private var urlsMap: Map<String, UrlElement>? = null
    companion object {

        const val URL_PREF: String = "url_pref"
        const val DATA_URL: String = "data_url"
        const val RESULT_CODE: Int = 3147
        const val SEARH_RANKING_ITEM: String = "searchRankingItem"
        const val ID_PARENT: String = "idParent"
        const val ID_TAB: String = "idTab"

        fun getInstance(): EnlacesURL {
            return HOLDER.INSTANCE
        }

        @JvmStatic
        fun init(context: Context) {
            getInstance().parserLocalInfoURL(context)
        }
    }

    /**
     * Parser URL para guardar en sharedpreferences
     */
    fun parserLocalInfoURL(context: Context) {
        // Does nothing unless UEMaster is initialized and the edition has a non-empty urlParser. A
        // successful response is stored as is, without checking that it parses. Errors are
        // dropped, so the stored text stays as it was.
        if (UEMaster.isInitialized()) {
            val urlString: String? = if (!TextUtils.isEmpty(UEMaster.getMaster(context).edition.urlParser))
                UEMaster.getMaster(context).edition.urlParser else null
            val connectionsUEInterface = UECoreManager.getInstance().connectionsDataInterface
            if (urlString!=null){
                connectionsUEInterface.getStringRequest(urlString, true, object : ConnectionsInterface {
                    override fun onSuccess(response: String) {
                        saveInfoLocal(context, response)
                    }

                    override fun onError(error: String) {
                    }
                })
            }

        }

    }

    /**
     * Guarda JSON con las URL a trazar en preferencias.
     */
    fun saveInfoLocal(context: Context, data: String) {
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // urlsMap is not touched here.
        val prefs = context.getSharedPreferences(URL_PREF, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(DATA_URL, data)
        editor.apply()
    }

    fun getElements(context: Context?): Map<String, UrlElement>? {
        if(context==null)
            return null
        // An empty map counts as missing, so a stored list with no urls is parsed again on every
        // call.
        if (urlsMap==null || urlsMap!!.isEmpty()){
            val prefs = context.getSharedPreferences(URL_PREF, Context.MODE_PRIVATE)
            val data = prefs.getString(DATA_URL, "")
            if (!TextUtils.isEmpty(data)) {
                // Malformed JSON leaves no map here. For a duplicate url, the last entry wins.
                try {
                    val elements = Gson().fromJson(data, UrlJSON::class.java)
                    urlsMap = hashMapOf()
                    for (url: UrlListInfo in elements.urls) {
                        (urlsMap as HashMap<String, UrlElement>)[url.url] = url.info
                    }
                } catch (e: JsonParseException) {
                    urlsMap = null
                }
            }
        }
        return urlsMap
    }

    /**
     * Devolver si una url pertenece a información nativa
     */
    fun getNativeFromUrl(context: Context?, url: String?): UrlElement? {
        var elementosObjeto: UrlElement? = null
        if (!url.isNullOrEmpty()) {
            context?.let {

                //Eliminamos parametros adicionales en la url menos el path para excluirlos de la busqueda
                var urlTrack = url
                // Keeps only protocol, host and path, so query, fragment and any port are left out
                // of the key. A URL that cannot be parsed is looked up exactly as given.
                try {
                    val u = URL(url)
                    urlTrack = u.protocol + "://" + u.host + u.path
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }

                val mapaData = getElements(context)
                // Keys must match the stripped URL exactly. With no data stored yet, a download is
                // started and this call returns null.
                if (!mapaData.isNullOrEmpty()) {
                    elementosObjeto =  mapaData[urlTrack]
                } else {
                    //Si no esta se manda a guardar.
                    parserLocalInfoURL(it)

                }
            }
        }
        return elementosObjeto
    }

    /**
     * When the exact lookup fails, searches the keys contained in url, which here still includes
     * its query. Keys ending in ".es" or ".es/" are never matched this way. Among the rest, the
     * longest key wins: with keys "x/a" and "x/a/b" and url "x/a/b/c", the entry for "x/a/b" is
     * returned.
     */
    fun getNativeFromUrlContains(context: Context, url: String?): UrlElement? {
        var elementosObjeto: UrlElement? = null
        if (!TextUtils.isEmpty(url)) {
            elementosObjeto = getInstance().getNativeFromUrl(context, url)
            if (elementosObjeto == null) {
                val mapaData = getInstance().getElements(context)
                if (mapaData != null) {
                    val iterator: Iterator<String> = mapaData.keys.iterator()
                    var keyFinal: String? = null
                    while (iterator.hasNext()) {
                        val key: String = iterator.next()
                        if (key.endsWith(".es") || key.endsWith(".es/")) {
                            continue
                        }
                        // The strict greater-than keeps the first key met among equal lengths, and
                        // HashMap key order is unspecified.
                        if (url?.contains(key) == true && (keyFinal == null || key.length > keyFinal.length)) {
                            keyFinal = key
                        }
                    }
                    if (keyFinal != null) {
                        elementosObjeto = mapaData[keyFinal]
                    }
                }
            }
        }
        return elementosObjeto
    }

    /**
     * Parses the stored text again on each call instead of using urlsMap, so it sees text saved
     * after urlsMap was built. Empty storage starts a download and returns false, while malformed
     * JSON returns false without one.
     */
    fun isInParser(context: Context, url: String?): Boolean {
        if (!url.isNullOrEmpty()) {
            val prefs = context.getSharedPreferences(URL_PREF, Context.MODE_PRIVATE)
            val data = prefs.getString(DATA_URL, "")
            val elements :UrlElement? = if(!TextUtils.isEmpty(data)){
                val list = try {
                    Gson().fromJson(data, UrlJSON::class.java)
                } catch (e: JsonParseException) {
                    null
                }

                list?.getUrlInfo(url)
            } else {
                parserLocalInfoURL(context)
                null
            }
            return elements != null
        }
        return false
    }
}
