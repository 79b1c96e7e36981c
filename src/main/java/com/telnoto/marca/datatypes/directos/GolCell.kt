/*
 * Goal-event data held as a CMSCell, with its fields copied one-to-one from a GolVista.
 */
package com.telnoto.marca.datatypes.directos

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.GolVista

class GolCell(
    val minuto: Int,
    val parte: Int,
    val resultadoParcial: String,
    val jugadorNombre: String,
    val escudoEquipo: String,
) : CMSCell() {

    /**
     * Arguments are positional, so swapping the two Ints or the three Strings would still compile.
     */
    constructor(golVista: GolVista) : this(
        golVista.minuto,
        golVista.parte,
        golVista.resultadoParcial,
        golVista.jugadorNombre,
        golVista.escudoEquipo
    )
}
