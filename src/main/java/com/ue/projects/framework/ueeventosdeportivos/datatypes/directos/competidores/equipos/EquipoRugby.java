package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos;

/**
 * Equipo de una clasificación de Rugby.
 */
public class EquipoRugby extends EquipoClasificacion {

    public EquipoRugby(String id, String nombre) {
        super(id, nombre);
    }
}
