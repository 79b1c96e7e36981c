/*
 * Combines two tuples of ExtendedAlgebra<Num> under a PrimitiveOperation in one of three modes.
 * Append and Join pick a whole tuple for Min and Max, and for Add and Mul they combine element by
 * element, capped by op.bound when set. Delta instead keeps what tupA brings beyond tupB, using
 * Null where it brings nothing. Each mode passes itself into ExtendedAlgebra.map2, so the Null and
 * Error rules there depend on the mode.
 */
package com.welredor.queryengine.state

sealed interface Combination {
    fun operation(
        op: PrimitiveOperation,
        tupA: List<ExtendedAlgebra<Num>>,
        tupB: List<ExtendedAlgebra<Num>>
    ): List<ExtendedAlgebra<Num>>

    /**
     * Delta keeps a when b is null and gives null when only a is null; Append and Join return
     * whichever side is present; fn runs only when both are non-null.
     */
    fun <A> maybeTraverse(a: A?, b: A?, fn: (A, A) -> A?): A?

    object Delta : Combination {
        override fun operation(
            op: PrimitiveOperation,
            tupA: List<ExtendedAlgebra<Num>>,
            tupB: List<ExtendedAlgebra<Num>>
        ): List<ExtendedAlgebra<Num>> =
            when (op) {
                is PrimitiveOperation.Min ->
                    if (listComparator(ExtendedAlgebra.comparator<Num>()).compare(tupA, tupB) >= 0)
                        // When tupA does not come before tupB under the list comparator it brings
                        // no new minimum, so one Null per element of tupB is returned; otherwise
                        // tupA stands.
                        tupB.map { ExtendedAlgebra.Null }
                    else tupA
                is PrimitiveOperation.Max ->
                    if (listComparator(ExtendedAlgebra.comparator<Num>()).compare(tupA, tupB) <= 0)
                        tupB.map { ExtendedAlgebra.Null }
                    else tupA
                is PrimitiveOperation.Bounded ->
                    tupA.zip(tupB) { a, b ->
                        val minned = if (op.bound != null && a.value() != null) {
                            // Only a present value is capped, and both operands were just checked
                            // non-null; Null and Error pass through unchanged.
                            ExtendedAlgebra.Value(minOf(a.value()!!, op.bound!!))
                        } else a
                        // comparator() puts Null lowest and Error highest. With bound 5: a=7 and
                        // b=4 gives 5, since 5 > 4; b=5 gives Null; a Null b keeps minned; an
                        // Error b turns any value into Null.
                        if (ExtendedAlgebra.comparator<Num>().compare(minned, b) <= 0) {
                            ExtendedAlgebra.Null
                        } else {
                            minned
                        }
                    }
            }

        override fun <A> maybeTraverse(a: A?, b: A?, fn: (A, A) -> A?): A? =
            if (b == null) a else if (a == null) null else fn(a, b)
    }

    object Append : Combination {
        /**
         * Min uses nullsHighComparator and Max uses comparator, so in both cases a Null element
         * counts against its tuple.
         */
        override fun operation(
            op: PrimitiveOperation,
            tupA: List<ExtendedAlgebra<Num>>,
            tupB: List<ExtendedAlgebra<Num>>
        ): List<ExtendedAlgebra<Num>> =
            when (op) {
                is PrimitiveOperation.Min ->
                    minOf(tupA, tupB, listComparator(ExtendedAlgebra.nullsHighComparator<Num>()))
                is PrimitiveOperation.Max ->
                    maxOf(tupA, tupB, listComparator(ExtendedAlgebra.comparator<Num>()))
                is PrimitiveOperation.Add ->
                    tupA.zip(tupB) { a, b ->
                        ExtendedAlgebra.map2(this, a, b) { a1: Num, b1: Num ->
                            val plus = a1 + b1
                            // map2 hands this lambda only two Values; for example 4 + 3 with bound
                            // 5 gives 5.
                            op.bound?.let { minOf(plus, it) } ?: plus
                        }
                    }
                is PrimitiveOperation.Mul ->
                    tupA.zip(tupB) { a, b ->
                        ExtendedAlgebra.map2(this, a, b) { a1: Num, b1: Num ->
                            val times = a1 * b1
                            op.bound?.let { minOf(times, it) } ?: times
                        }
                    }
            }

        override fun <A> maybeTraverse(a: A?, b: A?, fn: (A, A) -> A?): A? =
            if (b == null) a else if (a == null) b else fn(a, b)
    }

    object Join : Combination {
        override fun operation(
            op: PrimitiveOperation,
            tupA: List<ExtendedAlgebra<Num>>,
            tupB: List<ExtendedAlgebra<Num>>
        ): List<ExtendedAlgebra<Num>> =
            when (op) {
                is PrimitiveOperation.Min ->
                    minOf(tupA, tupB, listComparator(ExtendedAlgebra.nullsHighComparator<Num>()))
                is PrimitiveOperation.Max ->
                    maxOf(tupA, tupB, listComparator(ExtendedAlgebra.comparator<Num>()))
                is PrimitiveOperation.Add ->
                    tupA.zip(tupB) { a, b ->
                        ExtendedAlgebra.map2(this, a, b) { a1: Num, b1: Num ->
                            val plus = maxOf(a1, b1)
                            // Unlike Append, Join's Add keeps the larger element rather than
                            // summing: 4 and 3 with bound 3 gives 3.
                            op.bound?.let { minOf(it, plus) } ?: plus
                        }
                    }
                is PrimitiveOperation.Mul ->
                    tupA.zip(tupB) { a, b ->
                        ExtendedAlgebra.map2(this, a, b) { a1: Num, b1: Num ->
                            val times = maxOf(a1, b1)
                            // Mul likewise keeps the larger element, not the product.
                            op.bound?.let { minOf(it, times) } ?: times
                        }
                    }
            }

        override fun <A> maybeTraverse(a: A?, b: A?, fn: (A, A) -> A?): A? =
            if (b == null) a else if (a == null) b else fn(a, b)
    }
}
