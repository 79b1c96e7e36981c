/*
 * Keeps a per-competition table of match day name substitutions and applies it to displayed names.
 * loadDateNames fetches JSON through the connection interface registered on UECoreManager, so that
 * interface must be set first. The shared names list is filled later, in the success callback.
 * Until then, getImprovedName returns names unchanged.
 */
package com.ue.projects.framework.uecoreeditorial

import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface

import org.json.JSONException
import org.json.JSONObject

class MatchDayNameReplacement {

    /**
     * One substitution: inside competition idCompetition, the text original is shown as modified.
     */
    open class DateName(val idCompetition: String, val original:String, val modified:String)

    companion object {
        const val COMPETITIONS = "competiciones"
        const val ID_COMPETITION = "id-competicion"
        const val SUBSTITUTIONS = "sustituciones"
        const val ORIGINAL="original"
        const val MODIFIED = "modificado"

        @Volatile
        private var instance = MatchDayNameReplacement()
        fun getInstance(): MatchDayNameReplacement {
            return instance
        }
    }

    val names = mutableListOf<DateName>()

    fun loadDateNames(urlJson: String) {
        // Skips the request once entries exist. A failed or empty load leaves the list empty, so a
        // later call requests again.
        if (names.isNotEmpty()) return
        UECoreManager.getInstance().connectionsDataInterface.getStringRequest(urlJson, true, object: ConnectionsInterface {
            override fun onSuccess(json: String) {
                try {
                    // Expects an object whose competiciones array holds objects with
                    // id-competicion and a sustituciones array of original/modificado pairs.
                    // Missing arrays are skipped, and missing strings become empty strings.
                    val competitions = JSONObject(json).optJSONArray(COMPETITIONS)
                    competitions?.let { jsonArray ->
                        val len = jsonArray.length()
                        (0 until len).forEach {
                            val competition = jsonArray.optJSONObject(it)
                            val idCompetition = competition.optString(ID_COMPETITION)
                            val substitutions = competition.optJSONArray(SUBSTITUTIONS)
                            substitutions?.let { subsArray ->
                                val nLen = subsArray.length()
                                (0 until nLen).forEach { index ->
                                    val info = subsArray.optJSONObject(index)
                                    val original = info.optString(ORIGINAL)
                                    val modified = info.optString(MODIFIED)
                                    names.add(DateName(idCompetition, original, modified))
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // Errors are dropped, and names keeps whatever it held.
            override fun onError(message: String) {}

        })
    }

    fun getImprovedName(competitionId:String?, originalName: String) : String {
        if (names.isNotEmpty() && competitionId != null) {
            // Returns the first entry that matches both the competition id and the exact text,
            // e.g. ("7", "J1") with an entry ("7", "J1", "Round 1") gives "Round 1". A null id
            // always returns originalName.
            names.forEach {
                if (it.idCompetition == competitionId &&
                    it.original == originalName){
                    return it.modified
                }
            }
        }
        return originalName
    }

}
