/*
 * Serializable speaker-and-text pair in which both fields are optional and default to null.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
data class Transcript(
    val speaker: String? = null,
    val text: String? = null
)
