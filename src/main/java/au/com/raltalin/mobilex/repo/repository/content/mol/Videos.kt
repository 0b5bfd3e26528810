/*
 * Maps the decoded items list into Video models, choosing each one's thumbnail and tag.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.article.Video
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import au.com.raltalin.mobilex.data.digits

@Serializable
data class Videos(

    @SerialName("items")
    val entries: List<VideoInfo>?
) {

    val videos: List<Video>?
        get() = entries?.map { it.toVideo }
}

/**
 * Prefers a 16x9 crop (case-insensitive), then the first image, then imageUrl.
 */
private val VideoInfo.thumbnail: String?
    get() = images?.find { image -> image.crop.equals("16x9", true) }?.url
        ?: images?.firstOrNull()?.url
        ?: imageUrl

/**
 * Null uuid or mpxId gives an empty string; tag, set after construction, takes the first tag.
 */
internal val VideoInfo.toVideo: Video
    get() = Video(
        uuid = this.uuid.orEmpty(),
        vxid = this.mpxId?.digits.orEmpty(),
        headline = this.title,
        duration = this.duration,
        imageUrl = this.thumbnail
    ).also { it.tag = this.tags?.firstOrNull() }
