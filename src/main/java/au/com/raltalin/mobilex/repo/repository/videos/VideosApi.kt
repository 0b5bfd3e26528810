/*
 * Declares the suspend calls that fetch video feeds and a single video stream, each nullable.
 */
package au.com.raltalin.mobilex.repo.repository.videos

import au.com.raltalin.mobilex.repo.model.video.VideoFeeds
import au.com.raltalin.mobilex.repo.model.video.VideoStream

interface VideosApi {
    suspend fun getVideoFeeds(): VideoFeeds?
    suspend fun getVideoStream(mpxId: String): VideoStream?
}
