/*
 * Extends the EquipoVista row with puntos, golesFavor and golesContra as plain strings. The
 * getters return exactly what was set, null until then, and nothing here derives puntos from the
 * won and lost columns.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

/**
 * Fila de una clasificación de NHL.
 */
public class EquipoNHLVista extends EquipoVista {

    protected String puntos;
    protected String golesFavor;
    protected String golesContra;

    public String getPuntos() {
        return puntos;
    }

    public void setPuntos(String puntos) {
        this.puntos = puntos;
    }

    public String getGolesFavor() {
        return golesFavor;
    }

    public void setGolesFavor(String golesFavor) {
        this.golesFavor = golesFavor;
    }

    public String getGolesContra() {
        return golesContra;
    }

    public void setGolesContra(String golesContra) {
        this.golesContra = golesContra;
    }
}
