/*
 * Represents a tennis player as a Competidor with a serving flag, the current game score as text
 * and a statistics holder.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.EstadisticasEquipo;

/**
 * Jugador de tenis: saque, puntos del juego en curso y estadísticas del partido.
 */
public class JugadorTenis extends Competidor {

    protected boolean atService;
    protected String currentPoints;
    /**
     * Created with the player and has no setter, so callers fill it through
     * getEstadisticasTenis().setEstadisticas(...); its inner list stays null until then.
     */
    protected EstadisticasEquipo estadisticasTenis = new EstadisticasEquipo();

    public JugadorTenis(String id, String nombre) {
        super(id, nombre);
    }

    public boolean isAtService() {
        return atService;
    }

    public void setAtService(boolean atService) {
        this.atService = atService;
    }

    public String getCurrentPoints() {
        return currentPoints;
    }

    public void setCurrentPoints(String currentPoints) {
        this.currentPoints = currentPoints;
    }

    public EstadisticasEquipo getEstadisticasTenis() {
        return estadisticasTenis;
    }
}
