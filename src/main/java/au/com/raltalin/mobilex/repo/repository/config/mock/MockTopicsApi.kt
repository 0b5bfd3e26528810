/*
 * Supplies topics from the canned Topics payload and returns null when none is found. The
 * envelope's data serializer is built from Topic's serializer through the list and map extensions,
 * so the payload's data must match that nested shape.
 */
package au.com.raltalin.mobilex.repo.repository.config.mock

import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.map
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.model.config.Topic
import au.com.raltalin.mobilex.repo.repository.MockApi
import au.com.raltalin.mobilex.repo.repository.config.TopicsApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response

class MockTopicsApi(mockDataMap: Map<MockApi.Api, String>) : MockApi(mockDataMap), TopicsApi {
    override suspend fun getTopics(locations: List<String>) =
        getMockResponse(Api.Topics)?.let {
            HttpConfig.json.decodeFromString(
                Response.serializer(Topic.serializer().list.map),
                it
            ).data
        }

    companion object
}
