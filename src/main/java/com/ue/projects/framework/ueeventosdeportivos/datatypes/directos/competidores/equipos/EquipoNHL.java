package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos;

/**
 * Equipo de una clasificación de NHL.
 */
public class EquipoNHL extends EquipoClasificacion {

    public EquipoNHL(String id, String nombre) {
        super(id, nombre);
    }
}
