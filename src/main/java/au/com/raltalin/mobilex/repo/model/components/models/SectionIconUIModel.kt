/*
 * Serializable icon data: a resource string, alpha defaulting to 1.0f, and an optional tint that
 * defaults to null.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class SectionIconUIModel(
    val resource: String,
    val alpha: Float = 1.0f,
    val tint: String? = null
)
