/*
 * Extends the EquipoVista row with carrerasFavor, carrerasContra and last10. Each is a plain
 * string, stored and returned unchanged, so any formatting or counting of these tallies happens
 * before the setters are called. Each stays null until set.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

/**
 * Fila de una clasificación de béisbol.
 */
public class EquipoBeisbolVista extends EquipoVista {

    protected String carrerasFavor;
    protected String carrerasContra;
    protected String last10;

    public String getCarrerasFavor() {
        return carrerasFavor;
    }

    public void setCarrerasFavor(String carrerasFavor) {
        this.carrerasFavor = carrerasFavor;
    }

    public String getCarrerasContra() {
        return carrerasContra;
    }

    public void setCarrerasContra(String carrerasContra) {
        this.carrerasContra = carrerasContra;
    }

    public String getLast10() {
        return last10;
    }

    public void setLast10(String last10) {
        this.last10 = last10;
    }
}
