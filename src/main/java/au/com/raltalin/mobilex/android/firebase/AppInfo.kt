/*
 * Maps the JSON field "package_name" to packageName; a missing field decodes as null.
 */
package au.com.raltalin.mobilex.android.firebase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppInfo(
    @SerialName("package_name")
    val packageName: String? = null
)
