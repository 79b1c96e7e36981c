package com.telnoto.marca.fragments.marcadores

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo

import kotlin.comparisons.compareValues

/**
 * Ordena eventos de más antiguo a más reciente.
 */
internal class EventDateComparator :
    Comparator<EventoDeportivo> {
    override fun compare(o1: EventoDeportivo, o2: EventoDeportivo): Int {
        // compareValues ranks null lowest, so any event without fecha comes first.
        return compareValues(o1.fecha, o2.fecha)
    }
}
