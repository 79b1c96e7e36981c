/*
 * Holds one basketball player's match statistics as plain fields with getters and setters, and
 * JugadorBaloncesto.completaCompetidor fills it from the parsed map. Counts default to 0 and flags
 * to false, so a fresh object reads as a player with nothing recorded. Attempts are stored as
 * totals, not misses, so a shooting percentage is acertados divided by intentados: 3 of 5 free
 * throws is 60 percent. intentados is 0 when no shot was recorded, so a division must check it
 * first.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores;

/**
 * Estadísticas de un jugador de baloncesto en un partido.
 */
public class EstadisticasJugadorBaloncesto {

    /**
     * estaJugando has a setter but no getter in this class.
     */
    protected boolean estaJugando;
    protected boolean esTitular;
    /**
     * Kept as text exactly as received; nothing converts it to minutes.
     */
    protected String tiempoJugado;
    protected int puntos;
    protected int asistencias;
    protected int perdidas;
    protected int robos;
    protected int faltas;
    /**
     * Each shot type is a made/attempted pair; JugadorBaloncesto computes attempted as made plus
     * missed, so with non-negative inputs attempted is at least made.
     */
    protected int tirosLibresAcertados;
    protected int tirosLibresIntentados;
    protected int tirosDeDosAcertados;
    protected int tirosDeDosIntentados;
    protected int tirosDeTresAcertados;
    protected int tirosDeTresIntentados;
    protected int tapones;
    /**
     * rebotes is a single total with no split by kind.
     */
    protected int rebotes;

    public void setEstaJugando(boolean estaJugando) {
        this.estaJugando = estaJugando;
    }

    public boolean esTitular() {
        return esTitular;
    }

    public void setEsTitular(boolean esTitular) {
        this.esTitular = esTitular;
    }

    public String getTiempoJugado() {
        return tiempoJugado;
    }

    public void setTiempoJugado(String tiempoJugado) {
        this.tiempoJugado = tiempoJugado;
    }

    public int getPuntos() {
        return puntos;
    }

    public void setPuntos(int puntos) {
        this.puntos = puntos;
    }

    public int getAsistencias() {
        return asistencias;
    }

    public void setAsistencias(int asistencias) {
        this.asistencias = asistencias;
    }

    public int getPerdidas() {
        return perdidas;
    }

    public void setPerdidas(int perdidas) {
        this.perdidas = perdidas;
    }

    public int getRobos() {
        return robos;
    }

    public void setRobos(int robos) {
        this.robos = robos;
    }

    public int getFaltas() {
        return faltas;
    }

    public void setFaltas(int faltas) {
        this.faltas = faltas;
    }

    public int getTirosLibresAcertados() {
        return tirosLibresAcertados;
    }

    public void setTirosLibresAcertados(int tirosLibresAcertados) {
        this.tirosLibresAcertados = tirosLibresAcertados;
    }

    public int getTirosLibresIntentados() {
        return tirosLibresIntentados;
    }

    public void setTirosLibresIntentados(int tirosLibresIntentados) {
        this.tirosLibresIntentados = tirosLibresIntentados;
    }

    public int getTirosDeDosAcertados() {
        return tirosDeDosAcertados;
    }

    public void setTirosDeDosAcertados(int tirosDeDosAcertados) {
        this.tirosDeDosAcertados = tirosDeDosAcertados;
    }

    public int getTirosDeDosIntentados() {
        return tirosDeDosIntentados;
    }

    public void setTirosDeDosIntentados(int tirosDeDosIntentados) {
        this.tirosDeDosIntentados = tirosDeDosIntentados;
    }

    public int getTirosDeTresAcertados() {
        return tirosDeTresAcertados;
    }

    public void setTirosDeTresAcertados(int tirosDeTresAcertados) {
        this.tirosDeTresAcertados = tirosDeTresAcertados;
    }

    public int getTirosDeTresIntentados() {
        return tirosDeTresIntentados;
    }

    public void setTirosDeTresIntentados(int tirosDeTresIntentados) {
        this.tirosDeTresIntentados = tirosDeTresIntentados;
    }

    public int getTapones() {
        return tapones;
    }

    public void setTapones(int tapones) {
        this.tapones = tapones;
    }

    public int getRebotes() {
        return rebotes;
    }

    public void setRebotes(int rebotes) {
        this.rebotes = rebotes;
    }
}
