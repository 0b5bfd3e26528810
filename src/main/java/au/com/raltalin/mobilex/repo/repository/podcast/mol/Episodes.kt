/*
 * Serializable holder pairing a series list with an episode list; both default to null, so either
 * field may be absent from decoded input.
 */
package au.com.raltalin.mobilex.repo.repository.podcast.mol

import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Podcast
import kotlinx.serialization.Serializable

@Serializable
data class Episodes(
        val series: List<Podcast>? = null,
        val episodes: List<Episode>? = null
)
