/*
 * Describes a serializable video whose properties all default to null, so missing keys decode
 * without error.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.SerialName
import au.com.raltalin.mobilex.repo.model.article.Image
import kotlinx.serialization.Serializable

@Serializable
data class Video(
    @SerialName("UUID") val uuid: String? = null,
    val title: String? = null,
    val duration: Long? = null,
    val mpxId: String? = null,
    val images: List<Image>? = null,
)
