package com.welredor.queryengine.state

/** A number in a CRDT state: whole (NInt) or not (NFloat). Mixed arithmetic gives NFloat. */
sealed class Num : Comparable<Num> {
    data class NInt(val value: Long) : Num()

    data class NFloat(val value: Double) : Num()

    fun toDouble(): Double = when (this) {
        is NInt -> value.toDouble()
        is NFloat -> value
    }

    operator fun plus(other: Num): Num =
        if (this is NInt && other is NInt) NInt(value + other.value) else NFloat(toDouble() + other.toDouble())

    operator fun times(other: Num): Num =
        if (this is NInt && other is NInt) NInt(value * other.value) else NFloat(toDouble() * other.toDouble())

    override fun compareTo(other: Num): Int =
        if (this is NInt && other is NInt) value.compareTo(other.value) else toDouble().compareTo(other.toDouble())
}

/** Compares lists element by element; a list that is a prefix of the other is the smaller. */
fun <A> listComparator(comparator: Comparator<A>): Comparator<List<A>> = Comparator { a, b ->
    a.zip(b).firstOrNull { (x, y) -> comparator.compare(x, y) != 0 }
        ?.let { (x, y) -> comparator.compare(x, y) }
        ?: a.size.compareTo(b.size)
}
