/*
 * Parses a competition list from a string and maps it into competition views. The result, or null
 * on failure, is passed to the listener after the background step.
 */
package com.telnoto.marca.parserstasks

import android.text.TextUtils
import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.CompeticionVista
import com.ue.projects.framework.ueeventosdeportivos.mapper.ResultadosMapper

/**
 * Implementación de la logica de parseo de las fases de competición mediante un CoroutinesTask.
 */

class ParsePhasesTask(
    private val mListener: OnGetPhasesAsyncListener
) : CoroutinesTask<String?, Void?, ArrayList<CompeticionVista>?>("ParsePhaseAsync") {

    override fun doInBackground(vararg params: String?): ArrayList<CompeticionVista>? {
        val content = params[0]
        // Null or empty content yields null without calling the parser.
        if (TextUtils.isEmpty(content)) return null
        // A null parse result also ends the task with null.
        val deportes =
            ResultadosParser.getInstance(ResultadosParser.TypeService.JSON)
                .parseCompeticionList(content)
                ?: return null

        return ResultadosMapper.deporteToCompeticiones(deportes)
    }

    override fun onPostExecute(result: ArrayList<CompeticionVista>?) {
        // The listener is called for null results too, so it must handle failure itself.
        mListener.postExecute(result)
    }

    interface OnGetPhasesAsyncListener {
        fun postExecute(result: ArrayList<CompeticionVista>?)
    }
}
