/*
 * Serializable holder for a switch's visibility and checked state, both false unless set.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class SwitchUIModel(
    val visible: Boolean = false,
    val checked: Boolean = false
)
