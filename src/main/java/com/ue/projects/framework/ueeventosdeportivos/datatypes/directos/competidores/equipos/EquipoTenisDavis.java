package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos;

/**
 * Equipo de una clasificación de TenisDavis.
 */
public class EquipoTenisDavis extends EquipoClasificacion {

    public EquipoTenisDavis(String id, String nombre) {
        super(id, nombre);
    }
}
