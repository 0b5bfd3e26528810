package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer

@Serializable
data class VideoStreamProviderAdTagParameters(
    val iu: String? = null,
    val url: String? = null,
    @SerialName("description_url") val descriptionUrl: String? = null,

    // Identifiers
    @SerialName("idtype") val idType: String? = null,
    @SerialName("is_lat") val isLat: String? = null,
    val npa: String? = null,
    val ppid: String? = null,
    val rdid: String? = null,

    // DAI
    @SerialName("dai-sr") val daiSr: String? = null,
    @SerialName("dai-excl") val daiExcl: String? = null,

    // Misc
    val plcmt: String? = null,
    val vpmute: String? = null,

    @SerialName("cust_params") val custom: VideoStreamProviderAdTagParametersCustom? = null,
) {
    fun toMap(): Map<String, String> {
        // With encodeDefaults off, every property still null is omitted from the JSON, so only
        // fields that were set reach the map.
        val encoder = Json {
            // Don't serialise properties with default values
            encodeDefaults = false
        }

        // The cast holds because a data class with properties always encodes to a JsonObject.
        val jsonObject = encoder.encodeToJsonElement(
            encoder.serializersModule.serializer<VideoStreamProviderAdTagParameters>(),
            this
        ) as JsonObject

        // Nested objects flatten with dot-joined keys, so cust_params with a field foo = "1"
        // yields "cust_params.foo" -> "1"; a blank value is dropped rather than sent as an empty
        // entry.
        return jsonObject.toFlatStringMap()
    }

    // Convert a JSON object into Map<String, String>, flattening any nested keys using dot
    // notation by producing keys like "cust_params.foo".
    // Includes any properties where the underlying could be converted into a String.
    private fun JsonObject.toFlatStringMap(prefix: String = ""): Map<String, String> {
        val map = mutableMapOf<String, String>()

        for ((k, v) in this) {
            // Only top-level keys have an empty prefix; deeper levels keep prepending parents,
            // e.g. "a.b.c".
            val fullKey = if (prefix.isEmpty()) k else "$prefix.$k"

            when (v) {
                is JsonPrimitive -> {
                    // Should handle: string, number, boolean

                    if (v.content.isNotEmpty()) {
                        // A JSON null also arrives as a JsonPrimitive, whose content is the text
                        // "null", so it passes this check.
                        map[fullKey] = v.content
                    }
                }

                is JsonObject -> {
                    // Recurse in to convert nested objects
                    map.putAll(v.toFlatStringMap(fullKey))
                }

                is kotlinx.serialization.json.JsonArray -> {
                    // Don't handle arrays
                }
            }
        }

        return map
    }
}
