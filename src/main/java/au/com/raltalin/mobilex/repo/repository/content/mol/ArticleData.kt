/*
 * Holds one decoded article record, renaming several serialized keys, and merges its primary and
 * additional sections into one list.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.article.Author
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so a missing id key gets no fallback. In sections, distinctBy keeps the
 * first section with each name, so the primary wins: primary news with related sport and news
 * gives news, sport.
 */
@Serializable
internal data class ArticleData(
    val id: String?,
    val headline: String? = null,
    val abstract: Abstract? = null,
    val authors: List<Author>? = null,
    val leads: List<Lead>? = null,
    @SerialName("updatedDate") val updated: DateTime? = null,
    @SerialName("displayDate") val display: DateTime? = null,
    @SerialName("primarySection") val section: Section? = null,
    @SerialName("additionalSections") val related: List<Section>? = null,
    val body: HtmlBody? = null,
    @SerialName("contentLabel") val label: String? = null,
    @SerialName("contentTemplate") val template: String? = null,
    val route: Route? = null,
    val video: Video? = null,
    val source: String? = null,
    val taxonomies: Taxonomies? = null
) {
    // Primary section first, then related ones, without repeating a section name.
    val sections: List<Section>
        get() = (listOfNotNull(section) + related.orEmpty()).distinctBy { it.name }
}
