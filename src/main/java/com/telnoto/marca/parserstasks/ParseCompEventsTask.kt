/*
 * Parses a competition events JSON string into CompeticionEventos and passes it to the listener in
 * onPostExecute; unlike the classification tasks it takes the raw string as its parameter and does
 * no empty check of its own.
 */
package com.telnoto.marca.parserstasks

import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos

class ParseCompEventsTask(private val mOnCompetitionEventListener: ParseTaskListener) : CoroutinesTask<String, Void, CompeticionEventos?>("") {

    interface ParseTaskListener {
        fun onFinish(result: CompeticionEventos?)
    }

    override fun doInBackground(vararg params: String): CompeticionEventos {
        return ResultadosParser.getInstance(ResultadosParser.TypeService.JSON).parseCompeticionEventos(params[0])
    }

    override fun onPostExecute(result: CompeticionEventos?) {
        super.onPostExecute(result)
        mOnCompetitionEventListener.onFinish(result)
    }
}
