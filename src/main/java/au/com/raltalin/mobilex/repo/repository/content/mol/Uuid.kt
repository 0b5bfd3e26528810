/*
 * Holds an optional identifier under the serialized key UUID, null when absent.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Uuid(
    @SerialName("UUID") val uuid: String? = null
)
