/*
 * Holds a serialized article whose JSON keys map to shorter property names, and derives read-only
 * views from it. Every computed property recomputes from the constructor values on each access.
 * These getters flatten nested route, body, video, taxonomy and lead data into nullable values and
 * merge sections, posts and terms. toStory packs a subset of them into a Story summary.
 */
package au.com.raltalin.mobilex.repo.model.article

import au.com.raltalin.mobilex.data.digits
import au.com.raltalin.mobilex.repo.model.Term
import au.com.raltalin.mobilex.repo.model.Vocabulary
import au.com.raltalin.mobilex.repo.repository.content.mol.VideoInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every constructor parameter has a default, so decoding still succeeds when any key is absent.
 */
@Serializable
data class Article(
    @SerialName("id")
    val uuid: String = "",
    val headline: String? = null,
    val abstract: Abstract? = null,
    val authors: List<Author>? = null,
    val leads: List<Lead>? = null,
    @SerialName("updatedDate")
    val updated: DateTime? = null,
    @SerialName("displayDate")
    val display: DateTime? = null,
    @SerialName("primarySection")
    val section: Section? = null,
    @SerialName("additionalSections")
    val related: List<Section>? = null,
    val pinnedPosts: List<ArticlePost>? = null,
    val posts: List<ArticlePost>? = null,
    val body: HtmlBody? = null,
    @SerialName("contentLabel")
    val label: String? = null,
    @SerialName("contentTemplate")
    val template: String? = null,
    val taxonomies: Taxonomies? = null,
    val route: Route? = null,
    val video: VideoInfo? = null,
    val source: String? = null,
    val isNative: Boolean? = null,
    @SerialName("isLiveEvent")
    val isLive: Boolean? = null,
    val hasMorePosts: Boolean? = null,
    val analytics: ArticleAnalytics? = null
) {
    /**
     * The primary section comes first, then the additional ones; sections sharing a name keep only
     * their first occurrence, so a primary section repeated among the additional ones appears
     * once.
     */
    val sections: List<Section>
        get() = listOfNotNull(section).plus(related.orEmpty())
            .distinctBy { it.name }

    val topics: List<Story>
        get() = sections.map { it.getTopic() }

    /**
     * Taxonomy terms come first, followed by at most one term for label and one for template.
     */
    val terms: List<Term>
        get() = taxonomies?.getTerms().orEmpty()
            .plus(term(label, "editorial_format"))
            .plus(term(template, "contentTemplate"))

    val modified: Long?
        get() = updated?.timestamp?.toLong()

    val modifiedText: String?
        get() = updated?.text

    val published: Long?
        get() = display?.timestamp?.toLong()

    val publishedText: String?
        get() = display?.text

    val type: String?
        get() = route?.type

    val html: String?
        get() = body?.html

    val readTime: ReadTime?
        get() = body?.readTime

    val wordCount: Int?
        get() = body?.wordCount

    /**
     * The first lead with a non-empty description wins.
     */
    val imageDesc: String?
        get() = leads?.find { !it.imageDesc.isNullOrEmpty() }?.imageDesc

    /**
     * Pinned posts are copied with isPinned set to true and placed ahead of regular posts, which
     * keep their own flag; duplicates are not removed.
     */
    val allPosts: List<ArticlePost>
        get() = pinnedPosts.orEmpty()
            .map { it.copy(isPinned = true) }.plus(posts.orEmpty())

    val name: String?
        get() = headline

    val urlPath: String?
        get() = route?.slug

    val fullUrl: String
        get() = route?.siteDomain.orEmpty() + route?.slug.orEmpty()

    val desc: String?
        get() = abstract?.html

    /**
     * A null or blank route url falls back to the slug.
     */
    val url: String?
        get() = route?.url.takeIf { !it.isNullOrBlank() } ?: route?.slug

    val brand: String?
        get() = taxonomies?.brand?.name

    /**
     * Only a non-blank video uuid counts; a missing video gives false.
     */
    val isVideo: Boolean
        get() = video?.uuid.isNullOrBlank().not()

    val mpxId: String?
        get() = video?.mpxId?.digits

    val embeds: List<HtmlEmbed>?
        get() = body?.embeds

    /**
     * Images from all leads are joined in order; null leads give null, while leads without images
     * give an empty list.
     */
    val images: List<Image>?
        get() = leads?.flatMap { it.attributes?.images.orEmpty() }

    /**
     * "a, b" gives ["a", "b"]; a missing value gives an empty list.
     */
    val analyticSections: List<String>
        get() = analytics?.sections?.split(",")?.map { it.trim() }.orEmpty()

    /**
     * Built from displayDate, not updatedDate, so Story.publishDate carries the display time.
     */
    val toStory: Story
        get() = Story(
            uuid = uuid,
            name = headline,
            tag = topics.firstOrNull()?.name,
            type = type,
            publishDate = display?.timestamp,
            publishedText = display?.text,
            desc = desc,
            imageUrl = images?.firstOrNull()?.url,
            path = url,
            isNative = isNative,
            isLive = isLive,
            imageDesc = imageDesc
        )

    // Wraps a non-empty value as a single term of the given vocabulary property.
    private fun term(text: String?, property: String): List<Term> {
        // Null or empty text adds no term, so an unset label or template never creates a
        // Vocabulary.
        if (text.isNullOrEmpty()) return emptyList()
        return listOf(Term(name = text, vocabulary = Vocabulary(text, property)))
    }
}
