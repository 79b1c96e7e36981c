/*
 * Gson-mapped tournament matchdays response, converted into a CompeticionEventos on demand.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos

data class ResultsCompetitionEventDTO(
    @SerializedName("data") val data: DataMatchDays?,
    @SerializedName("status") val status: String?
) {
    /** The competition with its current matchday and its number of matchdays. */
    fun parseToCompetitionEvent(): CompeticionEventos? = data?.let { d ->
        CompeticionEventos(d.tournamentId).apply {
            // A missing current matchday becomes 0, and a null list gives 0 matchdays; a list of
            // 38 entries gives 38.
            currentEvent = d.matchDays.current ?: 0
            numTotalEventos = d.matchDays.list?.size ?: 0
        }
    }
}
