package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos;

/**
 * Equipo de una clasificación de TenisMesa.
 */
public class EquipoTenisMesa extends EquipoClasificacion {

    public EquipoTenisMesa(String id, String nombre) {
        super(id, nombre);
    }
}
