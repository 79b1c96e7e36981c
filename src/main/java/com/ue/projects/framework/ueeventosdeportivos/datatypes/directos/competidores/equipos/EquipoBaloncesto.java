/*
 * Adds a list of basketball players to the standings-row team. The list is null until setJugadores
 * is called, and the getter returns the stored reference, so changes made by callers show up here.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorBaloncesto;

import java.util.ArrayList;

/**
 * Equipo de baloncesto: jugadores con sus estadísticas y fila de clasificación.
 */
public class EquipoBaloncesto extends EquipoClasificacion {

    protected ArrayList<JugadorBaloncesto> jugadores;

    public EquipoBaloncesto(String id, String nombre) {
        super(id, nombre);
    }

    public ArrayList<JugadorBaloncesto> getJugadores() {
        return jugadores;
    }

    public void setJugadores(ArrayList<JugadorBaloncesto> jugadores) {
        this.jugadores = jugadores;
    }
}
