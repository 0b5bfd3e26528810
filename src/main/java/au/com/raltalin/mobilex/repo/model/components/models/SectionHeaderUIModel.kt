/*
 * Serializable section header model where only the title is required; the style, icon and marker
 * flag fall back to defaults.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class SectionHeaderUIModel(
    val title: String,
    val style: String = "",
    val icon: SectionIconUIModel? = null,
    val showSectionMarker: Boolean? = false
) : ComponentUIModel()
