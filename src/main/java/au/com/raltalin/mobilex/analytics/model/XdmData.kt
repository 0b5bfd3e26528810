/*
 * Holds the analytics payload sections and flattens them into a map by encoding to JSON, then
 * converting the JSON object with DataClassConverter.
 */
package au.com.raltalin.mobilex.analytics.model

import au.com.raltalin.mobilex.news.helpers.DataClassConverter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
data class XdmData(
    val web: XdmWeb?,
    val device: XdmDevice,
    val environment: XdmEnvironment,
    @SerialName(value = "_sbs") val sbs: XdmSbsCustom,
    val marketing: XdmMarketing?,
) {
    fun toMap(): Map<String, Any?> {
        val json = Json.encodeToJsonElement(this)
        // A non-object encoding or a null conversion both yield an empty map.
        if (json is JsonObject) {
            return DataClassConverter.toMap(json) ?: mapOf()
        }
        return mapOf()
    }
}
