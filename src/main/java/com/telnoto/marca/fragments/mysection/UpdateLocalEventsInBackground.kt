package com.telnoto.marca.fragments.mysection

import android.util.Log
import com.telnoto.marca.datatypes.ResultsTeamDTO
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//Compara los eventos guardados localmente con los obtenidos del Backend.
//El nuevo contenido se guarda localmente y sustituye al evento local en los resultados
suspend fun updateLocalEventsInBackground(
    eventsFromTeamChips: ResultsTeamDTO,
    listEventsByTeam: ArrayList<Encuentro>,
    events: FragmentMySectionEvents,
    listener: FragmentMySectionEvents.OnUpdatedFinished,
    teamId: String
) {

    // 2.- Parse the results from chips in background (using Dispatchers.IO)
    withContext(Dispatchers.IO) {
        // Only parsing runs on IO. The comparison and the changes to the results switch to Main.
        val listFetchedEvents = eventsFromTeamChips.parseToListEvents()

        //Ahora hay que actualizar los objetos que existen con los más actuales, de vuelta en el hilo principal
        withContext(Dispatchers.Main) {
            //Recorrer los locales y comparar con los que ya están paseados.
            for (eventLocal in listEventsByTeam) {
                // Events are matched by id only. Local events with no fetched match stay in the
                // results unchanged.
                val eventFromAPI = listFetchedEvents.find { it.id == eventLocal.id }

                if (eventFromAPI != null) {
                    eventFromAPI.isPinned = true

                    // Removing the local object and adding the fetched one replaces it, with the
                    // fresh copy placed last.
                    events.mEventResults.remove(eventLocal)
                    events.mEventResults.add(eventFromAPI)

                    // The fetched copy is saved so later local loads start from the updated data.
                    UEDeportivosManager.getInstance()
                        .saveUpdateOrRemoveEventLocally(events.context, eventFromAPI, true)

                    Log.d("FMySectionEvents", "  - ${eventFromAPI.id} updated successfully by team $teamId")
                }

            }

            //3.- Actualizar el contador de eventos
            events.updateCounterEvents(listener)
        }
    }

}
