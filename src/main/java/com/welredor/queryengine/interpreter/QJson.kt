package com.welredor.queryengine.interpreter

import kotlinx.serialization.Serializable

/** A query definition as written in the project JSON: literals, arrays, function references and calls. */
@Serializable(with = QJsonSerializer::class)
sealed class QJson {
    sealed class QJsonPrimitive : QJson() {
        data class QString(val value: String) : QJsonPrimitive()

        data class QBoolean(val value: Boolean) : QJsonPrimitive()

        data class QDouble(val value: Double) : QJsonPrimitive()

        data class QLong(val value: Long) : QJsonPrimitive()

        object QNull : QJsonPrimitive()
    }

    data class QArray(val value: List<QJson>) : QJson()

    data class FunctionRef(val name: String) : QJson()

    data class FunctionCall(val name: String, val inputs: List<QJson>) : QJson()
}
