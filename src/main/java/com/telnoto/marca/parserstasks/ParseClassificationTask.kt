/*
 * Background task that passes its single string parameter to the JSON results parser's grand-prix
 * list method and delivers the resulting events, or null, to the listener.
 */
package com.telnoto.marca.parserstasks

import android.text.TextUtils
import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos

/**
 * AsyncTask para parsear el JSON de los eventos de clasificación.
 */
class ParseClassificationTask(private val mListener: OnParseClassificationTaskListener) :
    CoroutinesTask<String?, Void?, CompeticionEventos?>("ParseClassificationAsync") {

    interface OnParseClassificationTaskListener {
        fun onFinish(result: CompeticionEventos?)
    }

    public override fun doInBackground(vararg params: String?): CompeticionEventos? {
        val url = params[0]
        // A null or empty parameter returns null before any parser is created, so onFinish
        // receives null.
        if (TextUtils.isEmpty(url)) {
            return null
        }
        return ResultadosParser.getInstance(ResultadosParser.TypeService.JSON)
            .parseGranPremioList(url)
    }

    public override fun onPostExecute(result: CompeticionEventos?) {
        mListener.onFinish(result)
    }
}
