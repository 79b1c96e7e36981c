/*
 * Chooses a teams parser by feed format: getInstance returns a new XMLEquiposParser for XML and a
 * new JSONEquiposParser for anything else, including null.
 */
package com.telnoto.marca.parser.equipos;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEquipos;

import java.util.List;

/**
 * Devuelve el parser de equipos según el tipo de servicio
 */
public abstract class EquiposParser {

    public enum TypeService {JSON, XML}

    public static EquiposParser getInstance(TypeService typeService) {
        return typeService == TypeService.XML ? new XMLEquiposParser() : new JSONEquiposParser();
    }

    public abstract List<CompeticionEquipos> parseEquiposList(String response);

    public abstract CompeticionEquipos parseItem(String response);
}
