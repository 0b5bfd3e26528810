/*
 * Fetches curated podcast tile lists over HTTP through an engine configured from the endpoint's
 * slHttpConfig. Both public getters join the shared base block path with a block name and hand it
 * to getCurated. getCurated deserializes a CuratedPodcasts response and rewrites every tile's
 * image URLs against that same config's host.
 */
package au.com.raltalin.mobilex.repo.repository.config.legacy

import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.audio.AppTile
import au.com.raltalin.mobilex.repo.model.audio.CuratedPodcasts
import au.com.raltalin.mobilex.repo.repository.Endpoint
import au.com.raltalin.mobilex.repo.repository.config.FeatureApi
import au.com.raltalin.mobilex.repo.repository.slHttpConfig
import kotlinx.serialization.serializer

class DrupalFeatureApi(endpoint: Endpoint) : HttpEngine(endpoint.slHttpConfig), FeatureApi {

    private val kBasePath = "public/configuration/block/Your%20Language"
    private val kFeatured = "radio-app-featured-carousel"
    private val kMultilingual = "radio-app-multilingual-podcasts"
    private val host = endpoint.slHttpConfig.host

    override suspend fun getFeatured(): List<AppTile>? = getCurated("$kBasePath/$kFeatured")

    override suspend fun getMultilingual(): List<AppTile>? = getCurated("$kBasePath/$kMultilingual")

    private suspend fun getCurated(url: String): List<AppTile>? {
        val curated = doRequest(url, "GET", null, null, serializer<CuratedPodcasts>())
        // Returns null when the response or its appTileSet is null; otherwise apply reformats each
        // tile in place and returns that same list.
        return curated?.appTileSet?.apply {
            forEach { it.formatImageUrls(host) }
        }
    }

}
