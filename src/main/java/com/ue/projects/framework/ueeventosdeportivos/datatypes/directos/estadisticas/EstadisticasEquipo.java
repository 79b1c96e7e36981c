package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas;

import java.util.ArrayList;

/**
 * Estadísticas de un equipo o jugador en un partido.
 */
public class EstadisticasEquipo {

    protected ArrayList<Estadistica> estadisticas;

    public ArrayList<Estadistica> getEstadisticas() {
        return estadisticas;
    }

    public void setEstadisticas(ArrayList<Estadistica> estadisticas) {
        this.estadisticas = estadisticas;
    }
}
