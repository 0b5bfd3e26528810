/*
 * Decodes one thumbnail image, renaming serialized fields and exposing its nullable fractional
 * pixel sizes as whole numbers.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Thumbnail(
    val name: String,
    @SerialName("encodingFormat") val format: String?,
    @SerialName("contentUrl") val url: String?,
    @SerialName("width") private val widthPixels: Double? = 0.0,
    @SerialName("height") private val heightPixels: Double? = 0.0,
) {
    /**
     * toInt truncates, so a width of 120.9 becomes 120, and an explicit null becomes 0.
     */
    val width: Int
        get() = widthPixels?.toInt() ?: 0
    val height: Int
        get() = heightPixels?.toInt() ?: 0
}
