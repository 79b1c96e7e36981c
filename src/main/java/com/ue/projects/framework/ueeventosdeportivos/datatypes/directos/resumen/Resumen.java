/*
 * Collects a match summary as two growing lists, the teams and the events, which addTeam and
 * addEvent fill in the order of the calls. The getters return the lists themselves, so changes
 * made through them change the summary.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.resumen;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;

import java.util.ArrayList;

/**
 * Resumen de un partido: sus equipos y la lista de sucesos.
 */
public class Resumen {

    protected ArrayList<EquipoFutbol> teams = new ArrayList<>();
    protected ArrayList<ResumenEvent> events = new ArrayList<>();

    public ArrayList<EquipoFutbol> getTeams() {
        return teams;
    }

    public void addTeam(EquipoFutbol team) {
        teams.add(team);
    }

    public ArrayList<ResumenEvent> getEvents() {
        return events;
    }

    public void addEvent(ResumenEvent event) {
        events.add(event);
    }
}
