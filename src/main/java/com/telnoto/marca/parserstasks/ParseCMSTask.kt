/*
 * Parses an article or live-event JSON document into a CMSItem for the listener. doInBackground
 * picks the path by URL: live URLs go through the narration parser and are wrapped as a news item
 * only when the narration is a DirectoEditorial, while other URLs go through UECMSParser, whose
 * atom mode is turned off when the sign wall must show. Either result is dropped if it is a
 * web-type item; otherwise its access type is set from the JSON's tipoAcceso. onPostExecute skips
 * the listener once the task is cancelled.
 */
package com.telnoto.marca.parserstasks

import android.util.Log

import com.telnoto.marca.datatypes.directos.DirectoEditorial
import com.telnoto.marca.parser.directos.detalle.JSONDirectoParser
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster

import org.json.JSONException
import org.json.JSONObject

class ParseCMSTask(
    private val mListener: OnParseCMSTask,
    private val json: String?,
    private val url: String?,
    private val jsonRules: String?,
    private val jsonRulesAtomos: String?,
    private val useAtomos: Boolean,
    private val isSignWallEnable: Boolean,
    private val isUserLogged: Boolean,
    private val isPremium: Boolean,
    private val useAtomosADS: Boolean
) : CoroutinesTask<Void?, Void?, CMSItem?>("ParseCMSAsync") {

    override fun doInBackground(vararg params: Void?): CMSItem? {
        // With no JSON, or before UEMaster is initialized, nothing is parsed and the listener
        // receives null.
        if (json.isNullOrEmpty() || !UEMaster.isInitialized()) return null

        return if (Utils.isCMSDirectoUrl(url)) {
            val narracion =
                JSONDirectoParser.getInstance().parseNarration(json, jsonRulesAtomos, true, true)

            if (narracion is DirectoEditorial) JSONDirectoParser.getDirectoNoticiaItem(
                narracion,
                url
            ) else null
        } else {
            val accessType = parseAccessType(json)
            val isPreview = parseIsPreview(json)
            // Example: sign wall enabled, a user who is neither logged in nor premium, tipoAcceso
            // "SignWall" and isPreview true give true, which turns atoms off in the parser below.
            val showSignWall =
                hasToShowSignWall(isSignWallEnable, isUserLogged, isPremium, accessType, isPreview)
            UECMSParser.getInstance(UECMSParser.TypeService.JSON, (useAtomos && !showSignWall), useAtomosADS)
                .parseItem(json, true, false, false, jsonRules, jsonRulesAtomos)
        }?.takeUnless { it.isTipoWeb }?.apply { accessType = parseAccessType(json) }
    }

    override fun onPostExecute(result: CMSItem?) {
        if (isCancelled) return
        mListener.onFinish(result)
    }

    private fun hasToShowSignWall(
        isSignWallEnabled: Boolean,
        isUserLogged: Boolean,
        isPremium: Boolean,
        accessType: String,
        isPreview: Boolean
    ): Boolean {
        return "signwall".equals(
            accessType,
            ignoreCase = true
        ) && isSignWallEnabled && !isUserLogged && !isPremium && isPreview
    }

    private fun parseAccessType(json: String?): String {
        val defaultAccessType = "default"
        return try {
            // A missing tipoAcceso key does not fall back to the default here; only text that is
            // not valid JSON does.
            JSONObject(json).optString("tipoAcceso")
        } catch (e: JSONException) {
            Log.d("ParseCMSTask", "error parseAccessType, return default")
            defaultAccessType
        }
    }

    private fun parseIsPreview(json: String?): Boolean =
        try {
            JSONObject(json).optBoolean("isPreview")
        } catch (e: JSONException) {
            Log.d("ParseCMSTask", "error parseIsPreview, return default")
            false
        }

    interface OnParseCMSTask {
        fun onFinish(result: CMSItem?)
    }

    companion object {
        const val DEFAULT_ACCESS_TYPE = "default"
    }
}
