/*
 * Holds a video stream's optional external media ID, which defaults to null so serialized input
 * without it still decodes.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class VideoStreamExternalIDs(
    val mpxMediaID: String? = null
)
