/*
 * A competition split into groups, each carrying its clasificacion. It also holds the table
 * settings: a colour per position, and the counts of positions named lider, extra and descenso.
 * The class only stores these values. The lists stay null and the counts stay 0 until they are
 * set.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones;

import java.util.ArrayList;
import java.util.List;

/**
 * Competición organizada en grupos, cada uno con su clasificación.
 */
public class CompeticionGrupos extends Competicion {

    protected ArrayList<Grupo> grupos;
    /**
     * This list is kept separate from the three counts, and nothing here keeps the two in step.
     */
    protected List<PosicionColor> posicionColor;
    protected int posicionesLider;
    /**
     * None of the counts is checked against the size of any group's clasificacion or against each
     * other.
     */
    protected int posicionesExtra;
    protected int posicionesDescenso;

    public CompeticionGrupos(String id) {
        super(id);
    }

    public ArrayList<Grupo> getGrupos() {
        return grupos;
    }

    public void setGrupos(ArrayList<Grupo> grupos) {
        this.grupos = grupos;
    }

    public List<PosicionColor> getPosicionColor() {
        return posicionColor;
    }

    public void setPosicionColor(List<PosicionColor> posicionColor) {
        this.posicionColor = posicionColor;
    }

    public int getPosicionesLider() {
        return posicionesLider;
    }

    public void setPosicionesLider(int posicionesLider) {
        this.posicionesLider = posicionesLider;
    }

    public int getPosicionesExtra() {
        return posicionesExtra;
    }

    public void setPosicionesExtra(int posicionesExtra) {
        this.posicionesExtra = posicionesExtra;
    }

    public int getPosicionesDescenso() {
        return posicionesDescenso;
    }

    public void setPosicionesDescenso(int posicionesDescenso) {
        this.posicionesDescenso = posicionesDescenso;
    }
}
