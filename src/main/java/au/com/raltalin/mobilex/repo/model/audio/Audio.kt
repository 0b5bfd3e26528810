package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

/**
 * The audio of an episode: where it streams from, its length in seconds and its transcripts.
 */
@Serializable
data class Audio(
    val url: String? = null,
    val duration: Long? = null,
    val transcripts: List<Transcript>? = null,
)
