/*
 * Holds a football player's trophy statistics as plain fields: goal totals split by how they were
 * scored, a rating, a coefficient and matches played. Fields default to 0 until a setter runs, so
 * 0 can mean either none or never set.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores;

/**
 * Estadísticas de un jugador de fútbol en el trofeo; -1 indica que no hay dato.
 */
public class EstadisticasJugadorFutbol {

    /**
     * goles is stored on its own and is not computed from the four kinds below, so it need not
     * equal their sum.
     */
    protected int goles;
    protected int golesPie;
    protected int golesFalta;
    protected int golesCabeza;
    protected int golesPenalti;
    protected int valoracion;
    /**
     * coeficiente is the only float field; the other fields are int.
     */
    protected float coeficiente;
    protected int partidos;

    public int getGoles() {
        return goles;
    }

    public void setGoles(int goles) {
        this.goles = goles;
    }

    public int getGolesPie() {
        return golesPie;
    }

    public void setGolesPie(int golesPie) {
        this.golesPie = golesPie;
    }

    public int getGolesFalta() {
        return golesFalta;
    }

    public void setGolesFalta(int golesFalta) {
        this.golesFalta = golesFalta;
    }

    public int getGolesCabeza() {
        return golesCabeza;
    }

    public void setGolesCabeza(int golesCabeza) {
        this.golesCabeza = golesCabeza;
    }

    public int getGolesPenalti() {
        return golesPenalti;
    }

    public void setGolesPenalti(int golesPenalti) {
        this.golesPenalti = golesPenalti;
    }

    public int getValoracion() {
        return valoracion;
    }

    public void setValoracion(int valoracion) {
        this.valoracion = valoracion;
    }

    public float getCoeficiente() {
        return coeficiente;
    }

    public void setCoeficiente(float coeficiente) {
        this.coeficiente = coeficiente;
    }

    public int getPartidos() {
        return partidos;
    }

    public void setPartidos(int partidos) {
        this.partidos = partidos;
    }
}
