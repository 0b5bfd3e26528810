/*
 * Serializable page of podcasts with a required hasMoreItems flag.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
data class PodcastPage(
    val hasMoreItems: Boolean,
    val items: List<Podcast>? = null
)
