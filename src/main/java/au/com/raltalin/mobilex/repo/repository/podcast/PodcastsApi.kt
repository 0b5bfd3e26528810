/*
 * Declares suspend operations for fetching podcasts, their episodes, keyword and language-filtered
 * listings, a paged listing and latest items; most results are nullable, so callers must handle
 * null.
 */
package au.com.raltalin.mobilex.repo.repository.podcast

import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Podcast
import au.com.raltalin.mobilex.repo.model.audio.PodcastPage

/**
 * Stops Kotlin from putting wildcard types such as List<? extends String> in the Java signatures
 * of these methods.
 */
@JvmSuppressWildcards
interface PodcastsApi {
    suspend fun getDefaultUUID(uuids: List<String>): Map<String, String>?

    suspend fun getPodcasts(offset: Int, limit: Int): List<Podcast>

    suspend fun getEpisodes(uuid: String, offset: Int = 0, limit: Int = 50): Podcast?

    suspend fun getPodcasts(keyword: String, limit: Int, page: Int = 0, codes: List<String>? = null): List<Podcast>

    suspend fun getPodcastsByCodes(languageCodes: List<String>, limit: Int = 20): List<Podcast>?

    suspend fun getPodcastsPageByCodes(languageCodes: List<String>, limit: Int, offset: Int): PodcastPage?

    suspend fun getLatest(
            uuids: List<String>,
            limit: Int,
            type: String
    ): Pair<List<Episode>, List<Podcast>>?
}
