/*
 * Fetches featured podcasts from the V1 podcast/featured endpoint through the inherited request
 * helper, then turns each Podcast into its AppTile to serve the FeaturedApi interface.
 */
package au.com.raltalin.mobilex.repo.repository.config.mol

import au.com.raltalin.mobilex.network.DataEngine
import au.com.raltalin.mobilex.repo.model.audio.AppTile
import au.com.raltalin.mobilex.repo.model.audio.Podcast
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.config.FeaturedApi
import kotlinx.serialization.builtins.ListSerializer

class MolFeaturedApi(
    dataEngine: DataEngine
) : MolApi(dataEngine), FeaturedApi {

    /**
     * The limit is sent as a decimal string query value, for example 10 becomes "10"; no range
     * check is made here.
     */
    override suspend fun getFeatured(limit: Int): List<AppTile>? {
        val params = mapOf(
            Params.LIMIT to limit.toString()
        )

        // A null response stays null through the safe call, which keeps it apart from an empty
        // list; each Podcast maps to its appTile in the same order.
        return request<List<Podcast>>(
            version = Version.V1,
            directories = listOf(DirectoryNames.PODCAST, DirectoryNames.FEATURED),
            queryParams = params,
            serializer = ListSerializer(Podcast.serializer())
        )?.map {
            it.appTile
        }
    }

    override suspend fun getMultilingual(): List<AppTile>? {
        // Always returns null, the same value getFeatured gives when request yields null.
        return  null
    }

    private object DirectoryNames {
        const val PODCAST = "podcast"
        const val FEATURED = "featured"
    }

    private object Params {
        const val LIMIT = "limit"
    }
}
