/*
 * Holds a sport's id and name, an optional type and its list of competitions. Only id and nombre
 * are set at construction, so tipo and competiciones stay null until their setters run.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Competicion;

import java.util.ArrayList;

/**
 * Deporte con sus competiciones.
 */
public class Deporte {

    protected String id;
    protected String nombre;
    protected String tipo;
    /**
     * The wildcard accepts a list of any Competicion subtype, but callers cannot add elements
     * through this type except null.
     */
    protected ArrayList<? extends Competicion> competiciones;

    public Deporte(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public ArrayList<? extends Competicion> getCompeticiones() {
        return competiciones;
    }

    public void setCompeticiones(ArrayList<? extends Competicion> competiciones) {
        this.competiciones = competiciones;
    }
}
