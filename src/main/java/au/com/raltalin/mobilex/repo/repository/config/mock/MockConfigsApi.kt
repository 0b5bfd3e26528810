/*
 * Serves channel, language, promotion, show and stylesheet config from a map of canned payloads
 * instead of the network. Each method looks up its MockApi.Api key through getMockResponse and
 * returns null when that yields null. Otherwise it parses the text as a Response envelope and
 * returns only the envelope's data field.
 */
package au.com.raltalin.mobilex.repo.repository.config.mock

import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.model.audio.Channels
import au.com.raltalin.mobilex.repo.model.audio.Languages
import au.com.raltalin.mobilex.repo.model.audio.Promotion
import au.com.raltalin.mobilex.repo.model.audio.Shows
import au.com.raltalin.mobilex.repo.repository.MockApi
import au.com.raltalin.mobilex.repo.repository.config.ConfigsApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import kotlinx.serialization.serializer

class MockConfigsApi(mockDataMap: Map<MockApi.Api, String>) : MockApi(mockDataMap), ConfigsApi {
    override suspend fun getChannels() = getMockResponse(Api.Channels)?.let {
        HttpConfig.json.decodeFromString(Response.serializer(serializer<Channels>()), it).data
    }

    /**
     * The full and top-language calls both decode into Languages, but from separate keys, so each
     * needs its own payload in the map.
     */
    override suspend fun getLanguages(isLanguagesOnly: Boolean) =
        getMockResponse(Api.Languages)?.let {
            HttpConfig.json.decodeFromString(Response.serializer(serializer<Languages>()), it).data
        }

    override suspend fun getTopLanguages() = getMockResponse(Api.TopLanguages)?.let {
        HttpConfig.json.decodeFromString(Response.serializer(serializer<Languages>()), it).data
    }

    override suspend fun getPromotion() = getMockResponse(Api.Promotion)?.let {
        HttpConfig.json.decodeFromString(Response.serializer(serializer<Promotion>()), it).data
    }

    override suspend fun getShows() = getMockResponse(Api.Shows)?.let {
        HttpConfig.json.decodeFromString(Response.serializer(serializer<Shows>()), it).data
    }

    /**
     * The stylesheet payload must itself be an envelope whose data is a JSON string, not raw CSS
     * text, or decoding throws.
     */
    override suspend fun getCss() = getMockResponse(Api.Css)?.let {
        HttpConfig.json.decodeFromString(Response.serializer(serializer<String>()), it).data
    }

    companion object
}
