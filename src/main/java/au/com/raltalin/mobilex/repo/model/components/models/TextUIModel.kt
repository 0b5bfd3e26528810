/*
 * Serializable component carrying required text; input lacking it fails to deserialize.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class TextUIModel(
    val text: String,
) : ComponentUIModel() {
}
