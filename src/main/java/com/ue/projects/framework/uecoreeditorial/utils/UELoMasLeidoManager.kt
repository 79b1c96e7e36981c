package com.ue.projects.framework.uecoreeditorial.utils

import android.content.Context
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface
import org.json.JSONException
import org.json.JSONObject

/**
 * Clase para gestionar el JSON de "Lo más leído"
 */
class UELoMasLeidoManager {
    
    /**
     * Holds the single instance, created on first access through instance.
     */
    private object HOLDER {
        val INSTANCE = UELoMasLeidoManager()
    }
    
    /**
     * Lista de noticias ya parseadas en formato [CMSItem]
     */
    var articles : ArrayList<CMSItem>? = null
    
    /**
     * Método para obtener las noticias más leídas
     * @param context Contexto de la aplicación
     * @param url Enlace al json de noticias más leídas
     * @param connectionsInterface [ConnectionsInterface] para manejar la respuesta
     */
    fun loadArticles(context: Context?, url: String, connectionsInterface: ConnectionsInterface?) {
        UECoreManager.instance.connectionsDataInterface.getStringRequest(url, true, object :
            ConnectionsInterface {
            override fun onSuccess(json: String) {
                // Parsing and the callback run only when a context is present. With a null context
                // the response is dropped.
                context?.apply {
                    parse(json)
                    connectionsInterface?.onSuccess(json)
                }
            }
            
            override fun onError(message: String) {
                connectionsInterface?.onError(message)
            }
            
        })
    }
    
    /**
     * Método para parsear los datos del JSON de las noticias más leídas
     * @param json Datos en formato JSON
     */
    fun parse(json: String) {
        // articles is replaced as a whole on each parse. Invalid JSON throws in JSONObject and
        // leaves an empty list, not the previous articles.
        val articlesTemp: ArrayList<CMSItem> = ArrayList()
        try {
            JSONObject(json).optJSONArray(ARRAY)?.apply {
                for (i in 0..length()) {
                    optJSONObject(i)?.apply {
                        // optString returns "" for a missing field, so absent values become empty
                        // strings.
                        val titulo = optString(TITLE)
                        val link = optString(URL)
                        val sectionId = optString(SECTION)
                        val noticia = NoticiaItem().apply {
                            titulo?.also { this.titulo = it }
                            link?.also { this.link = it }
                            sectionId?.also { this.sectionId = it }
                            // Each entry is marked as a lite "noticia" because the JSON carries
                            // only title, link and section.
                            type = "noticia"
                            isLiteVersion = true
                        }
                        articlesTemp.add(noticia)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.articles = articlesTemp
    }
    
    companion object {
        /**
         * Field names expected in the "Lo más leído" JSON.
         */
        const val ARRAY = "mas_leidas"
        const val TITLE = "titulo"
        const val URL = "url"
        const val SECTION = "section"
        
        /**
         * Instancia única de la clase
         */
        val instance: UELoMasLeidoManager by lazy { HOLDER.INSTANCE }
        
        /**
         * Método estático para obtener la instancia de la clase
         * @return Instancia de la clase
         */
        @JvmStatic
        fun get() = instance
    }
}
