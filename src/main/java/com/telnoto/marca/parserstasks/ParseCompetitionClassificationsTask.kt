/*
 * Turns classification XML into EquipoFutbolVista rows: the XML and the optional groups given at
 * construction are parsed with the XML parser, mapped with the first Context, and handed to the
 * listener in onPostExecute.
 */
package com.telnoto.marca.parserstasks

import android.content.Context
import android.text.TextUtils

import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoFutbolVista
import com.ue.projects.framework.ueeventosdeportivos.mapper.ClasificacionesMapper

class ParseCompetitionClassificationsTask(
        private val mCompetitionsGroup: CompeticionGrupos?,
        private val xmlToParse: String?,
        private val mListener: ParseTaskListener
) : CoroutinesTask<Context, Void, List<EquipoFutbolVista>?>("PCClassificationsAsync") {

    interface ParseTaskListener {
        fun onFinish(result: List<EquipoFutbolVista>?)
    }

    override fun doInBackground(vararg params: Context): List<EquipoFutbolVista>? {
        val context = params[0]
        if (!TextUtils.isEmpty(xmlToParse) && context != null) {
            // The !! is backed by the isEmpty check above, which is false only for a non-null,
            // non-empty string.
            val groups = ResultadosParser.getInstance(ResultadosParser.TypeService.XML).parseClasificaciones(xmlToParse!!, mCompetitionsGroup)
            return ClasificacionesMapper.gruposToEquipoFutbolVista(context, groups)
        }
        return null
    }

    override fun onPostExecute(result: List<EquipoFutbolVista>?) {
        mListener.onFinish(result)
    }

}
