/*
 * Fetches stories and videos from a content service over HTTP by filling placeholder tokens in
 * path templates with slugs or section identifiers. Article lookups follow at most one redirect
 * hop. Section and video lookups share one private helper that chooses between a topic path and a
 * curated-collection path.
 */
package au.com.raltalin.mobilex.repo.repository.content.legacy

import au.com.raltalin.mobilex.foundation.utils.Patterns
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.article.Article
import au.com.raltalin.mobilex.repo.model.article.SectionRequest
import au.com.raltalin.mobilex.repo.model.article.Stories
import au.com.raltalin.mobilex.repo.model.article.Story
import au.com.raltalin.mobilex.repo.model.article.Topics
import au.com.raltalin.mobilex.repo.model.article.Video
import au.com.raltalin.mobilex.repo.repository.Endpoint
import au.com.raltalin.mobilex.repo.repository.getSlConfig
import au.com.raltalin.mobilex.repo.repository.content.ContentApi

class LegacyContentApi(endpoint: Endpoint): HttpEngine(endpoint.getSlConfig(false)), ContentApi {

    /**
     * Placeholders are substituted with String.replace, so every occurrence in a template is
     * replaced.
     */
    private val kSlugTag = "{SLUG}"
    private val kSection = "{SECTION}"
    private val kSlugPath = "public/document/${kSlugTag}"
    private val kTopicPath = "public/publications/topic/${kSection}"
    private val kCuratedPath = "public/configuration/block/collection-home-${kSection}"

    override suspend fun getArticle(slug: String): Story? {
        val article = doRequest<Article>(
            kSlugPath.replace(kSlugTag, slug.getEncode()),
        )

        // A redirect article points to the real document by its slug; follow it,
        // falling back to the original story if the redirect yields none
        article?.slug?.also { shortenSlug ->
            if (article.redirect) {
                val redirect = doRequest<Article>(
                    kSlugPath.replace(kSlugTag, shortenSlug.getEncode()),
                )
                return redirect?.story ?: article.story
            }
        }
        // Null when the request returned nothing; otherwise the story of a non-redirect article,
        // or of a redirect article that has no slug.
        return article?.story
    }

    override suspend fun getSections(
        request: List<SectionRequest>,
    ): Map<String, List<Story>> {
        // Requests run one after another in list order; a repeated uuid overwrites the earlier
        // entry, keeping the last result.
        val sections = mutableMapOf<String, List<Story>>()
        request.forEach { curated ->
            sections[curated.uuid] = getSection(curated.uuid, curated.page, curated.limit)
        }
        return sections
    }

    override suspend fun getVideos(
        section: String,
        page: Int,
        limit: Int,
    ): List<Video> {
        // Stories with null or empty entries are dropped; the kept video is mutated to carry its
        // story's tag.
        return getSection(section, page, limit).mapNotNull { story ->
            story.entries?.firstOrNull()?.let { video ->
                video.tag = story.tag
                video
            }
        }
    }

    private suspend fun getSection(
        curated: String,
        page: Int,
        limit: Int,
    ): List<Story> {
        // UUID identifiers are topics, anything else is a curated collection
        return if (Patterns.toRegex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$").matches(curated)) {
            // For example, a UUID with page 2 and limit 10 gives
            // "public/publications/topic/<uuid>?page=2&limit=10"; unlike slugs, the identifier is
            // inserted unencoded.
            val url = "${kTopicPath.replace(kSection, curated)}?page=${page}&limit=${limit}"
            // A null response or missing topic yields an empty list rather than an error.
            doRequest<Topics>(url)?.topic?.stories ?: listOf()
        } else {
            val url = "${kCuratedPath.replace(kSection, curated)}?page=${page}&limit=${limit}"
            doRequest<Stories>(url)?.stories ?: listOf()
        }
    }

    /**
     * Only slashes are encoded, after ensuring a leading one: "news/item" becomes "/news/item",
     * then "%2Fnews%2Fitem".
     */
    private fun String.getEncode(): String {
        return when (startsWith("/")) {
            true -> this
            else -> "/$this"
        }.replace("/", "%2F")
    }
}
