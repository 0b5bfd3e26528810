/*
 * Holds a topic's total, kept as text, and its stories from the "content" key.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either key may be missing when decoding.
 */
@Serializable
data class Topic constructor(
    val total: String? = null,
    @SerialName("content")
    val stories: List<Story>? = null
)
