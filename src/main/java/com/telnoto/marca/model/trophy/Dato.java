/*
 * Defines one trophy-table row with four text fields held as protected state; subclasses implement
 * every accessor, so how values are stored or converted is up to them.
 */
package com.telnoto.marca.model.trophy;

/**
 * One player row of a trophy table.
 */
public abstract class Dato {

    protected String nombre;
    protected String equipo;
    protected String goles;
    protected String imagen;

    public abstract String getNombre();

    public abstract void setNombre(String nombre);

    public abstract String getEquipo();

    public abstract void setEquipo(String equipo);

    public abstract String getGoles();

    public abstract void setGoles(String goles);

    public abstract String getImagen();

    public abstract void setImagen(String imagen);
}
