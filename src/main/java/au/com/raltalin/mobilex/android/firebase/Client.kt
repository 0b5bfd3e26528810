/*
 * Holds one decoded client entry, mapping snake_case JSON keys to Kotlin properties.
 */
package au.com.raltalin.mobilex.android.firebase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Client(
    @SerialName("client_info") val clientInfo: ClientInfo?,
    @SerialName("oauth_client") val auths: List<AuthInfo>? = null,
    @SerialName("api_key") val apiKeys: List<ApiKey>? = null
)
