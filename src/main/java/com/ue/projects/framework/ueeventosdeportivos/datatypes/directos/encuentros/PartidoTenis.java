/*
 * Represents a tennis match between two JugadorTenis and adds the set scores, the time played, the
 * surface and a statistics link. completaEvento reads only parcial and estadisticastenis from the
 * attribute map after the parent; hours, minutes and surface are assigned only through setters.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis;

import java.util.HashMap;

/**
 * Partido de tenis: parciales por set ("6-4;3-6"), tiempo jugado, superficie y enlace a
 * estadísticas.
 */
public class PartidoTenis extends Encuentro {

    public static final String PARCIAL = "parcial";
    public static final String ESTADISTICAS = "estadisticastenis";

    /**
     * Kept as raw text with one set per entry separated by semicolons, e.g. "6-4;3-6" for two
     * sets; it is not split here.
     */
    protected String parcial;
    /**
     * Hours and minutes are stored as separate strings and are not combined or parsed.
     */
    protected String hoursPlayed;
    protected String minutesPlayed;
    protected String surface;
    protected String estadisticasUrl;

    public PartidoTenis(String id, JugadorTenis local, JugadorTenis visitante) {
        super(id, local, visitante);
    }

    public String getParcial() {
        return parcial;
    }

    public void setParcial(String parcial) {
        this.parcial = parcial;
    }

    public String getHoursPlayed() {
        return hoursPlayed;
    }

    public void setHoursPlayed(String hoursPlayed) {
        this.hoursPlayed = hoursPlayed;
    }

    public String getMinutesPlayed() {
        return minutesPlayed;
    }

    public void setMinutesPlayed(String minutesPlayed) {
        this.minutesPlayed = minutesPlayed;
    }

    public void setSurface(String surface) {
        this.surface = surface;
    }

    public String getEstadisticasUrl() {
        return estadisticasUrl;
    }

    @Override
    public PartidoTenis completaEvento(HashMap<String, Object> mapaAtributos) {
        super.completaEvento(mapaAtributos);
        // A missing key leaves the earlier value in place, for both the scores and the link.
        if (mapaAtributos.containsKey(PARCIAL)) {
            parcial = (String) mapaAtributos.get(PARCIAL);
        }
        if (mapaAtributos.containsKey(ESTADISTICAS)) {
            estadisticasUrl = (String) mapaAtributos.get(ESTADISTICAS);
        }
        return this;
    }
}
