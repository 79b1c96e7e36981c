package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos;

/**
 * Equipo de una clasificación de NFL.
 */
public class EquipoNFL extends EquipoClasificacion {

    public EquipoNFL(String id, String nombre) {
        super(id, nombre);
    }
}
