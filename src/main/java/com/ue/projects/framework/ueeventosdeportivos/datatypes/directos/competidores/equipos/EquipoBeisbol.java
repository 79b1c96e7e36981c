package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos;

/**
 * Equipo de una clasificación de Beisbol.
 */
public class EquipoBeisbol extends EquipoClasificacion {

    public EquipoBeisbol(String id, String nombre) {
        super(id, nombre);
    }
}
