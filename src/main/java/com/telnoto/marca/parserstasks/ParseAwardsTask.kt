/*
 * Background task that parses an awards string for one competition into football players and hands
 * the list to a listener when done.
 */
package com.telnoto.marca.parserstasks

import com.telnoto.marca.parser.trofeos.TrofeosParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorFutbol

class ParseAwardsTask(
    private val mIdCompetition: String?,
    private val mListener: OnFinishParseAwardsTask
) : CoroutinesTask<String?, Void?, List<JugadorFutbol?>?>("ParseAwardsAsync") {
    public override fun doInBackground(vararg params: String?): List<JugadorFutbol?>? {
        val trofeosStr: String? = params[0]
        // A null or empty string skips parsing and yields null; otherwise the competition id from
        // the constructor goes along to TrofeosParser.
        return if (trofeosStr?.isNotEmpty() ?: false) {
            return TrofeosParser.instance.parseTrofeosList(trofeosStr, mIdCompetition)
        } else null
    }

    override fun onPostExecute(result: List<JugadorFutbol?>?) {
        mListener.onFinish(result)
    }

    interface OnFinishParseAwardsTask {
        fun onFinish(result: List<JugadorFutbol?>?)
    }
}
