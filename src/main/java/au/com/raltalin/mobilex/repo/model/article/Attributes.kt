/*
 * Holds the image list read from the serialized key sizes, null when absent.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Attributes(
    @SerialName("sizes") val images: List<Image>? = null
)
