/*
 * Serialized description of one image crop, with a check for whether it is a given crop.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One size of a lead image: its URL and the name of its crop, e.g. "16x9".
 */
@Serializable
data class Image(
    @SerialName("src") val url: String? = null,
    @SerialName("name") val crop: String? = null,
) {
    /**
     * Each type names the crop it stands for; matching ignores case, so "16X9" also counts as
     * Default.
     */
    enum class Type(val crop: String) { Default("16x9") }

    /** Whether this is the crop of the type, ignoring case; never for a null type. */
    fun matches(type: Type?): Boolean = type != null && crop.equals(type.crop, ignoreCase = true)
}
