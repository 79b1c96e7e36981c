package com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones;

/**
 * Color con que se marca una posición de la clasificación.
 */
public class PosicionColor {

    protected String posicion;
    protected String color;

    public PosicionColor(String posicion, String color) {
        this.posicion = posicion;
        this.color = color;
    }

    public String getPosicion() {
        return posicion;
    }

    public String getColor() {
        return color;
    }
}
