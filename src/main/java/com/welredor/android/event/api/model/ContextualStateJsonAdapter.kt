/*
 * Converts ContextualState to and from a JSON object with snake_case keys using Moshi. fromJson
 * matches each key to an index in a prebuilt options table, hands the value to a nested adapter,
 * and skips keys it does not know. toJson writes all four keys every time. When
 * requires_segmentation is missing, fromJson builds the object through the Kotlin synthetic
 * defaults constructor, which it finds by reflection once and caches in constructorRef.
 */
package com.welredor.android.event.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContextualStateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContextualState>() {

    /**
     * Volatile so a constructor cached by one thread is seen by others; if two threads race, each
     * looks it up and the result is the same.
     */
    @Volatile
    private var constructorRef: Constructor<ContextualState>? = null

    /**
     * The order matters: selectName returns the position in this list, and the when branches 0 to
     * 3 in fromJson rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cohorts",
        "activations",
        "contextual_data",
        "requires_segmentation",
    )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "cohorts",
    )

    private val nullableMapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>?> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Types.newParameterizedType(List::class.java, String::class.java),
        ),
        emptySet(),
        "activations",
    )

    private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(),
        "contextualData",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "requiresSegmentation",
    )

    /**
     * Capacity 37 is exactly the length of "GeneratedJsonAdapter(ContextualState)": 21 + 15 + 1
     * characters.
     */
    override fun toString(): String = buildString(capacity = 37) {
        append("GeneratedJsonAdapter(").append("ContextualState").append(')')
    }

    override fun fromJson(reader: JsonReader): ContextualState {
        var cohorts: List<String>? = null
        var activations: Map<String, List<String>>? = null
        var contextualData: Map<String, Any?>? = null
        // false is only a placeholder; when the key is absent, the set bit 3 in mask0 makes the
        // constructor use the declared default instead.
        var requiresSegmentation: Boolean? = false
        // Bit 3 is cleared once requires_segmentation has been read.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cohorts = nullableListOfStringAdapter.fromJson(reader)

                1 -> activations = nullableMapOfStringListOfStringAdapter.fromJson(reader)

                2 -> contextualData = nullableMapOfStringNullableAnyAdapter.fromJson(reader)

                3 -> {
                    // An explicit JSON null here fails with unexpectedNull rather than falling
                    // back to the default, unlike the three nullable fields, which simply stay
                    // null.
                    requiresSegmentation = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("requiresSegmentation", "requires_segmentation", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed, or the reader would be left on
                    // the value of the unknown key.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // mask0 is -9 only if requires_segmentation was read, so the not-null assertion below
        // cannot fail.
        if (mask0 == (1 shl 3).inv()) {
            return ContextualState(
                cohorts = cohorts,
                activations = activations,
                contextualData = contextualData,
                requiresSegmentation = requiresSegmentation!!,
            )
        }
        // requires_segmentation was missing, so let the synthetic default constructor supply its default.
        val localConstructor = constructorRef ?: ContextualState::class.java.getDeclaredConstructor(
            List::class.java,
            Map::class.java,
            Map::class.java,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // mask0 is still -1 here, so bit 3 is set. The trailing null fills the marker parameter
        // that only the synthetic constructor has.
        return localConstructor.newInstance(cohorts, activations, contextualData, requiresSegmentation, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ContextualState?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written under the same names fromJson accepts, so fromJson can read this output
        // back.
        writer.beginObject()
        writer.name("cohorts")
        nullableListOfStringAdapter.toJson(writer, value_.cohorts)
        writer.name("activations")
        nullableMapOfStringListOfStringAdapter.toJson(writer, value_.activations)
        writer.name("contextual_data")
        nullableMapOfStringNullableAnyAdapter.toJson(writer, value_.contextualData)
        writer.name("requires_segmentation")
        booleanAdapter.toJson(writer, value_.requiresSegmentation)
        writer.endObject()
    }
}
