/*
 * Flattens parsed sport data into flat lists of view items for live listings. deporteToEventoItems
 * walks each sport, then its competitions, then their events, and emits one EventoDeportivoVista
 * per event, copying sport and competition fields onto every item. golesToGolesItem turns a list
 * of goals into GolVista items that all carry one team's crest. Both are stateless static methods
 * that build and return a new list without adding to or removing from the input lists.
 */
package com.ue.projects.framework.ueeventosdeportivos.mapper;

import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Deporte;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.puntos.Gol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EventoDeportivoVista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.GolVista;

import java.util.ArrayList;

public class DirectosMapper {

    /**
     * The nesting fixes the output order: all events of the first sport's first competition come
     * first, then the next competition, then the next sport. Competitions and events are cast to
     * CompeticionEventos and EventoDeportivo, so elements of any other type throw
     * ClassCastException.
     */
    public static ArrayList<EventoDeportivoVista> deporteToEventoItems(ArrayList<Deporte> deportes) {
        ArrayList<EventoDeportivoVista> eventoItems = new ArrayList<>();
        int numOfDeportes = deportes.size();
        Deporte deporte;
        EventoDeportivo evento;
        EventoDeportivoVista eventoItem;
        CompeticionEventos deporteCompeticion;

        for (int i = 0; i < numOfDeportes; i++) {
            deporte = deportes.get(i);
            int numOfCompeticiones = deportes.get(i).getCompeticiones().size();
            for (int j = 0; j < numOfCompeticiones; j++) {
                deporteCompeticion = (CompeticionEventos) deporte.getCompeticiones().get(j);
                int numOfEventos = deporteCompeticion.getEventos().size();
                for (int k = 0; k < numOfEventos; k++) {
                    evento = (EventoDeportivo) deporteCompeticion.getEventos().get(k);
                    eventoItem = new EventoDeportivoVista();

                    // The sport type is only set when the id is non-empty and all digits. For
                    // example, "12" gives 12, while "f1" leaves it unset. A digit string beyond
                    // the int range makes parseInt throw.
                    if (!TextUtils.isEmpty(deporte.getId()) && TextUtils.isDigitsOnly(deporte.getId())) {
                        eventoItem.setTipoDeporte(Integer.parseInt(deporte.getId()));
                    }
                    eventoItem.setDeporteNombre(deporte.getNombre());
                    // Every item carries the event count of its own competition, so a competition
                    // with 3 events yields 3 items that each hold 3.
                    eventoItem.setNumElements(numOfEventos);
                    eventoItem.setCompeticionNombre(deporteCompeticion.getNombre());
                    eventoItem.setNombre(evento.getSportName());
                    eventoItem.setUrl(evento.getUrl());
                    eventoItem.setFecha(evento.getFecha());
                    eventoItem.setMarcador(evento.getMarcador());
                    eventoItem.setCodigoDeporteUnificado(evento.getCodigoDeporteUnificado());
                    eventoItems.add(eventoItem);
                }
            }
        }
        return eventoItems;
    }

    public static ArrayList<GolVista> golesToGolesItem(ArrayList<Gol> goles, EquipoFutbol equipoFutbol) {
        ArrayList<GolVista> golItems = new ArrayList<>();
        Gol gol;
        GolVista golItem;

        int numOfGoles = goles.size();
        for (int i = 0; i < numOfGoles; i++) {
            gol = goles.get(i);
            golItem = new GolVista();
            golItem.setJugadorNombre(gol.getJugadorNombre());
            golItem.setMinuto(gol.getMinuto());
            golItem.setResultadoParcial(gol.getResultadoParcial());
            // Every goal item gets the same crest, taken from the single team passed in, whichever
            // player scored.
            golItem.setEscudoEquipo(equipoFutbol.getImageToLoad());
            golItems.add(golItem);
        }
        return golItems;
    }
}
