/*
 * Wrapper for a nullable list of shows decoded from JSON.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
data class Shows (
    val shows: List<Show>? = null
)
