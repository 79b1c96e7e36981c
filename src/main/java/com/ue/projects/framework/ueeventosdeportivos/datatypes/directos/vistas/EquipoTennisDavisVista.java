/*
 * Adds setsGanados and setsPerdidos to the shared EquipoVista row. Both are strings returned
 * exactly as set, so a set difference or ratio must be computed wherever the row is filled.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

/**
 * Fila de una clasificación de Copa Davis.
 */
public class EquipoTennisDavisVista extends EquipoVista {

    protected String setsGanados;
    protected String setsPerdidos;

    public String getSetsGanados() {
        return setsGanados;
    }

    public void setSetsGanados(String setsGanados) {
        this.setsGanados = setsGanados;
    }

    public String getSetsPerdidos() {
        return setsPerdidos;
    }

    public void setSetsPerdidos(String setsPerdidos) {
        this.setsPerdidos = setsPerdidos;
    }
}
