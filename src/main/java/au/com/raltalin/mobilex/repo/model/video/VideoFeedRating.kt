/*
 * Serializable pair of scheme and rating strings, both required when decoding, having no defaults.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class VideoFeedRating(
    val scheme: String,
    val rating: String
)
