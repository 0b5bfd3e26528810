/*
 * Wraps a list of Language entries as one serializable object, holding them under a languages
 * field.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
data class Languages(
    val languages: List<Language>
)
