/*
 * Chooses a results parser by service format and declares the parse calls that each format must
 * provide, from sport lists to standings and grand prix lists. Callers get an instance from
 * getInstance and then call the method that matches the feed they fetched.
 */
package com.telnoto.marca.parser.resultados;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionFases;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Deporte;

import java.util.ArrayList;

/**
 * Devuelve el parser de resultados según el tipo de servicio
 */
public abstract class ResultadosParser {

    public enum TypeService {JSON, XML}

    public static ResultadosParser getInstance(TypeService typeService) {
        // Any value other than XML, null included, gives the JSON parser, and each call builds a
        // new instance.
        return typeService == TypeService.XML ? new XMLResultadosParser() : new JSONResultadosParser();
    }

    public abstract ArrayList<Deporte> parseCompeticionList(String data);

    public abstract CompeticionEventos parseCompeticionEventos(String data);

    public abstract CompeticionEventos parseEncuentros(String data, CompeticionEventos competicion);

    public abstract CompeticionEventos parseEncuentrosTenis(String data, CompeticionEventos competicion);

    public abstract CompeticionGrupos parseTablaPorcentajes(String data, CompeticionGrupos competicion);

    public abstract CompeticionGrupos parseClasificaciones(String data, CompeticionGrupos competicion);

    public abstract CompeticionGrupos parseCompeticionGrupos(String data);

    public abstract CompeticionFases parseCompeticionFaseList(String data);

    public abstract CompeticionEventos parseGranPremioList(String data);
}
