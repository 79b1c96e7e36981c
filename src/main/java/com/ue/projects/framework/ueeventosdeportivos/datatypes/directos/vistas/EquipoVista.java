/*
 * Base standings row that each sport subclass extends with its own columns. It holds puesto,
 * nombre, grupo, two int colours, two colour strings and the jugados, ganados and perdidos
 * tallies. Position and tallies are strings, so the row carries display text, not numbers to sort
 * or add.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

/**
 * Fila de una clasificación: puesto, equipo, grupo, colores de la posición y partidos jugados, ganados y perdidos.
 */
public class EquipoVista {

    protected String puesto;
    protected String nombre;
    protected String grupo;
    /**
     * The int colours default to 0 until set, while the String fields default to null, so a reader
     * cannot tell an unset colour from a stored 0.
     */
    protected int color;
    protected int colorEquipo;
    /**
     * strColor and strColorDark are kept apart from the int colours; setting one kind never
     * updates the other.
     */
    protected String strColor;
    protected String strColorDark;
    protected String jugados;
    protected String ganados;
    protected String perdidos;

    public String getPuesto() {
        return puesto;
    }

    public void setPuesto(String puesto) {
        this.puesto = puesto;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColorEquipo() {
        return colorEquipo;
    }

    public void setColorEquipo(int colorEquipo) {
        this.colorEquipo = colorEquipo;
    }

    public String getStrColor() {
        return strColor;
    }

    public void setStrColor(String strColor) {
        this.strColor = strColor;
    }

    public String getStrColorDark() {
        return strColorDark;
    }

    public void setStrColorDark(String strColorDark) {
        this.strColorDark = strColorDark;
    }

    public String getJugados() {
        return jugados;
    }

    public void setJugados(String jugados) {
        this.jugados = jugados;
    }

    public String getGanados() {
        return ganados;
    }

    public void setGanados(String ganados) {
        this.ganados = ganados;
    }

    public String getPerdidos() {
        return perdidos;
    }

    public void setPerdidos(String perdidos) {
        this.perdidos = perdidos;
    }
}
