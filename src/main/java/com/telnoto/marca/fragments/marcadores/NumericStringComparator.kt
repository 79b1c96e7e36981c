package com.telnoto.marca.fragments.marcadores

import kotlin.comparisons.compareValues

/**
 * Ordena cadenas numéricas de menor a mayor según su valor entero.
 */
internal class NumericStringComparator : Comparator<String> {
    /**
     * Throws NumberFormatException if either string is not an integer; "10" sorts after "9".
     */
    override fun compare(o1: String, o2: String): Int {
        return compareValues(o1.toInt(), o2.toInt())
    }
}
