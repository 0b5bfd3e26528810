/*
 * Wraps a ContentApi and passes each call through. The three article lookups first reduce a full
 * URL to its path. The repository also adds defaults for live blog and recommendation parameters
 * and a single-section helper built on the list call.
 */
package au.com.raltalin.mobilex.repo.repository.content

import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.repo.model.article.Article
import au.com.raltalin.mobilex.repo.model.article.Recommendation
import au.com.raltalin.mobilex.repo.model.article.SectionRequest
import au.com.raltalin.mobilex.repo.model.article.Story
import au.com.raltalin.mobilex.repo.model.article.Video
import au.com.raltalin.mobilex.repo.repository.Repository

class ContentRepository(private val contentApi: ContentApi) : Repository() {

    /**
     * Sends a one-element request list and returns the first story list in the resulting map; null
     * when the call returns null or an empty map.
     */
    suspend fun getSection(request: SectionRequest) = contentApi.getSections(listOf(request))?.values?.firstOrNull()

    suspend fun getSections(request: List<SectionRequest>) = contentApi.getSections(request)

    suspend fun getVideos(section: String, page: Int, limit: Int) = contentApi.getVideos(section, page, limit)

    @Deprecated(
        message = "Use suspend fun getStandardArticle(path: String): Article?, this differentiates between other content types.",
        replaceWith = ReplaceWith("suspend fun getStandardArticle(path: String): Article?"),
        level = DeprecationLevel.WARNING
    )
    suspend fun getArticle(path: String): Article? {
        val url = Url.from(path)
        // Input without a scheme is sent unchanged; with a scheme, the path that Url.from reports
        // is sent, or the whole input if that path is null.
        val cleanPath = if (url.scheme.isNullOrBlank()) path else url.path ?: path

        return contentApi.getArticle(cleanPath)
    }

    suspend fun getStandardArticle(path: String): Article? {
        val url = Url.from(path)
        val cleanPath = if (url.scheme.isNullOrBlank()) path else url.path ?: path

        return contentApi.getStandardArticle(cleanPath)
    }

    /**
     * Without arguments, a null timestamp and a limit of 0 are forwarded.
     */
    suspend fun getLiveBlogArticle(path: String, timestamp: String? = null, limit: Int = 0): Article? {
        val url = Url.from(path)
        val cleanPath = if (url.scheme.isNullOrBlank()) path else url.path ?: path

        return contentApi.getLiveBlogArticle(cleanPath, timestamp, limit)
    }

    suspend fun getRecommendation(uuid: String, analyticsId: String = "") = contentApi.getRecommendation(uuid, analyticsId)
}
