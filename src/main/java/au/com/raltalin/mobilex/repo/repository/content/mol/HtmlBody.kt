/*
 * Carries HTML text with reading time and word count; a missing "readingTime" yields null, a
 * missing wordCount zero.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.article.ReadTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HtmlBody(
    val html: String?,
    @SerialName("readingTime")
    val readTime: ReadTime? = null,
    val wordCount: Int = 0
)
