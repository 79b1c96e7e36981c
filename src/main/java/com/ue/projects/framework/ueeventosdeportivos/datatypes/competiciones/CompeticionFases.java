/*
 * A competition split into phases, with a hasGenero flag. Both fields only store what the builder
 * sets: fases stays null until setFases is called, and hasGenero defaults to false.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones;

import java.util.ArrayList;

/**
 * Competición organizada en fases (rondas, etapas...).
 */
public class CompeticionFases extends Competicion {

    protected ArrayList<Fase> fases;
    protected boolean hasGenero;

    public CompeticionFases(String id) {
        super(id);
    }

    public ArrayList<Fase> getFases() {
        return fases;
    }

    public void setFases(ArrayList<Fase> fases) {
        this.fases = fases;
    }

    public boolean getHasGenero() {
        return hasGenero;
    }

    public void setHasGenero(boolean hasGenero) {
        this.hasGenero = hasGenero;
    }
}
