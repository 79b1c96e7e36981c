/*
 * Describes parameterized operations over an aggregate value. Each variant carries an integer n
 * and rebuilds itself with a new n through withValue, keeping its other fields. Add and Mul also
 * carry an optional bound, while Max and Min carry none.
 */
package com.welredor.queryengine.state

/**
 * A simple binary operation over an aggregate value.
 */
sealed interface PrimitiveOperation {
    enum class Op {
        ADD, MUL, MAX, MIN
    }

    val n: Int

    /** Returns the same kind of operation with [n] set to [v]. */
    fun withValue(v: Int): PrimitiveOperation

    /**
     * Only Add and Mul implement this, so callers can read bound without checking which of the two
     * they hold.
     */
    sealed interface Bounded : PrimitiveOperation { val bound: Num? }

    data class Add(
        override val n: Int = 1,
        override val bound: Num? = null,
    ) : Bounded {
        override fun withValue(v: Int): PrimitiveOperation =
            Add(v, bound)
    }

    data class Mul(
        override val n: Int = 1,
        override val bound: Num? = null,
    ) : Bounded {
        override fun withValue(v: Int): PrimitiveOperation =
            Mul(v, bound)
    }

    data class Max(
        override val n: Int = 1,
    ) : PrimitiveOperation {
        override fun withValue(v: Int): PrimitiveOperation =
            Max(v)
    }

    data class Min(
        override val n: Int = 1,
    ) : PrimitiveOperation {
        override fun withValue(v: Int): PrimitiveOperation =
            Min(v)
    }
}
