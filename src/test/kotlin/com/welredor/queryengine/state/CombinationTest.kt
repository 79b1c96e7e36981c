/*
 * Checks how Append, Join and Delta merge two tuples of ExtendedAlgebra values under a
 * PrimitiveOperation, and how map2 ranks Null, Value and Error. The helper t maps each null to
 * Null and each number to a Num.NInt value.
 */
package com.welredor.queryengine.state

import com.welredor.queryengine.state.Combination.Append
import com.welredor.queryengine.state.Combination.Delta
import com.welredor.queryengine.state.Combination.Join
import com.welredor.queryengine.state.ExtendedAlgebra.Error
import com.welredor.queryengine.state.ExtendedAlgebra.Null
import com.welredor.queryengine.state.ExtendedAlgebra.Value
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Merge rules of the CRDT states: tuples of numbers combined per PrimitiveOperation. */
class CombinationTest {
    private fun t(vararg v: Long?): List<ExtendedAlgebra<Num>> = v.map { if (it == null) Null else Value(Num.NInt(it)) }
    private fun n(v: Long) = Value(Num.NInt(v))

    @Test
    fun appendAddsPerPositionCapsAtTheBoundAndKeepsTheSideThatIsNotNull() {
        // Worked: 3 + 4 = 7 is capped at the bound 5, Null against 2 keeps 2, and 1 + 1 = 2.
        assertEquals(t(5, 2, 2), Append.operation(PrimitiveOperation.Add(bound = Num.NInt(5)), t(3, null, 1), t(4, 2, 1)))
        // Only one position comes back, 2 × 4 = 8, and the unmatched 3 is not kept.
        assertEquals(t(8), Append.operation(PrimitiveOperation.Mul(), t(2, 3), t(4)))
        assertEquals(t(4), Append.operation(PrimitiveOperation.Min(), t(null), t(4)))
        assertEquals(t(4), Append.operation(PrimitiveOperation.Max(), t(null), t(4)))
    }

    @Test
    fun joinKeepsTheLargerOperandSoMergingTwiceChangesNothing() {
        val a = t(3, null, 7)
        assertEquals(a, Join.operation(PrimitiveOperation.Add(), a, a))
        assertEquals(t(4), Join.operation(PrimitiveOperation.Mul(), t(3), t(4)))
        // Join returns one whole operand. Under Max, t(2, 0) wins over t(1, 9) rather than mixing
        // the two into t(2, 9).
        assertEquals(t(2, 0), Join.operation(PrimitiveOperation.Max(), t(1, 9), t(2, 0)))
    }

    @Test
    fun deltaRetractsWhatTheOtherSideAlreadyHolds() {
        // Delta keeps a left value only where it goes past the right: Min 2 against 3 stays, equal
        // 3s retract to Null, and Max 4 against 3 stays.
        assertEquals(t(2), Delta.operation(PrimitiveOperation.Min(), t(2), t(3)))
        assertEquals(t(null), Delta.operation(PrimitiveOperation.Min(), t(3), t(3)))
        assertEquals(t(4), Delta.operation(PrimitiveOperation.Max(), t(4), t(3)))
        // Under Max, 3 does not pass 4, so it retracts. The right's extra position comes back as
        // Null, not as 1.
        assertEquals(t(null, null), Delta.operation(PrimitiveOperation.Max(), t(3), t(4, 1)))
        // Each left 8 is first capped at 5. Against 5 it retracts, and against 3 it stays as 5.
        assertEquals(t(null, 5), Delta.operation(PrimitiveOperation.Add(bound = Num.NInt(5)), t(8, 8), t(5, 3)))
        // A null left gives null under Delta but gives the right value under Append.
        assertNull(Delta.maybeTraverse(null, 1) { a, b -> a + b })
        assertEquals(1, Append.maybeTraverse(null, 1) { a, b -> a + b })
    }

    @Test
    fun errorsOutrankValuesAndUnderDeltaTheSmallerErrorIsRetracted() {
        val add = { a: Num, b: Num -> a + b }
        assertEquals(Error("a"), ExtendedAlgebra.map2(Append, Error("a"), n(1), add))
        assertEquals(Error("b"), ExtendedAlgebra.map2(Append, Error("a"), Error("b"), add))
        assertEquals(n(1), ExtendedAlgebra.map2(Append, Null, n(1), add))
        // Under Delta, Error b against a survives, and a against b retracts to Null. A left Null
        // stays Null, while a right Null leaves the left value.
        assertEquals(Error("b"), ExtendedAlgebra.map2(Delta, Error("b"), Error("a"), add))
        assertEquals(Null, ExtendedAlgebra.map2(Delta, Error("a"), Error("b"), add))
        assertEquals(Null, ExtendedAlgebra.map2(Delta, Null, n(1), add))
        assertEquals(n(1), ExtendedAlgebra.map2(Delta, n(1), Null, add))
    }
}
