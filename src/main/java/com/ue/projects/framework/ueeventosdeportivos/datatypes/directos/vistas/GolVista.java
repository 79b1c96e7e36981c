/*
 * Display data for one goal: minuto, parte, the partial score, the scorer's name and the team
 * badge. compareTo orders goals by minuto alone, so a list of them can be sorted into match order.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

/**
 * Gol preparado para mostrarse: minuto, parte, marcador parcial, goleador y escudo del equipo.
 * Los goles se ordenan por minuto.
 */
public class GolVista implements Comparable<GolVista> {

    protected int minuto;
    protected int parte;
    protected String resultadoParcial;
    protected String jugadorNombre;
    protected String escudoEquipo;

    public int getMinuto() {
        return minuto;
    }

    public void setMinuto(int minuto) {
        this.minuto = minuto;
    }

    public int getParte() {
        return parte;
    }

    public void setParte(int parte) {
        this.parte = parte;
    }

    public String getResultadoParcial() {
        return resultadoParcial;
    }

    public void setResultadoParcial(String resultadoParcial) {
        this.resultadoParcial = resultadoParcial;
    }

    public String getJugadorNombre() {
        return jugadorNombre;
    }

    public void setJugadorNombre(String jugadorNombre) {
        this.jugadorNombre = jugadorNombre;
    }

    public String getEscudoEquipo() {
        return escudoEquipo;
    }

    public void setEscudoEquipo(String escudoEquipo) {
        this.escudoEquipo = escudoEquipo;
    }

    @Override
    public int compareTo(GolVista o) {
        // Integer.compare avoids the overflow that subtracting the two ints could hit. parte is
        // ignored, so two goals in the same minuto compare equal, and a stable sort such as
        // List.sort keeps their input order. For example, minuto 10 with parte 2 sorts before
        // minuto 40 with parte 1.
        return Integer.compare(minuto, o.minuto);
    }
}
