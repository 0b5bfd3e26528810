package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The map is read from the "imageUrls" key; url and urls stay internal so callers pick a crop
 * through getUrl.
 */
@Serializable
data class Images(
    val uuid: String?,
    val name: String?,
    val caption: String? = null,
    val altText: String? = null,
    internal val url: String? = null,
    @SerialName("imageUrls") internal val urls: Map<String, String>? = null
) {
    // Looks up the URL for the given crop, falling back to a second crop key if it is not blank.
    internal fun getUrl(crop: String, fallback: String? = null): String? {
        val cropUrls = urls
        val cropUrl = cropUrls?.get(crop)
        if (cropUrl != null) return cropUrl
        // A blank or null fallback skips the second lookup, so a missing crop returns null.
        return fallback?.takeIf(String::isNotBlank)?.let { cropUrls?.get(it) }
    }
}
