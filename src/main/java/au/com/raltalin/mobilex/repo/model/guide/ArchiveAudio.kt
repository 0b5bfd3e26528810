/*
 * Serializable audio links where mp3 must be non-null, while m4a and flv may be null.
 */
package au.com.raltalin.mobilex.repo.model.guide

import kotlinx.serialization.Serializable

@Serializable
data class ArchiveAudio(
    val mp3: String,
    val m4a: String?,
    val flv: String?,
)
