/*
 * Wraps content endpoints behind ContentApi. Each method builds a URL with the inherited buildPath
 * from an API version, a list of path segments and an optional query map, sends a GET through
 * dataEngine.request<String>, decodes the body with HttpConfig.json into a Response wrapper, and
 * unwraps its data. A null body from the request passes through the safe-call chain as a null
 * result. A body that fails to decode makes decodeFromString throw instead of returning null. The
 * two private objects hold the path segment and query key strings these calls use.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.network.DataEngine
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.network.request
import au.com.raltalin.mobilex.repo.model.article.Article
import au.com.raltalin.mobilex.repo.model.article.Recommendation
import au.com.raltalin.mobilex.repo.model.article.SectionRequest
import au.com.raltalin.mobilex.repo.model.article.Story
import au.com.raltalin.mobilex.repo.model.article.Video
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.content.ContentApi
import io.ktor.http.HttpMethod

class MolContentApi(dataEngine: DataEngine) : MolApi(dataEngine), ContentApi {
    /**
     * Builds the same URL and decoding as getStandardArticle, so moving callers to the ReplaceWith
     * target does not change behavior.
     */
    @Deprecated("Use suspend fun getStandardArticle(slug: String): Article?, this differentiates between other content types.", ReplaceWith("suspend fun getStandardArticle(slug: String): Article?"))
    override suspend fun getArticle(slug: String): Article? =
        buildPath(Version.V1, listOf(DirectoryNames.ARTICLE, slug), null)
            .let { url -> dataEngine.request<String>(url, HttpMethod.Get) }
            ?.let { responseJson -> HttpConfig.json.decodeFromString<Response<Article>>(responseJson) }
            ?.data

    override suspend fun getStandardArticle(slug: String): Article? =
        buildPath(Version.V1, listOf(DirectoryNames.ARTICLE, slug), null)
            .let { url -> dataEngine.request<String>(url, HttpMethod.Get) }
            ?.let { responseJson -> HttpConfig.json.decodeFromString<Response<Article>>(responseJson) }
            ?.data

    /**
     * Limit is always sent, and timestamp only when non-null. For example, limit 20 with a null
     * timestamp yields only the query pair limit=20 under the segments live-blog and the slug.
     */
    override suspend fun getLiveBlogArticle(slug: String, timestamp: String?, limit: Int): Article? =
        buildPath(Version.V1, listOf(DirectoryNames.LIVE_BLOG, slug), buildMap {
            put(Params.LIMIT, limit.toString())
            timestamp?.let { time -> put(Params.TIMESTAMP, time) }
        }).let { url -> dataEngine.request<String>(url, HttpMethod.Get) }
            ?.let { responseJson -> HttpConfig.json.decodeFromString<Response<Article>>(responseJson) }
            ?.data

    override suspend fun getSections(request: List<SectionRequest>): Map<String, List<Story>>? {
        // Each request renders its own segment through SectionRequest.buildPath, and these are
        // comma-joined into one query value. Two requests rendering "a" and "b" give "a,b", and an
        // empty list gives an empty value.
        val sections = request.joinToString(",") { sectionRequest -> sectionRequest.buildPath() }

        // Uses Version.V2, unlike the other endpoints here. The decoded Sections data is reduced
        // to its entries map keyed by String.
        return buildPath(
            Version.V2,
            listOf(DirectoryNames.SECTIONS, DirectoryNames.ARTICLES),
            mapOf(Params.SECTIONS to sections),
        ).let { url -> dataEngine.request<String>(url, HttpMethod.Get) }
            ?.let { responseJson -> HttpConfig.json.decodeFromString<Response<Sections>>(responseJson) }
            ?.data
            ?.entries
    }

    /**
     * Page and limit are sent as decimal strings, and only the videos list of the decoded data is
     * returned.
     */
    override suspend fun getVideos(section: String, page: Int, limit: Int): List<Video>? =
        buildPath(
            Version.V1,
            listOf(DirectoryNames.VIDEOS),
            mapOf(
                Params.SECTION to section,
                Params.PAGE to page.toString(),
                Params.LIMIT to limit.toString(),
            ),
        ).let { url -> dataEngine.request<String>(url, HttpMethod.Get) }
            ?.let { responseJson -> HttpConfig.json.decodeFromString<Response<Videos>>(responseJson) }
            ?.data
            ?.videos

    /**
     * The decoded RecommendationData is turned into the Recommendation result by its own
     * getRecommendation call.
     */
    override suspend fun getRecommendation(uuid: String, analyticsId: String): Recommendation? =
        buildPath(
            Version.V1,
            listOf(DirectoryNames.ARTICLE, DirectoryNames.RECOMMENDATIONS),
            mapOf(
                Params.UUID to uuid,
                Params.TNT_ID to (analyticsId ?: ""),
            ),
        ).let { url -> dataEngine.request<String>(url, HttpMethod.Get) }
            ?.let { responseJson -> HttpConfig.json.decodeFromString<Response<RecommendationData>>(responseJson) }
            ?.data
            ?.getRecommendation()

    private object DirectoryNames {
        const val ARTICLE = "article"
        const val ARTICLES = "articles"
        const val LIVE_BLOG = "live-blog"
        const val RECOMMENDATIONS = "recommendations"
        const val SECTIONS = "sections"
        const val VIDEOS = "videos"
    }

    /**
     * SECTION and SECTIONS are separate keys: SECTION is used for videos and SECTIONS for the
     * comma-joined section list.
     */
    private object Params {
        const val LIMIT = "limit"
        const val PAGE = "page"
        const val SECTION = "section"
        const val SECTIONS = "sections"
        const val TIMESTAMP = "timestamp"
        const val TNT_ID = "tntId"
        const val UUID = "uuid"
    }
}
