/*
 * Requests podcast recommendations from the v1 podcast/recommendations path, with locale and limit
 * as query parameters. The JSON string that comes back is decoded into a Response whose data is a
 * map of collections. The values of that map are then joined into one list, in the map's iteration
 * order. A null reply or null data gives null.
 */
package au.com.raltalin.mobilex.repo.repository.podcast.mol

import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.map
import au.com.raltalin.mobilex.network.DataEngine
import au.com.raltalin.mobilex.network.request
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.model.audio.Recommend
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import au.com.raltalin.mobilex.repo.repository.podcast.RecommendApi

import io.ktor.http.HttpMethod

/**
 * Fetches podcast recommendations for the given languages and flattens the grouped result
 * into a single list.
 */
internal class MolRecommendedApi(dataEngine: DataEngine) : MolApi(dataEngine), RecommendApi {
    override suspend fun getRecommendations(
        languageCodes: List<String>,
        type: String,
        limit: Int,
    ): List<Recommend>? {
        val params = buildMap {
            // Duplicate language codes are dropped before joining, so ["en","fr","en"] is sent as
            // "en,fr".
            put(Params.LOCALE, languageCodes.distinctJoin)
            put(Params.LIMIT, limit.toString())
        }
        val serializer = Recommend.serializer().list.map
        val path = buildPath(
            Version.V1,
            listOf(DirectoryNames.PODCAST, DirectoryNames.RECOMMENDATIONS),
            params,
        )
        val json = dataEngine.request<String>(path = path, method = HttpMethod.Get)
        // A malformed body makes decodeFromString throw, and this is not caught here, so the
        // exception reaches the caller.
        return json?.let { HttpConfig.json.decodeFromString(Response.serializer(serializer), it) }
            ?.data
            ?.flatMap { it.value }
    }

    /**
     * distinct keeps the first occurrence of each code, so the order of first appearance is
     * preserved.
     */
    private val List<String>.distinctJoin: String
        get() = distinct().joinToString(separator = ",")

    private object Params {
        const val LOCALE = "locale"
        const val LIMIT = "limit"
    }

    private object DirectoryNames {
        const val PODCAST = "podcast"
        const val RECOMMENDATIONS = "recommendations"
    }
}
