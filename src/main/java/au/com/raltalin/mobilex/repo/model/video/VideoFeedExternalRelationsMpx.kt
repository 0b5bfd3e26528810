/*
 * Serializable holder of an optional guid string, null when missing from input.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class VideoFeedExternalRelationsMpx(
    val guid: String? = null
)
