/*
 * Maps the JSON fields "client_id" and "client_type"; missing fields decode as null and 0.
 */
package au.com.raltalin.mobilex.android.firebase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthInfo(
    @SerialName("client_id")
    val clientId: String? = null,
    @SerialName("client_type")
    val type: Int = 0
)
