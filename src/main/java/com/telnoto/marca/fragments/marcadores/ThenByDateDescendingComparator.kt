package com.telnoto.marca.fragments.marcadores

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo

import kotlin.comparisons.compareValues

/**
 * Extensión de un comparador: a los eventos empatados por el comparador previo
 * los ordena con fecha descendente (más reciente primero).
 */
internal class ThenByDateDescendingComparator(
    private val previous: Comparator<EventoDeportivo>
) : Comparator<EventoDeportivo> {
    override fun compare(o1: EventoDeportivo, o2: EventoDeportivo): Int {
        val compare = previous.compare(o1, o2)
        if (compare != 0) {
            return compare
        }
        // The arguments are swapped to get newest first. Any null fecha therefore sorts last.
        return compareValues(o2.fecha, o1.fecha)
    }
}
