/*
 * Extends the EquipoVista row with empates, puntos, golesMetidos, golesEncajados and promedio.
 * Every value is a string that the getters return unchanged, so the class does no arithmetic:
 * puntos and promedio must arrive already worked out.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

/**
 * Fila de una clasificación de fútbol (o de su tabla de porcentajes).
 */
public class EquipoFutbolVista extends EquipoVista {

    protected String empates;
    protected String puntos;
    protected String golesMetidos;
    protected String golesEncajados;
    /**
     * promedio is held as text, so its decimal format is whatever the caller wrote; it is never
     * rounded or parsed here and stays null if only the plain standings fill the row.
     */
    protected String promedio;

    public String getEmpates() {
        return empates;
    }

    public void setEmpates(String empates) {
        this.empates = empates;
    }

    public String getPuntos() {
        return puntos;
    }

    public void setPuntos(String puntos) {
        this.puntos = puntos;
    }

    public String getGolesMetidos() {
        return golesMetidos;
    }

    public void setGolesMetidos(String golesMetidos) {
        this.golesMetidos = golesMetidos;
    }

    public String getGolesEncajados() {
        return golesEncajados;
    }

    public void setGolesEncajados(String golesEncajados) {
        this.golesEncajados = golesEncajados;
    }

    public String getPromedio() {
        return promedio;
    }

    public void setPromedio(String promedio) {
        this.promedio = promedio;
    }
}
