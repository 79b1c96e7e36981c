/*
 * Turns classification XML into rugby team view rows: the XML, the optional competition groups and
 * the listener come in through the constructor, doInBackground parses and maps them, and
 * onPostExecute passes the resulting list, or null, to the listener.
 */
package com.telnoto.marca.parserstasks

import android.content.Context
import android.text.TextUtils

import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoRugbyVista
import com.ue.projects.framework.ueeventosdeportivos.mapper.ClasificacionesMapper

class ParseCompClassRugbyTask(
        private val mCompetitionGroups: CompeticionGrupos?,
        private val xmlToParse: String,
        private val mListener: ParseTaskListener
) : CoroutinesTask<Context, Void, List<EquipoRugbyVista>?>("PCCRugbyAsync") {

    interface ParseTaskListener {
        fun onFinish(result: List<EquipoRugbyVista>?)
    }

    override fun doInBackground(vararg params: Context): List<EquipoRugbyVista>? {
        // Only the first Context is read, so at least one must be passed.
        val context = params[0]
        // An empty or null XML skips parsing and yields null rather than an empty list.
        if (!TextUtils.isEmpty(xmlToParse) && context != null) {
            val groups = ResultadosParser.getInstance(ResultadosParser.TypeService.XML).parseClasificaciones(xmlToParse, mCompetitionGroups)
            return ClasificacionesMapper.gruposToEquipoRugbyVista(context, groups)

        }
        return null
    }

    override fun onPostExecute(result: List<EquipoRugbyVista>?) {
        mListener.onFinish(result)
    }

}
