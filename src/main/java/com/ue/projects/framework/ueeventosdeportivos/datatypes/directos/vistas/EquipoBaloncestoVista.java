/*
 * Adds golesMetidos and golesEncajados to the standings row of EquipoVista. Like the inherited
 * columns, they are stored as text exactly as set and stay null until set, and nothing here parses
 * or checks them.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

/**
 * Fila de una clasificación de baloncesto.
 */
public class EquipoBaloncestoVista extends EquipoVista {

    protected String golesMetidos;
    protected String golesEncajados;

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
}
