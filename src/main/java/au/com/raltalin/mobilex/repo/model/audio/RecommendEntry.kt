/*
 * Decoded recommendation reply holding two lists of Recommend; an absent key leaves that list
 * null.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecommendEntry(
    val podcasts: List<Recommend>? = null,
    @SerialName("radio")
    val programs: List<Recommend>? = null
)
