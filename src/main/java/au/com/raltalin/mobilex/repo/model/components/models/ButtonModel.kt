/*
 * Serializable button component; with default decoding, every field except action must be present,
 * and icon may be an explicit null.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class ButtonModel(
    val text: String,
    val style: String,
    val display: String,
    val size: String,
    val textStyle: String,
    val uppercase: Boolean,
    val icon: IconModel?,
    val action: String? = null
) : ComponentUIModel()
