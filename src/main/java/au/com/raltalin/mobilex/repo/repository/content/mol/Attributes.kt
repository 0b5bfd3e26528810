package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON key "sizes" maps to images; a missing key decodes as null, not an empty list.
 */
@Serializable
data class Attributes (

    @SerialName("sizes")
    val images: List<Image>? = null

)
