/*
 * Abstract parser from a summary string to Resumen; the companion instance getter builds a new
 * JSONResumenParser on every read.
 */
package com.telnoto.marca.parser.directos.resumen

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.resumen.Resumen

abstract class ResumeParser {
    abstract fun parseResume(data: String?): Resumen?
    companion object {
        /**
         * @return ResumeParser por JSON.
         */
        val instance: ResumeParser
            get() {
                return JSONResumenParser()
            }
    }
}
