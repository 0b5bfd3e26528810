/*
 * Serializable date-time carrying an epoch-millisecond timestamp string, with optional text and
 * brand.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DateTime(
    @SerialName("unixEpochMilli") val timestamp: String,
    val text: String? = null,
    val brand: Brand? = null
)
