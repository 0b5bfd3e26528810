/*
 * Holds one video entry decoded from JSON, later mapped to a Video by toVideo.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.article.Image
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so missing keys decode as null.
 */
@Serializable
data class VideoInfo(

    @SerialName("UUID")
    val uuid: String? = null,

    val title: String? = null,

    val tags: List<String>? = null,

    val duration: String? = null,

    val mpxId: String? = null,

    val images: List<Image>? = null,

    @SerialName("imageURL")
    val imageUrl: String? = null
)
