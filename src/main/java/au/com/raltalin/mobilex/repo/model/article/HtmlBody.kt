/*
 * Holds an article body's HTML plus optional embeds and reading time, read from the JSON keys
 * embeddedContent and readingTime.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing wordCount decodes as 0.
 */
@Serializable
data class HtmlBody(
    val html: String?,
    @SerialName("embeddedContent") val embeds: List<HtmlEmbed>? = null,
    @SerialName("readingTime") val readTime: ReadTime? = null,
    val wordCount: Int = 0
)
