package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos;

import android.os.Parcel;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;

import java.util.HashMap;

/**
 * Equipo con los datos de su fila en una clasificación (claves de la fila "team" del XML).
 */
public class EquipoClasificacion extends Competidor {

    public static final String PUESTO = "rank";
    public static final String PUNTOS = "points";
    public static final String PROMEDIO = "average";
    public static final String JUGADOS = "played";
    public static final String GANADOS = "won";
    public static final String EMPATADOS = "drawn";
    public static final String PERDIDOS = "lost";
    public static final String A_FAVOR = "goals_scored";
    public static final String EN_CONTRA = "goals_conceded";
    public static final String ULTIMOS_10 = "utl10";

    protected HashMap<String, Object> clasificacion = new HashMap<>();

    public EquipoClasificacion(String id, String nombre) {
        super(id, nombre);
    }

    protected EquipoClasificacion(Parcel in) {
        super(in);
    }

    @Override
    public void completaCompetidor(HashMap<String, Object> mapaAtributos) {
        super.completaCompetidor(mapaAtributos);
        clasificacion.putAll(mapaAtributos);
    }

    /**
     * Valor de la fila para la clave dada, o null si no venía.
     */
    public String getDato(String clave) {
        Object valor = clasificacion.get(clave);
        return valor == null ? null : valor.toString();
    }
}
