/*
 * Carries a thumbnail's type and URL as a kotlinx-serializable value.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class VideoFeedThumbnail(
    val type: String,
    val url: String
)
