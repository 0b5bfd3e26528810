/*
 * Maps the JSON "tntId" field to id, null when missing.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TargetId(
    @SerialName("tntId") val id: String? = null
)
