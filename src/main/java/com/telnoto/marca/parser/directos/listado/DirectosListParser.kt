package com.telnoto.marca.parser.directos.listado

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Deporte

import java.util.ArrayList

abstract class DirectosListParser {
    /**
     * Parsea un string de directos
     * @param data String
     * @return ArrayList<Deporte>
     */
    abstract fun parseSportList(data: String?): ArrayList<Deporte>

	/**
	 * Parsea un String y retorna su correspondiente objeto Deporte
	 * con todos sus datos cargados.
	 * @param data String
	 * @return Deporte
	 */
	abstract fun parseSport(data: String?): Deporte?

    companion object {
        // JvmStatic lets Java callers write DirectosListParser.getInstance() without going through
        // Companion.
        @JvmStatic
        fun getInstance(): DirectosListParser {
            // Each call builds a new XMLDirectosListParser; no instance is cached or shared.
            return XMLDirectosListParser()
        }
    }
}
