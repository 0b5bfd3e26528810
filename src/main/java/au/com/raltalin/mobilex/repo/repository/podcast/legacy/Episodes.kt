/*
 * Holds optional lists of episodes and podcasts for serialization, and either list is null when it
 * is absent from the data.
 */
package au.com.raltalin.mobilex.repo.repository.podcast.legacy

import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Podcast
import kotlinx.serialization.Serializable

@Serializable
internal data class Episodes(
    val episodes: List<Episode>? = null,
    val podcasts: List<Podcast>? = null
)
