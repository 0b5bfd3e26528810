/*
 * Wraps a nullable id decoded with kotlinx.serialization; the id may be JSON null.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class Pilat(
    val id: String?
)
