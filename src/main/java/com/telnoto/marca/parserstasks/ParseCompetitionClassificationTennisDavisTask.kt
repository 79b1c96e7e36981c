/*
 * Turns classification XML into EquipoTennisDavisVista rows and reports them through its own
 * listener type, OnParseCCDavisTaskListener; the constructor holds the XML, the optional groups
 * and the listener, doInBackground parses and maps them, and onPostExecute forwards the list or
 * null.
 */
package com.telnoto.marca.parserstasks

import android.content.Context
import android.text.TextUtils

import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTennisDavisVista
import com.ue.projects.framework.ueeventosdeportivos.mapper.ClasificacionesMapper

class ParseCompetitionClassificationTennisDavisTask(
        private val mCompetitionGroups: CompeticionGrupos?,
        private val xmlToParse: String?,
        private val mListener: OnParseCCDavisTaskListener) : CoroutinesTask<Context, Void, List<EquipoTennisDavisVista>?>("PCCTennisDavisAsync"){

    interface OnParseCCDavisTaskListener {
        fun onFinish(result: List<EquipoTennisDavisVista>?)
    }

    override fun doInBackground(vararg params: Context): List<EquipoTennisDavisVista>? {
        val context = params[0]
        if (!TextUtils.isEmpty(xmlToParse) && context != null) {
            // The !! holds because isEmpty returned false, which means the XML is not null.
            val groups = ResultadosParser.getInstance(ResultadosParser.TypeService.XML).parseClasificaciones(xmlToParse!!, mCompetitionGroups)
            return ClasificacionesMapper.gruposToEquipoTenisDavisVista(context, groups)
        }
        return null
    }

    override fun onPostExecute(result: List<EquipoTennisDavisVista>?) {
        mListener.onFinish(result)
    }
}
