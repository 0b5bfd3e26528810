/*
 * Turns serializable values into nested maps by encoding them with the default Json and walking
 * the resulting JsonObject. Nested objects recurse, primitives become strings, booleans or ints,
 * arrays become lists of primitive contents, and JSON null fields are dropped.
 */
package au.com.raltalin.mobilex.news.helpers

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull

/**
 * DataClassConverter is a helper object for converting a data class into a Map <String,Any>()
 */
object DataClassConverter {

    /**
     * Values that do not encode to a JSON object, such as a list, give an empty map.
     */
    inline fun <reified T : Any> toMap(data: T): Map<String, Any?> = when (val jsonElement = Json.encodeToJsonElement(data)) {
        is JsonObject -> toMap(jsonElement)
        else -> emptyMap()
    }

    fun toMap(jsonObject: JsonObject): Map<String, Any?> = jsonObject.mapNotNullValues { entry ->
        when (val jsonElement = entry.value) {
            is JsonNull -> null
            is JsonObject -> toMap(jsonElement)
            is JsonPrimitive -> if (jsonElement.isString) {
                // Unquoted primitives try boolean, then int, so 3.5 or a number beyond Int range
                // stays as its text, e.g. "3.5".
                jsonElement.content
            } else jsonElement.booleanOrNull ?: jsonElement.intOrNull ?: jsonElement.content
            is JsonArray -> jsonElement.map { element -> (element as? JsonPrimitive)?.content }
            else -> jsonElement.toString()
        }
    }

    private inline fun <K, V, R : Any> Map<out K, V>.mapNotNullValues(transform: (Map.Entry<K, V>) -> R?): Map<K, R> {
        val destination = mutableListOf<Pair<K, R>>()
        for (entry in this) {
            val value = transform(entry)
            if (value != null) {
                destination.add(entry.key to value)
            }
        }
        return destination.toMap()
    }

}
