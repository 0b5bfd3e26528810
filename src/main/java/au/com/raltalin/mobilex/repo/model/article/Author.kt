/*
 * Article author decoded by kotlinx.serialization.
 */
package au.com.raltalin.mobilex.repo.model.article

import au.com.raltalin.mobilex.repo.model.Vocabulary
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields default to null when keys are absent; JSON key resourceUri fills resUri.
 */
@Serializable
data class Author(
    val name: String? = null,
    val id: String? = null,
    val vocabulary: Vocabulary? = null,
    @SerialName("resourceUri") val resUri: String? = null
)
