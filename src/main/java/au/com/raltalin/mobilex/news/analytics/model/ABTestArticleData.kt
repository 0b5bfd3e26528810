/*
 * Builds an article payload for A/B testing and turns it into a map. The secondary constructor
 * wraps three strings in the nested Adobe and target objects. toTargetData serializes the result
 * to JSON and passes the object to DataClassConverter.
 */
package au.com.raltalin.mobilex.news.analytics.model

import au.com.raltalin.mobilex.news.helpers.DataClassConverter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
data class ABTestArticleData(
    @SerialName("__adobe")
    private val adobe: ABTestArticleDataAdobe
) {
    constructor(
        id: String,
        name: String,
        url: String
    ) : this(
        ABTestArticleDataAdobe(
            ABTestArticleDataTarget(
                id, name, url
            )
        )
    )

    // Flattens the serialized JSON object into a map; empty if it is not a JSON object.
    fun toTargetData(): Map<String, Any?> {
        // The default Json uses serial names, so the element nests as {"__adobe": {"target":
        // {"entity.id": …, "entity.name": …, "entity.url": …}}}.
        val element = Json.encodeToJsonElement(this)
        return (element as? JsonObject)?.let { DataClassConverter.toMap(it) } ?: emptyMap()
    }
}
