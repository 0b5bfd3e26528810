/*
 * Serializable record of one string per format, where mp3 is required and m4a and flv may be null.
 */
package au.com.raltalin.mobilex.repo.model.guide

import kotlinx.serialization.Serializable

@Serializable
data class Archive(
    val mp3: String,
    val m4a: String?,
    val flv: String?
)
