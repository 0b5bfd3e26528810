/*
 * Serializable page of video feeds, with optional paging counts.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class VideoFeeds(
    val totalResults: Int? = null,
    val startIndex: Int? = null,
    val itemsPerPage: Int? = null,
    val entryCount: Int? = null,
    val entries: List<VideoFeed>
)
