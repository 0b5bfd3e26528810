/*
 * Declares the suspending content calls the repository forwards to: a map of story lists keyed by
 * string, paged videos, articles by slug, live blogs and recommendations. Every call returns a
 * nullable result, so an implementation can report no content with null.
 */
package au.com.raltalin.mobilex.repo.repository.content

import au.com.raltalin.mobilex.repo.model.article.Article
import au.com.raltalin.mobilex.repo.model.article.Recommendation
import au.com.raltalin.mobilex.repo.model.article.SectionRequest
import au.com.raltalin.mobilex.repo.model.article.Story
import au.com.raltalin.mobilex.repo.model.article.Video

interface ContentApi {

    suspend fun getSections(request: List<SectionRequest>): Map<String, List<Story>>?

    suspend fun getVideos(
        section: String,
        page: Int,
        limit: Int,
    ): List<Video>?

    @Deprecated(
        message = "Use suspend fun getStandardArticle(slug: String): Article?, this differentiates between other content types.",
        replaceWith = ReplaceWith("suspend fun getStandardArticle(slug: String): Article?"),
        level = DeprecationLevel.WARNING
    )
    /**
     * Kept beside getStandardArticle, which takes the same slug; the deprecation only warns, so
     * existing callers still compile.
     */
    suspend fun getArticle(slug: String): Article?

    suspend fun getStandardArticle(slug: String): Article?

    suspend fun getLiveBlogArticle(slug: String, timestamp: String?, limit: Int): Article?

    suspend fun getRecommendation(uuid: String, analyticsId: String): Recommendation?
}
