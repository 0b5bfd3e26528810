/*
 * Fetches podcast series, pages of series, latest episodes and default IDs from a remote directory
 * API over HTTP GET. Every method follows one path: it lists directory levels and query
 * parameters, passes them with an API version to buildPath to form the request path, asks the
 * shared dataEngine for the body as a String, and decodes that JSON through a Response wrapper
 * whose data it returns. The class holds no state beyond the injected engine and version, so its
 * calls need no set order.
 */
package au.com.raltalin.mobilex.repo.repository.podcast.mol

import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.network.DataEngine
import au.com.raltalin.mobilex.network.request
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.model.audio.DefaultUUID
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Podcast
import au.com.raltalin.mobilex.repo.model.audio.PodcastPage
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import au.com.raltalin.mobilex.repo.repository.podcast.PodcastsApi
import io.ktor.http.HttpMethod
import kotlinx.serialization.serializer

/**
 * version sets the path version for most calls, but getLatest and getDefaultUUID always use V1
 * instead.
 */
internal class MolPodcastsApi(
    dataEngine: DataEngine,
    private val version: MolApi.Version,
) : PodcastsApi, MolApi(dataEngine) {

    /**
     * Returns null when the engine gives no body. A body that does not fit the wrapper makes
     * decodeFromString throw, and nothing in this class catches that, for this method or any
     * other.
     */
    override suspend fun getPodcastsByCodes(languageCodes: List<String>, limit: Int): List<Podcast>? {

        val levels = listOf(DirectoryNames.PODCAST, DirectoryNames.SERIES)
        val params = mapOf(
            Params.LOCALE to languageCodes.getDistinctJoin(),
            Params.LIMIT to limit.toString(),
        )
        val response = dataEngine.request<String>(
            path = buildPath(version, levels, params),
            method = HttpMethod.Get,
        )
        return response?.let {
            HttpConfig.json.decodeFromString(Response.serializer(Podcast.serializer().list), it).data
        }
    }

    /**
     * Makes the same request as getPodcastsByCodes one level deeper, under the page directory and
     * with an explicit offset. The body is decoded as a single PodcastPage object rather than a
     * list.
     */
    override suspend fun getPodcastsPageByCodes(
        languageCodes: List<String>,
        limit: Int,
        offset: Int
    ): PodcastPage? {
        val levels = listOf(
            DirectoryNames.PODCAST,
            DirectoryNames.SERIES,
            DirectoryNames.PAGE
        )
        val params = mapOf(
            Params.LOCALE to languageCodes.getDistinctJoin(),
            Params.LIMIT to limit.toString(),
            Params.OFFSET to offset.toString(),
        )
        val response = dataEngine.request<String>(
            path = buildPath(version, levels, params),
            method = HttpMethod.Get,
        )
        return response?.let {
            HttpConfig.json.decodeFromString(Response.serializer(PodcastPage.serializer()), it).data
        }
    }

    override suspend fun getLatest(
        uuids: List<String>,
        limit: Int,
        type: String
    ): Pair<List<Episode>, List<Podcast>>? {
        val levels = listOf(DirectoryNames.PODCAST, DirectoryNames.LATEST)
        val params = mapOf(
            Params.IDS to uuids.getDistinctJoin(),
            Params.LIMIT to limit.toString(),
        )
        // Pinned to V1 whatever version this instance was built with.
        val response = dataEngine.request<String>(
            path = buildPath(MolApi.Version.V1, levels, params),
            method = HttpMethod.Get,
        )
        val episodes: Episodes? = response?.let {
            HttpConfig.json.decodeFromString(Response.serializer(serializer<Episodes>()), it).data
        }
        // A decoded Episodes whose lists are missing still yields a pair, with each null list
        // turned into an empty one. Only a null body or null data gives null.
        return episodes?.run {
            Pair(
                first = this.episodes.orEmpty(),
                second = series.orEmpty(),
            )
        }
    }

    /**
     * Unlike the methods above, this returns an empty list rather than null when no body comes
     * back. Pages count from zero: page 2 with limit 20 sends offset 40.
     */
    override suspend fun getPodcasts(
        keyword: String, limit: Int, page: Int, codes: List<String>?
    ): List<Podcast> {
        val levels = listOf(DirectoryNames.PODCAST, DirectoryNames.SERIES)
        // The keyword is URL-encoded before it goes into the query, and the raw keyword is used
        // when encoding returns null. The page is sent as the offset of its first item; without
        // codes, or with none, no locale is sent.
        val params = mapOf(
            Params.KEYWORD to (Url.encode(keyword) ?: keyword),
            Params.LOCALE to codes?.ifEmpty { null }?.getDistinctJoin(),
            Params.LIMIT to limit.toString(),
            Params.OFFSET to (page * limit).toString(),
        )
        val response = dataEngine.request<String>(
            path = buildPath(version, levels, params),
            method = HttpMethod.Get,
        )
        return response?.let {
            HttpConfig.json.decodeFromString(Response.serializer(Podcast.serializer().list), it).data
        } ?: emptyList()
    }

    /**
     * Uses plain offset paging over all series, with no locale or keyword filter. A missing body
     * again gives an empty list.
     */
    override suspend fun getPodcasts(offset: Int, limit: Int): List<Podcast> {
        val levels = listOf(DirectoryNames.PODCAST, DirectoryNames.SERIES)
        val params = mapOf(
            Params.LIMIT to limit.toString(),
            Params.OFFSET to offset.toString(),
        )
        val response = dataEngine.request<String>(
            path = buildPath(version, levels, params),
            method = HttpMethod.Get,)
        return response?.let {
            HttpConfig.json.decodeFromString(Response.serializer(Podcast.serializer().list), it).data
        } ?: emptyList()
    }

    /**
     * The series uuid goes into the path as its own level and is not encoded here. The call
     * fetches one Podcast whose episodes are paged by offset and limit.
     */
    override suspend fun getEpisodes(uuid: String, offset: Int, limit: Int): Podcast? {
        val levels = listOf(DirectoryNames.PODCAST, DirectoryNames.SERIES, uuid)
        val params = mapOf(
            Params.LIMIT to limit.toString(),
            Params.OFFSET to offset.toString(),
        )
        val response = dataEngine.request<String>(
            path = buildPath(version, levels, params),
            method = HttpMethod.Get,
        )
        return response?.let {
            HttpConfig.json.decodeFromString(Response.serializer(serializer<Podcast>()), it).data
        }
    }

    /**
     * Pinned to V1. Returns the decoded translatedMap, or null when the body or its data is
     * missing.
     */
    override suspend fun getDefaultUUID(uuids: List<String>): Map<String, String>? {
        val levels = listOf(DirectoryNames.PODCAST, DirectoryNames.DEFAULT)
        val params = mapOf(
            Params.UUIDS to uuids.getDistinctJoin(),
        )
        val response = dataEngine.request<String>(
            path = buildPath(MolApi.Version.V1, levels, params),
            method = HttpMethod.Get,
        )
        val defaultUUID: DefaultUUID? = response?.let {
            HttpConfig.json.decodeFromString(Response.serializer(serializer<DefaultUUID>()), it).data
        }
        return defaultUUID?.translatedMap
    }

    /**
     * Drops repeats, keeping first-seen order, then joins with commas, so ["en", "fr", "en"]
     * becomes "en,fr". An empty list gives an empty string.
     */
    private fun List<String>.getDistinctJoin() = distinct().joinToString(",")

    /**
     * Path segments, placed in the order each method lists them after the version.
     */
    private object DirectoryNames {
        const val DEFAULT = "default"
        const val LATEST = "latest"
        const val PAGE = "page"
        const val PODCAST = "podcast"
        const val SERIES = "series"
    }

    /**
     * Query parameter names. IDS is sent by getLatest and UUIDS by getDefaultUUID.
     */
    private object Params {
        const val IDS = "ids"
        const val KEYWORD = "keyword"
        const val LIMIT = "limit"
        const val LOCALE = "locale"
        const val OFFSET = "offset"
        const val UUIDS = "uuids"
    }

}
