/*
 * Serializable data for a media control button: its icons and size, plus optional colours,
 * talkback text and action.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null may be absent in input, but decoding fails without icons or size.
 */
@Serializable
data class MediaControlButtonModel(
    val icons: List<IconModel>,
    val size: String,
    val backgroundColour: String? = null,
    val iconTint: String? = null,
    val customTalkBack: String? = null,
    val action: String? = null
) : ComponentUIModel()
