/*
 * Serializable component holding an optional label and text, each null when absent from input.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class TextRowUIModel(
    val label: String? = null,
    val text: String? = null,
) : ComponentUIModel() {
}
