/*
 * Represents a football match as an Encuentro plus links to statistics, line-ups and summary, a
 * line-up object and the goals of each side. completaEvento fills these from an attribute map
 * after the parent has read it, and splits each goal map between the local and visiting lists by
 * comparing its equipo entry with the local team's id. The Parcel constructor and writeToParcel
 * carry the parent fields, then the three URLs and the line-up, in one fixed order that both must
 * keep.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros;

import android.os.Parcel;
import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.MatchLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.puntos.Gol;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Partido de fútbol (también balonmano y rugby): goles de cada equipo, alineación y enlaces a
 * estadísticas, alineaciones y resumen.
 */
public class PartidoFutbol extends Encuentro {

    public static final String ESTADISTICAS = "estadisticas";
    public static final String ALINEACIONES = "alineaciones";
    public static final String GOLES = "goles";

    protected String estadisticasUrl;
    protected String alineacionesUrl;
    /**
     * Among this class's methods only the Parcel constructor assigns resumenUrl, and it has no
     * setter.
     */
    protected String resumenUrl;
    protected MatchLineup alineacion;
    /**
     * Both lists start empty, so a match rebuilt from a Parcel, or one whose map had no goles key,
     * still returns non-null lists.
     */
    protected ArrayList<Gol> golesLocal = new ArrayList<>();
    protected ArrayList<Gol> golesVisitante = new ArrayList<>();

    public PartidoFutbol(String id, EquipoFutbol local, EquipoFutbol visitante) {
        super(id, local, visitante);
    }

    /**
     * Reads the Encuentro fields, then the urls and the line-up, in writeToParcel order. Goals do
     * not travel in the Parcel.
     */
    protected PartidoFutbol(Parcel in) {
        super(in);
        estadisticasUrl = in.readString();
        alineacionesUrl = in.readString();
        resumenUrl = in.readString();
        alineacion = in.readParcelable(MatchLineup.class.getClassLoader());
    }

    public static final Creator<PartidoFutbol> CREATOR = new Creator<PartidoFutbol>() {
        @Override
        public PartidoFutbol createFromParcel(Parcel in) {
            return new PartidoFutbol(in);
        }

        @Override
        public PartidoFutbol[] newArray(int size) {
            return new PartidoFutbol[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(estadisticasUrl);
        dest.writeString(alineacionesUrl);
        dest.writeString(resumenUrl);
        dest.writeParcelable(alineacion, flags);
    }

    public String getEstadisticasUrl() {
        return estadisticasUrl;
    }

    public void setEstadisticasUrl(String estadisticasUrl) {
        this.estadisticasUrl = estadisticasUrl;
    }

    public String getAlineacionesUrl() {
        return alineacionesUrl;
    }

    public String getResumenUrl() {
        return resumenUrl;
    }

    public MatchLineup getAlineacion() {
        return alineacion;
    }

    public void setAlineacion(MatchLineup alineacion) {
        this.alineacion = alineacion;
    }

    public ArrayList<Gol> getGolesLocal() {
        return golesLocal;
    }

    public ArrayList<Gol> getGolesVisitante() {
        return golesVisitante;
    }

    /**
     * Además de los datos del encuentro toma las urls de estadísticas y alineaciones y reparte
     * los goles ("goles": mapas con equipo, jugador, minuto y resultadoparcial) entre local y
     * visitante según el id del equipo.
     */
    @Override
    public PartidoFutbol completaEvento(HashMap<String, Object> mapaAtributos) {
        super.completaEvento(mapaAtributos);
        if (mapaAtributos.containsKey(ESTADISTICAS)) {
            estadisticasUrl = (String) mapaAtributos.get(ESTADISTICAS);
        }
        if (mapaAtributos.containsKey(ALINEACIONES)) {
            alineacionesUrl = (String) mapaAtributos.get(ALINEACIONES);
        }
        if (mapaAtributos.containsKey(GOLES)) {
            // New lists replace the old ones, so a second call with goles does not append
            // duplicates; a map without goles keeps the previous goals.
            golesLocal = new ArrayList<>();
            golesVisitante = new ArrayList<>();
            // The value under goles must be a list of maps; another type throws
            // ClassCastException, and because the cast is unchecked, a wrong element type only
            // fails when that element is read.
            for (HashMap<String, Object> g : (ArrayList<HashMap<String, Object>>) mapaAtributos.get(GOLES)) {
                Object minuto = g.get("minuto");
                // A minuto that is missing or not an Integer becomes -1. Example: {equipo "12",
                // jugador "A", minuto 34, resultadoparcial "1-0"} with local id "12" becomes
                // Gol("A", 34, "1-0") in golesLocal.
                Gol gol = new Gol((String) g.get("jugador"), minuto instanceof Integer ? (Integer) minuto : -1,
                        (String) g.get("resultadoparcial"));
                // TextUtils.equals treats two nulls as equal, so a goal without equipo goes to
                // golesLocal when the local id is also null. Every goal that does not match goes
                // to golesVisitante, including one with an unknown team, and so do all goals when
                // local is null.
                if (local != null && TextUtils.equals(local.getId(), (String) g.get("equipo"))) {
                    golesLocal.add(gol);
                } else {
                    golesVisitante.add(gol);
                }
            }
        }
        return this;
    }
}
