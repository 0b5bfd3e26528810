/*
 * Passes video calls straight through to whichever VideosApi it is given, and unwraps the feed
 * list from the feeds response.
 */
package au.com.raltalin.mobilex.repo.repository.videos

import au.com.raltalin.mobilex.repo.model.video.VideoFeed
import au.com.raltalin.mobilex.repo.model.video.VideoStream
import au.com.raltalin.mobilex.repo.repository.Repository

open class VideosRepository(
    private val videosApi: VideosApi,
) : Repository() {
    @Suppress("TooGenericExceptionCaught", "TooGenericExceptionThrown")
    suspend fun getVideoFeeds(): List<VideoFeed>? {
        val response = videosApi.getVideoFeeds()

        // A null response from the API becomes null here, not an empty list.
        return response?.entries
    }

    @Suppress("TooGenericExceptionCaught", "TooGenericExceptionThrown")
    suspend fun getVideoStream(mpxId: String): VideoStream? =
        videosApi.getVideoStream(mpxId)
}
