/*
 * Background task that parses classification XML given at construction with the competition
 * groups, maps the groups into NFL team view rows using the Context passed to execute, and posts
 * the rows to the listener.
 */
package com.telnoto.marca.parserstasks

import android.content.Context
import android.text.TextUtils
import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoNFLVista
import com.ue.projects.framework.ueeventosdeportivos.mapper.ClasificacionesMapper

class ParseCompClassNFLTask(
    private val mCompetitionGroups: CompeticionGrupos?,
    private val xmlToParse: String,
    private val mListener: ParseTaskListener
) : CoroutinesTask<Context?, Void?, List<EquipoNFLVista?>?>("PCCNflAsync") {
    public override fun doInBackground(vararg params: Context?): List<EquipoNFLVista?>? {
        val context: Context? = params[0]
        // xmlToParse is non-null by type but may still be empty; empty XML or a null Context
        // yields null without parsing.
        return if (!TextUtils.isEmpty(xmlToParse) && context != null) {
            ClasificacionesMapper.gruposToEquipoNFLVista(
                context, ResultadosParser.getInstance(ResultadosParser.TypeService.XML)
                    .parseClasificaciones(xmlToParse, mCompetitionGroups)
            )
        } else null
    }

    /**
     * Also called with null, so listeners must accept a null list.
     */
    override fun onPostExecute(result: List<EquipoNFLVista?>?) {
        mListener.onFinish(result)
    }

    interface ParseTaskListener {
        fun onFinish(result: List<EquipoNFLVista?>?)
    }
}
