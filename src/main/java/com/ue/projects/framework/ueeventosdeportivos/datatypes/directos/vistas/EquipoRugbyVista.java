/*
 * Extends the EquipoVista row with empatados, puntosFavor, puntosContra and puntosTotales, all
 * strings stored and returned as given.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

/**
 * Fila de una clasificación de rugby.
 */
public class EquipoRugbyVista extends EquipoVista {

    protected String empatados;
    protected String puntosFavor;
    protected String puntosContra;
    /**
     * puntosTotales is set on its own and is not derived from puntosFavor or puntosContra, so it
     * stays in step with them only if the caller keeps it so.
     */
    protected String puntosTotales;

    public String getEmpatados() {
        return empatados;
    }

    public void setEmpatados(String empatados) {
        this.empatados = empatados;
    }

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

    public String getPuntosTotales() {
        return puntosTotales;
    }

    public void setPuntosTotales(String puntosTotales) {
        this.puntosTotales = puntosTotales;
    }
}
