/*
 * Serializable icon with a required resource string, plus alignment and tint that are optional and
 * null by default.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class IconModel(
    val resource: String,
    val alignment: String? = null,
    val tint: String? = null,
)
