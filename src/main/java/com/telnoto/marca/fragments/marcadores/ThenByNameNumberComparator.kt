package com.telnoto.marca.fragments.marcadores

import android.text.TextUtils

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo

import kotlin.comparisons.compareValues

/**
 * Extensión de un comparador: a los eventos empatados por el comparador previo
 * los ordena por el último token numérico del nombre, dejando al final
 * los nombres cuyo último token no es numérico (valor 100).
 */
internal class ThenByNameNumberComparator(
    private val previous: Comparator<EventoDeportivo>
) : Comparator<EventoDeportivo> {
    /**
     * Only events the previous comparator ties reach the numeric rule below.
     */
    override fun compare(o1: EventoDeportivo, o2: EventoDeportivo): Int {
        val compare = previous.compare(o1, o2)
        if (compare != 0) {
            return compare
        }
        val number1 = o1.name.split(" ").last()
        val number2 = o2.name.split(" ").last()
        // A non-numeric last token counts as 100, so "Jornada 3" sorts before "Final". Digit
        // strings outside Int range make toInt() throw.
        val number1Int = if (number1.isNotEmpty() && TextUtils.isDigitsOnly(number1)) number1.toInt() else 100
        val number2Int = if (number2.isNotEmpty() && TextUtils.isDigitsOnly(number2)) number2.toInt() else 100
        return compareValues(number1Int, number2Int)
    }
}
