/*
 * Holds a football player as a Competidor plus a team name and a trophy statistics object, both
 * set only through setters. Unlike the basketball and tennis players, estadisticas starts as null
 * until setEstadisticas is called, so callers of getEstadisticas must handle null.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores.EstadisticasJugadorFutbol;

/**
 * Jugador de fútbol con su equipo y sus estadísticas de trofeo.
 */
public class JugadorFutbol extends Competidor {

    protected String equipo;
    protected EstadisticasJugadorFutbol estadisticas;

    public JugadorFutbol(String id, String nombre) {
        super(id, nombre);
    }

    public String getEquipo() {
        return equipo;
    }

    public void setEquipo(String equipo) {
        this.equipo = equipo;
    }

    public EstadisticasJugadorFutbol getEstadisticas() {
        return estadisticas;
    }

    public void setEstadisticas(EstadisticasJugadorFutbol estadisticas) {
        this.estadisticas = estadisticas;
    }
}
