/*
 * Helpers that coerce query results to booleans or numbers for logical, arithmetic and comparison
 * operators, and that unwrap CRDT state payloads into a single value, a numeric pair or a
 * string-keyed map. Each unwrapper returns null when the payload does not have the expected shape.
 */
package com.welredor.queryengine.queries

import com.welredor.queryengine.state.CRDTGroup
import com.welredor.queryengine.state.CRDTState
import com.welredor.queryengine.state.ExtendedAlgebra
import com.welredor.queryengine.state.Num
import com.welredor.queryengine.state.StateNode
import com.welredor.queryengine.state.StatePayload

internal infix fun QueryResultType.and(r: QueryResultType): QueryResultType =
    QueryResultType(this.asBoolean() && r.asBoolean())

internal infix fun QueryResultType.or(r: QueryResultType): QueryResultType =
    QueryResultType(this.asBoolean() || r.asBoolean())

/**
 * Both sides are truncated to long before adding, so 1.5 + 2.7 gives 3.
 */
internal operator fun QueryResultType.plus(r: QueryResultType): Number =
    this.asNumber().toLong() + r.asNumber().toLong()

// Numeric equality, comparing both sides as longs.
internal fun QueryResultType.equals(r: QueryResultType): Boolean =
    this.asNumber().toLong() == r.asNumber().toLong()

/**
 * Subtracts as doubles and keeps only the sign, so 2.5 against 2 gives 1 even though equals treats
 * them as equal longs.
 */
internal operator fun QueryResultType.compareTo(r: QueryResultType): Int =
    (this.asNumber().toDouble() - r.asNumber().toDouble()).run {
        when {
            this < 0 -> -1
            this > 0 -> +1
            else -> 0
        }
    }

/**
 * Only Boolean and Number are accepted, and anything else throws.
 */
internal fun Any.asQueryResultType(): QueryResultType =
    when (this) {
        is Boolean -> QueryResultType(this)
        is Number -> QueryResultType(this)
        else -> throw IllegalArgumentException("Cannot coerce to QueryResultType: $this")
    }

/**
 * Only a one-element tuple yields its value; other sizes or non-tuple payloads give null.
 */
internal fun CRDTState.asSingletonTuple(): Num? =
    this.asTuple()?.value?.let { t ->
        if (t.size == 1) t[0].value() else null
    }

private fun Num?.asPairOrZero(): Num =
    this ?: Num.NFloat(0.0)

/**
 * A missing element value becomes 0.0, and a one-element tuple pads the second slot with 0.0; any
 * other size gives null.
 */
internal fun CRDTState.asPair(): Pair<Num, Num>? =
    this.asTuple()?.value?.let { t ->
        when (t.size) {
            2 -> t[0].value().asPairOrZero() to t[1].value().asPairOrZero()
            1 -> t[0].value().asPairOrZero() to Num.NFloat(0.0)
            else -> null
        }
    }

private fun CRDTState.asTuple(): StatePayload.Tuple? =
    state.value()?.payload?.asTuple()

private fun StatePayload.asTuple(): StatePayload.Tuple? =
    if (this is StatePayload.Tuple) this else null

/**
 * Returns the map only for an unbounded string group, and other group kinds give null.
 */
internal fun CRDTState.asStringGroup(): Map<String, CRDTState>? =
    (this.state.value()?.payload as? StatePayload.StringGroup)?.value?.let { g ->
        (g as? CRDTGroup.Unbounded)?.value
    }
