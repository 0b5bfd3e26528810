/*
 * Serializable radio state with visible and checked flags, both false when omitted.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable data class RadioModel(
    val visible: Boolean = false,
    val checked: Boolean = false,
)
