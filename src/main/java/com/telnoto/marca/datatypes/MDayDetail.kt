/*
 * Match-day details read from JSON, turned either into a display label by getMatchDayName or into
 * an EventoDeportivo carrying the match-day number and the phase's alternate name.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo

data class MDayDetail(@SerializedName("startDate") val startDate: String?,
                      @SerializedName("matchDay") val matchDay: Int?,
                      @SerializedName("phase") val phase: Group?,
                      @SerializedName("subphase") val subPhase: Group?,
                      @SerializedName("description") val description: String?) {

    fun getMatchDayName(tournamentId: String? = null, hideSubphase: Boolean = false): String? {
        val subphaseStr = if (subPhase != null && !hideSubphase) " (${subPhase.alternateName})" else ""
        // A non-empty description is returned as is only for tournament ids starting with "05".
        if (!description.isNullOrEmpty() && tournamentId != null && tournamentId.startsWith("05")) {
            return description
        } else {
            return when {
                // The phase label applies when the tournament id starts with "04", when
                // isCopaDelReyPhaseWithName holds, or when phase.id is not 8, 11, 12 or 13; e.g.
                // tournament "0105" with phase 8 gives the name, while "0101" with phase 8 gives
                // matchDay.
                phase != null && (tournamentId != null && tournamentId.startsWith("04")
                        || isCopaDelReyPhaseWithName(tournamentId, phase.id)
                        || (phase.id != "8" && phase.id != "11" && phase.id != "12" && phase.id != "13")) -> "${phase.alternateName}${subphaseStr}"
                else -> matchDay.toString()
            }
        }
    }

    private fun isCopaDelReyPhaseWithName(tournamentId: String?, phaseId: String?): Boolean {
        return (tournamentId != null
                && tournamentId == "0105"
                && phaseId != null
                && phaseId == "8")
    }

    fun parseDetailToEvent(): EventoDeportivo {
        val eventoDeportivo = EventoDeportivo(matchDay.toString())
        eventoDeportivo.phase = phase?.alternateName
        return eventoDeportivo
    }

}
