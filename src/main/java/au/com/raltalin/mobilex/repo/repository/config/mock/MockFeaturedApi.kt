/*
 * Supplies featured and multilingual podcast tiles from canned payloads. Each method reads its key
 * through getMockResponse and gives null when that is null. Otherwise it decodes a Response
 * envelope whose data is a list of AppTile, and malformed text throws from the JSON decoder rather
 * than returning null.
 */
package au.com.raltalin.mobilex.repo.repository.config.mock

import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.model.audio.AppTile
import au.com.raltalin.mobilex.repo.repository.MockApi
import au.com.raltalin.mobilex.repo.repository.config.FeaturedApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import kotlinx.serialization.serializer

class MockFeaturedApi(mockDataMap: Map<MockApi.Api, String>) : MockApi(mockDataMap), FeaturedApi {
    override suspend fun getFeatured(limit: Int) =
        getMockResponse(Api.FeaturedPodcasts)?.let {
            HttpConfig.json.decodeFromString(Response.serializer(serializer<List<AppTile>>()), it).data
        }

    override suspend fun getMultilingual() =
        getMockResponse(Api.MultilingualPodcasts)?.let {
            HttpConfig.json.decodeFromString(Response.serializer(serializer<List<AppTile>>()), it).data
        }

    companion object
}
