/*
 * Serializable pair of an optional target, read from JSON key "id", and an optional payload.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Analytics(
    @SerialName("id")
    val target: TargetId? = null,
    val payload: TntaId? = null,
)
