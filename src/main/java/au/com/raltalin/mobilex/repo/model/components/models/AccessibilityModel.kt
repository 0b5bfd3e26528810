/*
 * Holds serializable accessibility values; each defaults to null, so input may omit any of them.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class AccessibilityModel (
    val identifier: String? = null,
    val contentDescription: String? = null,
    val customAction: String? = null,
)
