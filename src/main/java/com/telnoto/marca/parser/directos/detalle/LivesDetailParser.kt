/*
 * Abstract contract for parsing live event detail data into circuits, competitions, stages, event
 * lists with rule maps, narrations and lap counts. The companion factory picks the concrete JSON
 * or XML implementation, so callers work through this abstract type.
 */
package com.telnoto.marca.parser.directos.detalle

import com.ue.projects.framework.uecmsparser.datatypes.Regla
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Competicion
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Narracion
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa

abstract class LivesDetailParser {
    enum class TypeService(val value: Int) {
        JSON(0),
        XML(1)
    }

    abstract fun parseCircuit(data: String?): Array<String?>?
    abstract fun parseCompetition(data: String?): Competicion?
    abstract fun parseEtapaItem(data: String?): Etapa?
    abstract fun parseEventsList(
        data: String?, hashMapRules: java.util.HashMap<String, List<Regla>>?
    ): ArrayList<Any?>?

    abstract fun parseEventItem(data: String?, hashMapRules: java.util.HashMap<String, List<Regla>>?)
            : Any?

    abstract fun parseNarration(
        data: String?, rules: String?, hybridLives: Boolean, editorialLives: Boolean
    ): Narracion?

    abstract fun parseNLaps(data: String?): Array<String?>?
    companion object {
        @JvmStatic
        fun getInstance(typeService: TypeService?): LivesDetailParser {
            // JSON yields JSONDirectoParser; XML and a null type both fall through to
            // XMLDirectosDetalleParser, and a new parser is built on each call.
            return when (typeService) {
    TypeService.JSON -> JSONDirectoParser()
    else -> XMLDirectosDetalleParser()
}
        }
    }
}
