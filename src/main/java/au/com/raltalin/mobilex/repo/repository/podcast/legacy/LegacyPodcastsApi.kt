/*
 * Fetches podcasts and episodes over HTTP by filling the placeholder tokens in fixed relative
 * paths and handing the URL to the inherited, typed doRequest. Each method builds its own URL; no
 * state is shared beyond these constants and the HTTP configuration taken from the endpoint. A
 * failed or empty response comes back as null, except in getPodcastsByCodes, which merges whatever
 * chunks succeed into one list.
 */
package au.com.raltalin.mobilex.repo.repository.podcast.legacy

import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Podcast
import au.com.raltalin.mobilex.repo.model.audio.Podcasts
import au.com.raltalin.mobilex.repo.repository.Endpoint
import au.com.raltalin.mobilex.repo.repository.slHttpConfig
import au.com.raltalin.mobilex.repo.repository.podcast.PodcastsApi

/**
 * Joins codes and also splits compound ones, so "en_fr" becomes "en" and "fr".
 */
private const val kSpliter = "_"

class LegacyPodcastsApi
constructor(endpoint: Endpoint, interceptor: HttpEngine.Interceptor? = null)
    : HttpEngine(endpoint.slHttpConfig, interceptor), PodcastsApi {
    private val kCodesTag = "{language_codes}"
    private val kUuidTag = "{uuid}"
    private val kPagination = "{pagination}"
    private val kLimit = "{limit}"
    private val kType = "{type}"
    private val kKeyword = "{KEYWORD}"

    private val kCollectionsPath = "public/podcast-collections/audio-language/$kCodesTag.json"
    private val kAudioTracksPath = "public/podcast-collection/$kUuidTag.json?limit=$kLimit&offset=$kPagination"
    private val kAllPodcastsPath = "public/podcast-collections/list?page=$kPagination&limit=$kLimit"
    private val kLatestPath = "public/podcast-collections/collections_episodes?uuids=$kUuidTag&limit=$kLimit&type=$kType"
    private val kSearchPath = "public/podcast-collections/search?keyword=$kKeyword"

    // maximum number of codes per request
    private val kMaxElements = 6

    override suspend fun getPodcastsByCodes(languageCodes: List<String>): List<Podcast> {
        val results = mutableListOf<Podcast>()
        // Any code starting with "zh", in any case, maps to "ca_cmn", which the split below turns
        // into "ca" and "cmn"; ["ZH-tw","EN"] ends as ["ca","cmn","en"].
        val codes = languageCodes.map {
            when {
                it.startsWith(prefix = "zh", ignoreCase = true) -> "ca_cmn"
                else -> it
            }.lowercase()
        }

        // split compound codes, drop duplicates and request them in chunks
        val  list = codes.joinToString(kSpliter).split(kSpliter).distinct().chunked(kMaxElements)
        // Chunks are requested one after another; eight distinct codes give two requests, of six
        // and two codes.
        list.map {
            val url = kCollectionsPath.replace(kCodesTag, it.joinToString(kSpliter))
            // A chunk whose request yields null is dropped by filterNotNull, so it adds nothing to
            // the results.
            doRequest<List<Podcast>>(url)
        }.filterNotNull().also { podcasts ->
            podcasts.forEach {
                results.addAll(it)
            }
        }

        return results
    }

    override suspend fun getPodcasts(keyword: String, limit: Int, page: Int, codes: List<String>?): List<Podcast>? {
        // If encoding returns null, the raw keyword is used.
        val encoded = Url.encode(keyword) ?: keyword
        val url = StringBuilder(kSearchPath.replace(kKeyword, encoded))
        // Page 0 is sent as page=1; a negative page or a non-positive limit leaves that parameter
        // out.
        if (page >= 0) url.append("&page=${page + 1}") // page is sent 1-based
        if (limit > 0) url.append("&limit=$limit")

        // Add optional language code parameter:
        // language=fr,pl
        codes?.filter { it.isNotBlank() }?.distinct()?.let { filtered ->
            if (filtered.isNotEmpty()) {
                // Blank and duplicate codes are removed first; if none remain, no language
                // parameter is added.
                val joined = filtered.joinToString(",")
                if (joined.isNotBlank()) {
                    url.append("&language=$joined")
                }
            }
        }

        return doRequest<Podcasts>(url.toString())?.podcasts
    }

    override suspend fun getLatest(uuids: List<String>, limit: Int, type: String): Pair<List<Episode>, List<Podcast>>? {
        // Duplicate uuids are removed before joining, so ["a","b","a"] gives uuids=a,b.
        val url = kLatestPath.replace(kUuidTag, uuids.distinct().joinToString(",")).replace(kLimit, "$limit").replace(kType, type)
        val episodes = doRequest<Episodes>(url)
        return when {
            // Missing lists become empty, so only a null response makes the result null.
            episodes != null -> episodes.episodes.orEmpty() to episodes.podcasts.orEmpty()
            else -> null
        }
    }

    override suspend fun getEpisodes(uuid: String, pagination: Int, limit: Int): Podcast? {
        // Pagination is passed unchanged as the offset.
        val url = kAudioTracksPath.replace(kUuidTag, uuid)
            .replace(kPagination, "$pagination")
            .replace(kLimit, "$limit")

        return doRequest<Podcast>(url)
    }

    override suspend fun getPodcasts(pagination: Int, limit: Int): Podcasts? {
        // Pagination is sent as the page unchanged, unlike search, which adds one.
        val url = kAllPodcastsPath.replace(kPagination, "$pagination")
            .replace(kLimit, "$limit")

        return doRequest<Podcasts>(url)
    }
}
