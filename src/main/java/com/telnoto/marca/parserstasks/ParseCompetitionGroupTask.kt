/*
 * Parses a competition groups JSON string into CompeticionGrupos and hands the result to the
 * listener; a CompeticionGrupos is what the classification tasks take as their optional
 * constructor argument.
 */
package com.telnoto.marca.parserstasks

import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos

class ParseCompetitionGroupTask(private val mListener: OnParseCompetitionGroupsListener) : CoroutinesTask<String, Void, CompeticionGrupos?>("PCompetitionGroupsAsync"){

    interface OnParseCompetitionGroupsListener{
        fun onFinish(result: CompeticionGrupos?)
    }

    override fun doInBackground(vararg params: String): CompeticionGrupos {
        // Only the first string is parsed, and there is no empty check before the JSON parser.
        return ResultadosParser.getInstance(ResultadosParser.TypeService.JSON).parseCompeticionGrupos(params[0])
    }

    override fun onPostExecute(result: CompeticionGrupos?) {
        super.onPostExecute(result)
        mListener.onFinish(result)
    }
}
