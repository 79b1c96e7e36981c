/*
 * Turns classification XML into basketball team view rows: the constructor keeps the XML string,
 * the optional competition groups used while parsing and the listener, doInBackground parses with
 * the XML parser and maps with the first Context, and onPostExecute hands the list on.
 */
package com.telnoto.marca.parserstasks

import android.content.Context
import android.text.TextUtils

import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoBaloncestoVista
import com.ue.projects.framework.ueeventosdeportivos.mapper.ClasificacionesMapper

class ParseCompetitionClassificationBasketTask(
        private val mCompetitionGroups: CompeticionGrupos?,
        private val xmlToParse: String,
        private val mListener: ParseTaskListener
) : CoroutinesTask<Context, Void, List<EquipoBaloncestoVista>?>("PCCBasketAsync") {

    interface ParseTaskListener {
        fun onFinish(result: List<EquipoBaloncestoVista>?)
    }

    override fun doInBackground(vararg params: Context): List<EquipoBaloncestoVista>? {
        val context = params[0]
        // With an empty or null XML nothing is parsed and the listener later gets null.
        if (!TextUtils.isEmpty(xmlToParse) && context != null) {
            val groups = ResultadosParser.getInstance(ResultadosParser.TypeService.XML).parseClasificaciones(xmlToParse, mCompetitionGroups)
            // The groups are mapped to basketball rows, and the mapper needs the Context.
            return ClasificacionesMapper.gruposToEquipoBaloncestoVista(context, groups)
        }
        return null
    }

    override fun onPostExecute(result: List<EquipoBaloncestoVista>?) {
        mListener.onFinish(result)
    }

}
