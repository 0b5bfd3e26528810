/*
 * Serializable icon-button component holding string display, style, size and state, a nested
 * IconModel, and an optional action that defaults to null.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class IconButtonUIModel(
    val display: String,
    val style: String,
    val size: String,
    val state: String,
    val icon: IconModel,
    val action: String? = null,
) : ComponentUIModel()
