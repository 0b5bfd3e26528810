/*
 * Maps a JSON "sizes" array onto a list of images; a missing key leaves it null.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.SerialName
import au.com.raltalin.mobilex.repo.model.article.Image
import kotlinx.serialization.Serializable

@Serializable
data class Attributes (

    @SerialName("sizes")
    val images: List<Image>? = null

)
