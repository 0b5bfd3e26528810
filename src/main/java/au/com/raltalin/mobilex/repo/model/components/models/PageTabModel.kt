/*
 * Holds one page tab's label, optional static and animated icons, and accessibility data; every
 * field has a default, so absent keys still deserialize.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class PageTabModel(
        val text: String = "",
        val icon: IconModel? = null,
        val animatedIcon: IconModel? = null,
        val accessibilityModel: AccessibilityModel? = null
)
