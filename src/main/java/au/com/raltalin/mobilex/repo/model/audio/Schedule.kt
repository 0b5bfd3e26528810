/*
 * Decodes the "data" list into programs; a missing or null list yields null.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Schedule(
    @SerialName("data")
    val programs: List<Program>? = null
)
