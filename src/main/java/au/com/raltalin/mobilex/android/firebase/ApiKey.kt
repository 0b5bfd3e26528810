/*
 * Maps the JSON field "current_key" to key, decoding a missing field as null.
 */
package au.com.raltalin.mobilex.android.firebase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiKey(
    @SerialName("current_key")
    val key: String? = null
)
