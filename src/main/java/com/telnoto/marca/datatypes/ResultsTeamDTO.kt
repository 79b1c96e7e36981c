/*
 * Gson envelope for a list of team results plus status and timestamp, with three converters that
 * walk the list and turn each entry into a domain event object. Each converter hands the
 * conversion of each entry to a DataTeamResult method and skips entries that convert to null. When
 * data is null, each converter returns an empty list.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EncuentroVista
import java.util.ArrayList

data class ResultsTeamDTO(
    @SerializedName("data")
    val data: List<DataTeamResult>?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("timestamp")
    val timestamp: String?
) {
    fun parseToListEvents(): ArrayList<EventoDeportivo> {
        val listEvents = ArrayList<EventoDeportivo>()
        data?.forEach {
            // Entries whose sport id equals "05" go through parseToGranPremio; all others,
            // including those with a null sport, go through parseToMatch.
            if (it.sport?.id == "05") {
                val granPremio: GranPremio? = it.parseToGranPremio()
                granPremio?.let { gp ->
                    listEvents.add(gp)
                }
            } else {
                val encuentro = it.parseToMatch()
                encuentro?.let {
                    listEvents.add(it)
                }
            }
        }
        return listEvents
    }

    fun parseToListMatchDays(): ArrayList<Encuentro> {
        val listEvents = ArrayList<Encuentro>()
        data?.forEach {
            val encuentro = it.parseToMatch()
            encuentro?.let {
                listEvents.add(it)
            }
        }
        return listEvents
    }

    /**
     * Builds view objects with parseToMatchDayView and has no sport check, unlike
     * parseToListEvents.
     */
    fun parseToListMatchDaysViews(): List<EncuentroVista> {
        val listEvents = ArrayList<EncuentroVista>()
        data?.forEach {
            val encuentroVista = it.parseToMatchDayView()
            encuentroVista?.let {
                listEvents.add(encuentroVista)
            }
        }
        return listEvents
    }
}
