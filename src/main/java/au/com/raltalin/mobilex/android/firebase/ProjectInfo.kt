/*
 * Holds the project_info block of a Firebase config, whose fields GoogleService copies into
 * FirebaseOptions.
 */
package au.com.raltalin.mobilex.android.firebase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any of the four keys is missing.
 */
@Serializable
data class ProjectInfo(
    @SerialName("project_number")
    val number: String,
    @SerialName("firebase_url")
    val firebaseUrl: String,
    @SerialName("project_id")
    val id: String,
    @SerialName("storage_bucket")
    val bucket: String
) {
    companion object
}
