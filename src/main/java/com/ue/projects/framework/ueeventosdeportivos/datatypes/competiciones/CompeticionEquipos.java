/*
 * A competition holding its teams as competitors. The list starts null and addEquipo creates it on
 * first use, so getEquipos returns null until a team is added or a list is set.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;

import java.util.ArrayList;
import java.util.List;

/**
 * Competición con su lista de equipos.
 */
public class CompeticionEquipos extends Competicion {

    protected List<Competidor> equipos;

    public CompeticionEquipos(String id) {
        super(id);
    }

    public List<Competidor> getEquipos() {
        return equipos;
    }

    public void setEquipos(List<Competidor> equipos) {
        this.equipos = equipos;
    }

    /**
     * Adding the same team twice is not checked, so it is stored twice.
     */
    public void addEquipo(Competidor equipo) {
        if (equipos == null) {
            equipos = new ArrayList<>();
        }
        equipos.add(equipo);
    }
}
