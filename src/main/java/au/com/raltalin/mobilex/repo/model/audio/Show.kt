package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

/**
 * A radio show of the shows config.
 */
@Serializable
data class Show(
    val id: String? = null,
    val name: String? = null,
)
