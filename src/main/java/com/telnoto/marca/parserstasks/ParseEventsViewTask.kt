/*
 * Parses a competition calendar XML into match views: doInBackground merges the XML into the
 * stored CompeticionEventos, keeps only Encuentro events and maps them with the application
 * context and the value Utils.getNumPartes gives for mActionType; onPostExecute hands both the
 * views and the updated events to the listener.
 */
package com.telnoto.marca.parserstasks

import android.text.TextUtils

import com.telnoto.marca.parser.resultados.ResultadosParser
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EncuentroVista
import com.ue.projects.framework.ueeventosdeportivos.mapper.ResultadosMapper

class ParseEventsViewTask(
        private var mCompetitionEvents: CompeticionEventos?,
        private val mActionType: String,
        private val mListener: OnParseEventTaskListener
) : CoroutinesTask<String, Void, List<EncuentroVista>?>("ParseCEventAsync") {

    interface OnParseEventTaskListener {
        fun onFinish(eventViews: List<EncuentroVista>?, competitionEvents: CompeticionEventos?)
    }

    override fun doInBackground(vararg params: String): List<EncuentroVista>? {
        val calendarioCompeticion = params[0]
        // Empty input returns null before parsing, which leaves mCompetitionEvents unchanged.
        if (TextUtils.isEmpty(calendarioCompeticion)){
            return null
        }
        mCompetitionEvents = ResultadosParser.getInstance(ResultadosParser.TypeService.XML).parseEncuentros(calendarioCompeticion, mCompetitionEvents)

        val listEncuentros: MutableList<Encuentro> = ArrayList()
        mCompetitionEvents?.let{
            // Events that are not Encuentro instances are dropped, and a null event list gives an
            // empty list to the mapper.
            it.eventos?.forEach {
                if (it is Encuentro){
                    listEncuentros.add(it)
                }
            }
        }
        return ResultadosMapper.encuentroToEncuentroVista(UECoreApplication.getInstance().applicationContext,
                listEncuentros,
                Utils.getNumPartes(mActionType))
    }

    override fun onPostExecute(result: List<EncuentroVista>?) {
        mListener.onFinish(result, mCompetitionEvents)
    }

}
