/*
 * Parses a radio programme schedule from the first string parameter and passes the parsed
 * programme to the optional listener when finished.
 */
package com.telnoto.marca.parserstasks

import com.telnoto.marca.radiomarca.datatypes.ProgramaRadioMarca
import com.telnoto.marca.radiomarca.parser.RadioMarcaProgramasParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask

/**
 * Implementación de la logica de carga de parrilla de los programas de radio mediante un CoroutinesTask.
 */
class ParseProgramRadioMarcaTask(
    private val mOnParseProgramRadioListener: OnParseProgramListener?
) : CoroutinesTask<String?, Void?, ProgramaRadioMarca?>("") {

    interface OnParseProgramListener {
        fun onFinish(program: ProgramaRadioMarca?)
    }

    override fun doInBackground(vararg params: String?): ProgramaRadioMarca {
        return RadioMarcaProgramasParser.parsePrograma(params[0])
    }

    override fun onPostExecute(result: ProgramaRadioMarca?) {
        super.onPostExecute(result)
        // With no listener set, the parsed programme is discarded.
        mOnParseProgramRadioListener?.onFinish(result)
    }
}
