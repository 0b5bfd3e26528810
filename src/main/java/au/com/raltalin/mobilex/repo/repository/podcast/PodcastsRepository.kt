/*
 * Exposes podcast and recommendation lookups from two injected APIs in two styles. Callback
 * methods wrap an API call in the inherited execute and hand its result to a completion. Suspend
 * methods call the API directly and return its result. getAudioTracks is the only method that
 * chains calls, fetching podcasts first and then episodes for each one. The class keeps no state
 * beyond the two API references.
 */
package au.com.raltalin.mobilex.repo.repository.podcast

import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Podcast
import au.com.raltalin.mobilex.repo.model.audio.PodcastPage
import au.com.raltalin.mobilex.repo.model.audio.Recommend
import au.com.raltalin.mobilex.repo.repository.Repository
import kotlinx.coroutines.Job

open class PodcastsRepository(
    private val podcastApi: PodcastsApi,
    private val recommendedApi: RecommendApi
) : Repository() {

    /**
     * The language codes are de-duplicated first, so ["en","en","fr"] becomes ["en","fr"].
     * Podcasts are fetched without passing a limit, so the API's own default applies. If that
     * fetch returns null, the block yields null instead of a list.
     */
    fun <T> getAudioTracks(
        languageCodes: List<String>,
        pagination: Int = 0,
        limit: Int = 50,
        mapper: ((List<Podcast>) -> T)? = null,
        completion: (T) -> Unit
    ): Job = execute(
        mapper = mapper,
        completion = completion
    ) { podcastApi.getPodcastsByCodes(languageCodes.distinct())?.mapNotNull {

        // Each podcast is swapped for the Podcast returned by the episode call, using pagination
        // as the offset. mapNotNull drops podcasts whose episode call returned null. The calls run
        // one after another, so three podcasts mean three sequential requests after the first.
        podcastApi.getEpisodes(
                uuid = it.uuid,
                offset = pagination,
                limit = limit
            )
        }
    }

    /**
     * Direct pass-through to the API. It returns null whenever the API does.
     */
    suspend fun getEpisodes(
        uuid: String,
        offset: Int = 0,
        limit: Int = 50,
    ): Podcast? = podcastApi.getEpisodes(
        uuid = uuid,
        offset = offset,
        limit = limit
    )

    @Deprecated(
        "Use the suspend function 'suspend fun getPodcastsByLanguages(languageCodes: List<String>, limit: Int = 20)' instead.",
        ReplaceWith("suspend fun getPodcastsByLanguages(languageCodes: List<String>, limit: Int = 20)"),
        DeprecationLevel.WARNING
    )
    /**
     * No mapper is passed, so the completion takes List<Podcast>.
     */
    fun getPodcastsByLanguages(languageCodes: List<String>, limit: Int = 20, completion: (List<Podcast>) -> Unit) =
        execute(
            completion = completion
        ){
            podcastApi.getPodcastsByCodes(languageCodes , limit)
        }

    /**
     * Same query as the callback overload, but the possibly-null list is returned to the caller.
     */
    suspend fun getPodcastsByLanguages(languageCodes: List<String>, limit: Int = 20)  : List<Podcast>? =
         podcastApi.getPodcastsByCodes(languageCodes , limit)

    /**
     * A null page from the API becomes PodcastPage(hasMoreItems = false), so paging callers always
     * get a non-null page. offset has no default and follows limit. To keep limit's default,
     * offset must be passed by name.
     */
    suspend fun getPodcastsByLanguages(languageCodes: List<String>, limit: Int = 20, offset: Int)  : PodcastPage =
        podcastApi.getPodcastsPageByCodes(languageCodes , limit, offset) ?: PodcastPage(hasMoreItems = false)

    @Deprecated(
        "Use the suspend function 'suspend fun getLatest(uuids: List<String>, limit: Int = 20, type: String = \"all\")' instead.",
        ReplaceWith("suspend fun getLatest(uuids: List<String>, limit: Int = 20, type: String = \"all\")"),
        DeprecationLevel.WARNING
    )
    /**
     * The completion takes the nullable episode-and-podcast pair as execute delivers it.
     */
    fun getLatest(uuids: List<String>, limit: Int = 20, type: String = "all", completion: (Pair<List<Episode>, List<Podcast>>?) -> Unit) =
        execute(
            completion = completion
        ){
            podcastApi.getLatest(uuids, limit, type)
        }

    suspend fun getLatest(uuids: List<String>, limit: Int = 20, type: String = "all")  : Pair<List<Episode>, List<Podcast>>? =
             podcastApi.getLatest(uuids, limit, type)

    /**
     * The default mapper casts the list to T unchanged. Supplying a mapper lets callers convert
     * the list before the completion runs.
     */
    fun <T> getPodcasts(offset : Int,  limit: Int = 20, mapper: (List<Podcast>) -> T = { it as T }, completion: (T) -> Unit) =
        execute(
            mapper = mapper,
            completion = completion
        ){
            podcastApi.getPodcasts(offset, limit)
        }

    /**
     * This is the search overload. The keyword is passed to execute as uniqueId, and codes stays
     * null unless given.
     */
    fun getPodcasts(keyword: String, limit: Int, page: Int = 0, codes: List<String>? = null, completion: (List<Podcast>) -> Unit) =
        execute(
            uniqueId = keyword,
            completion = completion
        ){
            podcastApi.getPodcasts(keyword, limit, page, codes)
        }

    // --------- RECOMMENDS --------- //
    @Deprecated(
        "Use the suspend function 'suspend fun getRecommendations(languageCodes: List<String>, type: String = \"all\", limit: Int = 20)' instead.",
        ReplaceWith("suspend fun getRecommendations(languageCodes: List<String>, type: String = \"all\", limit: Int = 20)"),
        DeprecationLevel.WARNING
    )
    /**
     * Queries recommendedApi rather than podcastApi.
     */
    fun getRecommends(languageCodes: List<String>, type: String = "all", limit: Int = 20, completion: (List<Recommend>) -> Unit) =
        execute(
            completion = completion
        ){
            recommendedApi.getRecommendations(languageCodes , type, limit)
        }

    suspend fun getRecommendations(languageCodes: List<String>, type: String = "all", limit: Int = 20) : List<Recommend>? =
             recommendedApi.getRecommendations(languageCodes , type, limit)

    // --------- DEFAULT UUID --------- //
    @Deprecated(
        "Use the suspend function 'suspend fun getDefaultUUID(uuids: List<String>): Map<String, String>?", ReplaceWith(
            "suspend fun getDefaultUUID(uuids: List<String>): Map<String, String>?"
        ), DeprecationLevel.WARNING
    )
    /**
     * The completion takes a nullable map.
     */
    fun getDefaultUUID(uuids: List<String>, completion: (Map<String, String>?) -> Unit) =
        execute(
            completion = completion
        ){
            podcastApi.getDefaultUUID(uuids)
        }
    /**
     * The return type is inferred from podcastApi.getDefaultUUID.
     */
    suspend fun getDefaultUUID(uuids: List<String>) =
             podcastApi.getDefaultUUID(uuids)
}
