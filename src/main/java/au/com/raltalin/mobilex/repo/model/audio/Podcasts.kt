/*
 * Decoded podcast list reply; each field is null when its key is absent from the JSON.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Podcasts(
    val podcasts: List<Podcast>? = null,
    @SerialName("page")
    val pagination: Int? = null,
    val error: String? = null
)
