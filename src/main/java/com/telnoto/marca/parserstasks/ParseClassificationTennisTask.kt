/*
 * Background task that parses a string parameter into tennis players through the shared list
 * parser, then calls the base onPostExecute before passing the list to the listener.
 */
package com.telnoto.marca.parserstasks

import com.telnoto.marca.parser.clasificacion.ClasificacionTenisListParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis

class ParseClassificationTennisTask(private val mListener: OnClassificationTennisTask) :
    CoroutinesTask<String?, Void?, List<JugadorTenis?>?>("ParseClassificationTennis") {
    interface OnClassificationTennisTask {
        fun onFinish(playerList: List<JugadorTenis?>?)
    }

    public override fun doInBackground(vararg params: String?): List<JugadorTenis?> {
        // The parameter goes to the parser as is, even when null; the parser must return a list,
        // since a null result throws at the non-null assertion.
        return ClasificacionTenisListParser.getInstance().parseCompetidorList(params[0])!!
    }

    override fun onPostExecute(result: List<JugadorTenis?>?) {
        super.onPostExecute(result)
        mListener.onFinish(result)
    }
}
