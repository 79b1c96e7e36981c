/*
 * Moshi factories for three shapes: Kotlin Pair as a two-element array, arrow Either as a one-key
 * object, and Kotlin objects as an empty object. Each create returns null for types it doesn't
 * handle, so Moshi moves on to its other factories. The element adapters come from the same Moshi
 * instance, so nested types use whatever adapters it has.
 */
package com.welredor.android.common.moshi

import arrow.core.Either
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Pairs as two-element arrays: [first, second]. */
object PairAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Only parameterized Pair types match; a raw Pair has no element types and is left to
        // other factories.
        if (type !is ParameterizedType || Types.getRawType(type) != Pair::class.java) return null
        val first = moshi.adapter<Any?>(type.actualTypeArguments[0])
        val second = moshi.adapter<Any?>(type.actualTypeArguments[1])
        return object : JsonAdapter<Pair<Any?, Any?>>() {
            override fun fromJson(reader: JsonReader): Pair<Any?, Any?> {
                reader.beginArray()
                // The first value is read before the second, matching the order toJson writes them
                // in.
                val pair = first.fromJson(reader) to second.fromJson(reader)
                // endArray fails if the array holds more than two values.
                reader.endArray()
                return pair
            }

            override fun toJson(writer: JsonWriter, value: Pair<Any?, Any?>?) {
                if (value == null) {
                    writer.nullValue()
                    return
                }
                // For example, Pair("a", 1) is written as ["a",1].
                writer.beginArray()
                first.toJson(writer, value.first)
                second.toJson(writer, value.second)
                writer.endArray()
            }
        }.nullSafe()
    }
}

/** Either values as {"left": value} or {"right": value}. */
object EitherAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // isAssignableFrom also accepts the Left and Right subclasses of Either.
        if (type !is ParameterizedType || !Either::class.java.isAssignableFrom(Types.getRawType(type))) return null
        val left = moshi.adapter<Any?>(type.actualTypeArguments[0])
        val right = moshi.adapter<Any?>(type.actualTypeArguments[1])
        return object : JsonAdapter<Either<Any?, Any?>>() {
            override fun fromJson(reader: JsonReader): Either<Any?, Any?> {
                reader.beginObject()
                // Any name other than "left" is read as a right value, so {"right": 5} gives
                // Either.Right(5). A second key makes endObject fail.
                val either = when (reader.nextName()) {
                    "left" -> Either.Left(left.fromJson(reader))
                    else -> Either.Right(right.fromJson(reader))
                }
                reader.endObject()
                return either
            }

            override fun toJson(writer: JsonWriter, value: Either<Any?, Any?>?) {
                if (value == null) {
                    writer.nullValue()
                    return
                }
                writer.beginObject()
                // fold picks the branch by side, so exactly one key is written.
                value.fold(
                    { writer.name("left"); left.toJson(writer, it) },
                    { writer.name("right"); right.toJson(writer, it) }
                )
                writer.endObject()
            }
        }.nullSafe()
    }
}

/** Kotlin objects as {}: reading gives back the single instance. */
object ObjectAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val raw = Types.getRawType(type)
        // Only non-interface, non-enum classes under the SDK's package prefix qualify.
        // objectInstance is null for anything that is not a Kotlin object, and then the factory
        // declines.
        val instance = raw.kotlin.takeIf { !raw.isInterface && !raw.isEnum && raw.name.startsWith("com.welredor") }?.objectInstance
            ?: return null
        return object : JsonAdapter<Any>() {
            override fun fromJson(reader: JsonReader): Any {
                // Any stored JSON is skipped, so every read gives back the same instance.
                reader.skipValue()
                return instance
            }

            override fun toJson(writer: JsonWriter, value: Any?) {
                // Writes {} whatever the value is.
                writer.beginObject().endObject()
            }
        }
    }
}
