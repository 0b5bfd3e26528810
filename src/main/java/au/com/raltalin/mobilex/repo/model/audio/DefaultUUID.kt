/*
 * Serializable holder of an optional string-to-string map, which is null when the field is absent.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
class DefaultUUID (
    val translatedMap: Map<String, String>? = null
)
