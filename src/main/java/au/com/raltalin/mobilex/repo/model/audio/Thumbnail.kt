/*
 * Serializable thumbnail record; url alone is reassignable, and an omitted fileSize becomes 0, not
 * null.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
data class Thumbnail(
    val uuid: String,
    var url: String,
    val name: String?,
    val mimeType: String? = null,
    val fileSize: Long? = 0
)
