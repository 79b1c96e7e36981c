package com.ue.projects.framework.ueeventosdeportivos.parser.estadisticas;

import android.content.Context;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis;

/**
 * Parser of match statistics. getInstance gives the implementation for the service format; each
 * method fills the given match and returns whether it parsed.
 */
public abstract class EstadisticasParser {

    public enum TypeService {
        XML,
        JSON
    }

    public static EstadisticasParser getInstance(TypeService type) {
        return type == TypeService.XML ? new XMLEstadisticasParser() : new JSONEstadisticasParser();
    }

    public abstract boolean parseEstadisticaFutbol(Context context, String contents, PartidoFutbol partidoFutbol);

    public abstract boolean parseEstadisticaBaloncesto(String contents, PartidoBaloncesto eventoBaloncesto);

    public abstract boolean parseEstadisticaTenis(String contents, PartidoTenis eventoTenis);
}
