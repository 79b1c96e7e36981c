/*
 * Parses a competition phases JSON string into CompeticionFases and passes it to the
 * OnFinishParsePhases listener declared at the bottom of the class.
 */
package com.telnoto.marca.parserstasks

import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionFases

class ParseCompetitionPhaseTask(private val mListener: OnFinishParsePhases) : CoroutinesTask<String, Void, CompeticionFases?>("ParseCompPhaseAsync") {

    override fun doInBackground(vararg params: String): CompeticionFases? {
        val jsonData = params[0]
        // Null or empty input skips the parser, and the listener receives null.
        if (!jsonData.isNullOrEmpty()) {
            return ResultadosParser.getInstance(ResultadosParser.TypeService.JSON).parseCompeticionFaseList(jsonData)
        }
        return null
    }

    override fun onPostExecute(result: CompeticionFases?) {
        mListener.onFinish(result)
    }

    interface OnFinishParsePhases{
        fun onFinish(result: CompeticionFases?)
    }
}
