/*
 * Serializable wrapper whose optional mpx field decodes to null when the key is absent.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class VideoFeedExternalRelations(
    val mpx: VideoFeedExternalRelationsMpx? = null
)
