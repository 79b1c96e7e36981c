/*
 * Models a basketball player as a Competidor with a shirt number, a position and a per-match
 * statistics object, all filled from a key/value map by completaCompetidor after the parent has
 * taken its own keys. Numeric entries go through num, so any key that is absent or not an Integer
 * becomes 0. The two flags become false unless the map holds Boolean.TRUE. The statistics object
 * exists from construction, so completaCompetidor writes into it in place.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores.EstadisticasJugadorBaloncesto;

import java.util.HashMap;

/**
 * Jugador de baloncesto con su dorsal, demarcación y estadísticas del partido.
 */
public class JugadorBaloncesto extends Competidor {

    protected int dorsal;
    protected String demarcacion;
    /**
     * Created with the player so completaCompetidor can write into it directly; it must not be
     * replaced with null before completaCompetidor runs.
     */
    protected EstadisticasJugadorBaloncesto estadisticas = new EstadisticasJugadorBaloncesto();

    public JugadorBaloncesto(String id, String nombre) {
        super(id, nombre);
    }

    public int getDorsal() {
        return dorsal;
    }

    public void setDorsal(int dorsal) {
        this.dorsal = dorsal;
    }

    public String getDemarcacion() {
        return demarcacion;
    }

    public void setDemarcacion(String demarcacion) {
        this.demarcacion = demarcacion;
    }

    public EstadisticasJugadorBaloncesto getEstadisticas() {
        return estadisticas;
    }

    public void setEstadisticas(EstadisticasJugadorBaloncesto estadisticas) {
        this.estadisticas = estadisticas;
    }

    /**
     * Toma las claves del XML de estadísticas: "tiroNOK" son los tiros de N acertados y
     * "tiroNKO" los fallados, así que los intentados son la suma de ambos.
     */
    @Override
    public void completaCompetidor(HashMap<String, Object> m) {
        super.completaCompetidor(m);
        dorsal = num(m, "dorsal");
        // demarcacion keeps its previous value when the key is missing, unlike dorsal, which drops
        // to 0.
        if (m.containsKey("demarcacion")) {
            demarcacion = (String) m.get("demarcacion");
        }
        estadisticas.setEstaJugando(Boolean.TRUE.equals(m.get("jugando")));
        estadisticas.setEsTitular(Boolean.TRUE.equals(m.get("cincoInicial")));
        // A missing tiempoJugado stores null, and a value that is not a String throws
        // ClassCastException.
        estadisticas.setTiempoJugado((String) m.get("tiempoJugado"));
        estadisticas.setPuntos(num(m, "puntos"));
        estadisticas.setAsistencias(num(m, "asistencias"));
        estadisticas.setPerdidas(num(m, "perdidasBalon"));
        estadisticas.setRobos(num(m, "robos"));
        estadisticas.setFaltas(num(m, "faltasCometidas"));
        estadisticas.setTapones(num(m, "tapones"));
        estadisticas.setRebotes(num(m, "rebotes"));
        estadisticas.setTirosLibresAcertados(num(m, "tiro1OK"));
        // Example: tiro1OK 3 and tiro1KO 2 give 3 made and 5 attempted; with no miss key the miss
        // count is 0, so attempted equals made.
        estadisticas.setTirosLibresIntentados(num(m, "tiro1OK") + num(m, "tiro1KO"));
        estadisticas.setTirosDeDosAcertados(num(m, "tiro2OK"));
        estadisticas.setTirosDeDosIntentados(num(m, "tiro2OK") + num(m, "tiro2KO"));
        estadisticas.setTirosDeTresAcertados(num(m, "tiro3OK"));
        estadisticas.setTirosDeTresIntentados(num(m, "tiro3OK") + num(m, "tiro3KO"));
    }

    /**
     * Returns the Integer under key, or 0 when the key is absent, maps to null, or holds another
     * type such as the String "5" or a Long.
     */
    private static int num(HashMap<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Integer ? (Integer) v : 0;
    }
}
