/*
 * Gives a plain string its own distinct type through an inline value class.
 */
package com.welredor.queryengine.queries

@JvmInline
value class LiteralIdentifier(val value: String)
