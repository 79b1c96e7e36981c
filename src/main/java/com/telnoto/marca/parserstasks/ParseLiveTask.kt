/*
 * Parses one live event string into an EventoDeportivo, choosing the parser by isXMLApi, and
 * passes the event or null to the optional listener.
 */
package com.telnoto.marca.parserstasks

import com.telnoto.marca.parser.directos.detalle.LivesDetailParser
import com.ue.projects.framework.uecmsparser.datatypes.Regla
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.parser.directos.DirectosEventParser

class ParseLiveTask(
        private val isXMLApi: Boolean,
        private val mRules: HashMap<String, List<Regla>>?,
        private val mListener: OnParseLiveTaskListener?
) : CoroutinesTask<String, Void, EventoDeportivo?>("ParseLiveAsync") {

    interface OnParseLiveTaskListener {
        fun onFinish(result: EventoDeportivo?)
    }

    override fun doInBackground(vararg params: String): EventoDeportivo? {
        // Named jsonData but holds XML when isXMLApi is set; a null or empty value skips parsing.
        val jsonData = params[0]
        if (!jsonData.isNullOrEmpty()) {
            // With isXMLApi the XML parser also takes mRules and returns a general object, so any
            // result that is not an EventoDeportivo becomes null; otherwise DirectosEventParser
            // reads the string directly.
            return if (isXMLApi){
                val `object` = LivesDetailParser.getInstance(LivesDetailParser.TypeService.XML).parseEventItem(jsonData, mRules)
                if (`object` is EventoDeportivo) {
                    `object`
                } else null
            }else{
                DirectosEventParser.getSportEvent(jsonData)
            }
        }
        return null
    }

    override fun onPostExecute(result: EventoDeportivo?) {
        mListener?.onFinish(result)
    }
}
