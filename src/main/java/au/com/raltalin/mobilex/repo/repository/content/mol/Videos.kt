package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.article.Video
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key is "items"; null entries give null videos, not an empty list.
 */
@Serializable
data class Videos(

    @SerialName("items")
    val entries: List<VideoInfo>?
) {

    val videos: List<Video>?
        get() = entries?.map { it.toVideo }
}
