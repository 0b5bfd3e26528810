/*
 * Serializable programme record; every field is optional and becomes null when absent from the
 * input.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
data class PodcastProgramme(
    val type: String? = null,
    val seasonNumber: String? = null,
    val episodes: List<Episode>? = null
)
