/*
 * Describes one replay item as a required title plus optional text and identifier fields.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null, so decoding accepts input without them; title is required.
 */
@Serializable
data class Replay(
    val title: String,
    val altTitle: String? = null,
    val description: String? = null,
    val programId: String? = null,
    val channel: String? = null,
)
