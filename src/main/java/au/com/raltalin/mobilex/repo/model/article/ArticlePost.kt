/*
 * Holds one decoded article post, where only id must appear in the input.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized key displayDate fills postDisplayDate; absent keys become null or false.
 */
@Serializable
data class ArticlePost(
    val id: String,
    val headline: String? = null,
    val abstract: Abstract? = null,
    val html: String? = null,
    @SerialName("displayDate") val postDisplayDate: PostPublishedInfo? = null,
    val isPinned: Boolean = false,
)
