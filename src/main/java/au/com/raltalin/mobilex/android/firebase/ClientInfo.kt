/*
 * Decodes a client's app id and optional Android details from snake_case JSON keys.
 */
package au.com.raltalin.mobilex.android.firebase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClientInfo(
    @SerialName("mobilesdk_app_id") val appId: String,
    @SerialName("android_client_info") val android: AppInfo? = null
)
