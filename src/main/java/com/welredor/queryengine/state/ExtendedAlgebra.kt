/*
 * Models a cell that holds a value, is empty (Null), or carries an error message, and sets the
 * rules for combining and ordering such cells. map transforms only a Value, while Null and Error
 * return themselves. flatMap2 merges two cells under a Combination, where Delta has its own rules
 * for keeping or retracting errors and nulls, and map2 routes a plain result through create. The
 * two comparators differ only in whether Null and Error sort low or high.
 */
package com.welredor.queryengine.state

sealed interface ExtendedAlgebra<out A> {
    fun value(): A?

    fun <B : Any> map(f: (A) -> B): ExtendedAlgebra<B>

    data class Value<out A : Any>(val v: A) : ExtendedAlgebra<A> {
        override fun value(): A? = v

        override fun <B : Any> map(f: (A) -> B): ExtendedAlgebra<B> = Value(f(v))
    }

    object Null : ExtendedAlgebra<Nothing> {
        override fun value(): Nothing? = null

        /**
         * Returning this type-checks because Null is ExtendedAlgebra<Nothing> and the interface is
         * covariant.
         */
        override fun <B : Any> map(f: (Nothing) -> B): ExtendedAlgebra<B> = this
    }

    data class Error(val error: String) : ExtendedAlgebra<Nothing> {
        override fun value(): Nothing? = null

        override fun <B : Any> map(f: (Nothing) -> B): ExtendedAlgebra<B> = this
    }

    companion object {
        /**
         * A null input becomes Null, so a combining function can signal an empty result by
         * returning null.
         */
        fun <A : Any> create(a: A?): ExtendedAlgebra<A> =
            a?.let { Value(a) } ?: Null

        fun <A : Any> map2(
            c: Combination,
            a: ExtendedAlgebra<A>,
            b: ExtendedAlgebra<A>,
            f: (A, A) -> A?
        ): ExtendedAlgebra<A> =
            flatMap2(c, a, b) { x, y -> create(f(x, y)) }

        fun <A : Any> flatMap2(
            c: Combination,
            a: ExtendedAlgebra<A>,
            b: ExtendedAlgebra<A>,
            f: (A, A) -> ExtendedAlgebra<A>
        ): ExtendedAlgebra<A> =
            when {
                // Under Delta a larger error on the left stands and a smaller one is retracted.
                c == Combination.Delta && a is Error && b is Error && a.error > b.error ->
                    a
                // Equal messages skip both rules and reach the general branch, which keeps the
                // error.
                c == Combination.Delta && a is Error && b is Error && a.error < b.error ->
                    Null
                // Under Delta a Null b leaves a unchanged whatever a is, and otherwise a Null a
                // stays Null: Value 2 with Null gives Value 2, and Null with Value 2 gives Null.
                c == Combination.Delta && b is Null -> a
                // Also retract nulls
                c == Combination.Delta && (a is Null) -> Null
                else ->
                    when (a) {
                        is Value ->
                            when (b) {
                                is Value -> f(a.v, b.v)
                                is Null -> a
                                is Error -> b
                            }
                        is Null -> b
                        is Error ->
                            when (b) {
                                is Error ->
                                    Error(maxOf(a.error, b.error))
                                else -> a
                            }
                    }
            }

        /**
         * Orders Null < Value < Error; two errors compare by message text and two values by their
         * natural order.
         */
        fun <A : Comparable<A>> comparator(): Comparator<ExtendedAlgebra<A>> =
            Comparator { a: ExtendedAlgebra<A>, b: ExtendedAlgebra<A> ->
                when {
                    a is Null && b is Null -> 0
                    a is Null -> -1
                    b is Null -> 1
                    a is Error && b is Error -> compareValues(a.error, b.error)
                    a is Error -> 1
                    b is Error -> -1
                    a is Value && b is Value -> compareValues(a.v, b.v)

                    // This never happens
                    else -> 0
                }
            }

        /**
         * Reverses the placement of Null and Error to Error < Value < Null, so a minimum never
         * picks a Null over a value.
         */
        fun <A : Comparable<A>> nullsHighComparator(): Comparator<ExtendedAlgebra<A>> =
            Comparator { a: ExtendedAlgebra<A>, b: ExtendedAlgebra<A> ->
                when {
                    a is Null && b is Null -> 0
                    a is Null -> 1
                    b is Null -> -1
                    a is Error && b is Error -> compareValues(a.error, b.error)
                    a is Error -> -1
                    b is Error -> 1
                    a is Value && b is Value -> compareValues(a.v, b.v)

                    // This never happens
                    else -> 0
                }
            }
    }
}
