/*
 * Adds puntosFavor and puntosContra to the EquipoVista row. Both are strings stored and returned
 * unchanged, so any point difference must be worked out by the caller.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

/**
 * Fila de una clasificación de NFL.
 */
public class EquipoNFLVista extends EquipoVista {

    protected String puntosFavor;
    protected String puntosContra;

    public String getPuntosFavor() {
        return puntosFavor;
    }

    public void setPuntosFavor(String puntosFavor) {
        this.puntosFavor = puntosFavor;
    }

    public String getPuntosContra() {
        return puntosContra;
    }

    public void setPuntosContra(String puntosContra) {
        this.puntosContra = puntosContra;
    }
}
