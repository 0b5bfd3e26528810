/*
 * Describes one video entry decoded by kotlinx.serialization; every property is nullable and
 * defaults to null, so a missing key decodes as null.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.SerialName
import au.com.raltalin.mobilex.repo.model.article.Image
import kotlinx.serialization.Serializable

/**
 * Only uuid and imageUrl are renamed, to the keys "UUID" and "imageURL"; the other properties use
 * their own names as keys.
 */
@Serializable
data class VideoItem (
    @SerialName("UUID")
    val uuid: String? = null,
    @SerialName("imageURL")
    val imageUrl: String? = null,
    val images: List<Image>? = null,
    val title: String? = null,
    val tags: List<String>? = null,
    val duration: String? = null,
    val mpxId: String? = null,
)
