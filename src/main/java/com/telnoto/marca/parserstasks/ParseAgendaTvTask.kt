/*
 * Parses the stored JSON string into agenda items in doInBackground and passes the result, which
 * may be null, to the OnParseAgendaTv listener from onPostExecute.
 */
package com.telnoto.marca.parserstasks

import android.content.Context

import com.telnoto.marca.datatypes.agenda.AgendaItem
import com.telnoto.marca.parser.agenda.AgendaTVListParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask

class ParseAgendaTvTask(private val jsonData: String, private val mOnParseAgendaTv: OnParseAgendaTv) :
    CoroutinesTask<Context?, Void?, List<AgendaItem?>?>("ParseAgendaAsync") {
    override fun doInBackground(vararg params: Context?): List<AgendaItem?> {
        // The first execute argument is passed to the parser as its Context, so the task must be
        // executed with at least one argument.
        return AgendaTVListParser.getInstance().parseAgendaList(jsonData, params[0])
    }

    override fun onPostExecute(result: List<AgendaItem?>?) {
        super.onPostExecute(result)
        mOnParseAgendaTv.onFinish(result)
    }

    interface OnParseAgendaTv {
        fun onFinish(result: List<AgendaItem?>?)
    }
}
