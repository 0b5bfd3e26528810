/*
 * Describes one stream entry, decoded by kotlinx.serialization, where every property has a default
 * so missing JSON keys fall back to these values.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key videoContainer fills container. A missing streamType becomes live, and a missing
 * audioOnly becomes false.
 */
@Serializable
data class Rendition(
    val url: String = "",
    val quality: String? = null,
    @SerialName("videoContainer") val container: String? = null,
    var format: String? = null,
    val streamType: String? = "live",
    val audioOnly: Boolean? = false,
    val keyUrl: String? = null,
    val certificateUrl: String? = null,
)
