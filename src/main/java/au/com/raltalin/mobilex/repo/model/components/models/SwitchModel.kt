/*
 * Serializable switch state that is hidden and unchecked when its fields are omitted.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class SwitchModel(
    val visible: Boolean = false,
    val checked: Boolean = false
)
