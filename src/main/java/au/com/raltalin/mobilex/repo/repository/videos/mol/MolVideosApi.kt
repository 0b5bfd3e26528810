/*
 * Fetches video feeds and video streams from the live backend through the shared DataEngine and
 * decodes them. Each method builds a V1 path from fixed directory segments and requests the body
 * as a raw String with GET. It then parses that body as a Response envelope with HttpConfig.json
 * and returns only its data field.
 */
package au.com.raltalin.mobilex.repo.repository.videos.mol

import au.com.raltalin.mobilex.network.DataEngine
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.model.video.VideoFeeds
import au.com.raltalin.mobilex.repo.model.video.VideoStream
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import au.com.raltalin.mobilex.repo.repository.videos.VideosApi
import io.ktor.http.HttpMethod
import kotlinx.serialization.serializer

class MolVideosApi(
    dataEngine: DataEngine
) : MolApi(dataEngine), VideosApi {

    override suspend fun getVideoFeeds(): VideoFeeds? {
        val response = dataEngine.request(
            String::class,
            buildPath(
                Version.V1,
                listOf(
                    DirectoryNames.VIDEOS,
                    DirectoryNames.FEED
                ),
                null
            ),
            HttpMethod.Get,
            null,
            null,
            null
        )

        // A null body short-circuits to null. A body that does not match the envelope makes
        // decodeFromString throw instead.
        return response?.let {
            HttpConfig.json.decodeFromString(
                Response.serializer(serializer<VideoFeeds>()), it
            ).data
        }
    }

    override suspend fun getVideoStream(mpxId: String): VideoStream? {
        val response = dataEngine.request(
            String::class,
            buildPath(
                Version.V1,
                listOf(
                    DirectoryNames.VIDEOS,
                    DirectoryNames.STREAM,
                    mpxId
                ),
                null
            ),
            HttpMethod.Get,
            null,
            null,
            null
        )

        return response?.let {
            HttpConfig.json.decodeFromString(
                Response.serializer(serializer<VideoStream>()), it
            ).data
        }
    }

    private object DirectoryNames {
        const val VIDEOS = "videos"
        const val FEED = "feed"
        const val STREAM = "stream"
    }
}
