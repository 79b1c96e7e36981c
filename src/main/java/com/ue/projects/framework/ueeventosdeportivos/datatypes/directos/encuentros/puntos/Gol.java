/*
 * Value holder for one goal with the scorer name, the minute and the score after it, all set in
 * the constructor and with no setters.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.puntos;

/**
 * Gol de un partido.
 */
public class Gol {

    protected String jugadorNombre;
    /**
     * PartidoFutbol passes -1 when the source had no integer minute.
     */
    protected int minuto;
    protected String resultadoParcial;

    public Gol(String jugadorNombre, int minuto, String resultadoParcial) {
        this.jugadorNombre = jugadorNombre;
        this.minuto = minuto;
        this.resultadoParcial = resultadoParcial;
    }

    public String getJugadorNombre() {
        return jugadorNombre;
    }

    public int getMinuto() {
        return minuto;
    }

    public String getResultadoParcial() {
        return resultadoParcial;
    }
}
