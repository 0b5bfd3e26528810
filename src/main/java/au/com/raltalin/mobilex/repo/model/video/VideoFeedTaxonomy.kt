/*
 * Carries a taxonomy entry's name, scheme and label as a kotlinx-serializable value.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class VideoFeedTaxonomy(
    val name: String,
    val scheme: String,
    val label: String
)
