/*
 * Turns classification XML into table tennis team view rows, on the same path as the other
 * classification tasks: the constructor holds the XML, the optional groups and the listener,
 * doInBackground parses with the XML parser and maps with the Context, and onPostExecute forwards
 * the list or null.
 */
package com.telnoto.marca.parserstasks

import android.content.Context
import android.text.TextUtils

import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTableTennisVista
import com.ue.projects.framework.ueeventosdeportivos.mapper.ClasificacionesMapper

class ParseCompClassTennisTableTask(
        private val mCompetitionGroups: CompeticionGrupos?,
        private val xmlToParse: String,
        private val mListener: ParseTaskListener
) : CoroutinesTask<Context, Void, List<EquipoTableTennisVista>?>("PCCTTAsync") {

    interface ParseTaskListener {
        fun onFinish(result: List<EquipoTableTennisVista>?)
    }

    override fun doInBackground(vararg params: Context): List<EquipoTableTennisVista>? {
        val context = params[0]
        // Empty XML yields null here, so the listener must handle null as well as an empty list.
        if (!TextUtils.isEmpty(xmlToParse) && context != null) {
            val groups = ResultadosParser.getInstance(ResultadosParser.TypeService.XML).parseClasificaciones(xmlToParse, mCompetitionGroups)
            return ClasificacionesMapper.gruposToEquipoTenisMesaVista(context, groups)
        }
        return null
    }

    override fun onPostExecute(result: List<EquipoTableTennisVista>?) {
        mListener.onFinish(result)
    }

}
