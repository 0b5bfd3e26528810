/*
 * Describes a stream image by optional id and category; both default to null when absent from
 * serialized input.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class VideoStreamImage(
    val id: String? = null,
    val category: String? = null
)
