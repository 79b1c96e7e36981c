package com.telnoto.marca.fragments.marcadores

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo

import kotlin.comparisons.compareValues

/**
 * Extensión de un comparador: a los eventos empatados por el comparador previo
 * los ordena por su nombre.
 */
internal class ThenByNameComparator(
    private val previous: Comparator<EventoDeportivo>
) : Comparator<EventoDeportivo> {
    override fun compare(o1: EventoDeportivo, o2: EventoDeportivo): Int {
        val compare = previous.compare(o1, o2)
        if (compare != 0) {
            return compare
        }
        // Plain String ordering is case-sensitive, and "Jornada 10" sorts before "Jornada 2".
        return compareValues(o1.name, o2.name)
    }
}
