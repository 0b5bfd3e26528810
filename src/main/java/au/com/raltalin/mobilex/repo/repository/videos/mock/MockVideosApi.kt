/*
 * Serves video calls from stored mock JSON strings rather than the network. Each method looks up
 * its payload by an Api key, parses it with the same Response envelope and HttpConfig.json decoder
 * that the live API uses, and returns only its data.
 */
package au.com.raltalin.mobilex.repo.repository.videos.mock

import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.model.video.VideoFeeds
import au.com.raltalin.mobilex.repo.model.video.VideoStream
import au.com.raltalin.mobilex.repo.repository.MockApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import au.com.raltalin.mobilex.repo.repository.videos.VideosApi
import kotlinx.serialization.serializer

class MockVideosApi(
    mockDataMap: Map<MockApi.Api, String>
) : MockApi(mockDataMap), VideosApi {

    /**
     * If no payload is stored for VideoFeeds, this returns null. A payload that does not fit the
     * envelope makes decodeFromString throw.
     */
    override suspend fun getVideoFeeds(): VideoFeeds? =
        getMockResponse(MockApi.Api.VideoFeeds)?.let { response ->
            HttpConfig.json.decodeFromString(
                Response.serializer(serializer<VideoFeeds>()), response
            ).data
        }

    override suspend fun getVideoStream(mpxId: String): VideoStream? {
        return getMockResponse(MockApi.Api.VideoStream)?.let { response ->
            HttpConfig.json.decodeFromString(
                Response.serializer(serializer<VideoStream>()), response
            ).data
        }
    }

    companion object
}
