/*
 * Abstract parser taking race time JSON and a GranPremio and returning a Boolean; its instance
 * getter, static for Java callers, builds a new JSONTiemposParser on each read.
 */
package com.telnoto.marca.parser.directos.tiempos

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio

abstract class TimeParser {
    abstract fun parseTimeRace(jsonData: String?, granPremio: GranPremio?): Boolean
    companion object {
        /**
         * @return TimeParser por JSON.
         */
        @JvmStatic
        val instance: TimeParser
            get() {
                return JSONTiemposParser()
            }
    }
}
