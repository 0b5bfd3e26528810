/*
 * Response wrapper holding an optional message and sections payload, with a status code that
 * defaults to 200 when the key is absent.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SectionsData(
    val message: String? = null,
    @SerialName("statusCode") val status: Int = 200,
    val data: Sections? = null
)
