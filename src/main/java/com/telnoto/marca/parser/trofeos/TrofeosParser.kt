/*
 * Base for reading a top scorers table into JugadorFutbol lists, with an overload that also takes
 * a competition id. instance builds a new JSONTrofeosParser on every read.
 */
package com.telnoto.marca.parser.trofeos

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorFutbol

/**
 * Parser of the trophies (top scorers) table.
 */
abstract class TrofeosParser {

    abstract fun parseTrofeosList(aTrofeosStr: String?, idCompetition: String?): List<JugadorFutbol>?

    abstract fun parseTrofeosList(aTrofeosStr: String?): List<JugadorFutbol>?

    companion object {
        @JvmStatic
        val instance: TrofeosParser
            get() = JSONTrofeosParser()
    }
}
