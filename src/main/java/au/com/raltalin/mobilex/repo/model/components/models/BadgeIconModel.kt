/*
 * Holds serializable badge icon data: only resource is required, tint defaults to null and
 * isAnimated to false.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class BadgeIconModel(
    val resource: String,
    val tint: String? = null,
    val isAnimated: Boolean = false
)
