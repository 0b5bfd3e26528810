/*
 * Bundles a media control button's two icon resource IDs, toggle state, optional tint and
 * background colours, size, accessibility text and click callback.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.ui.graphics.Color

data class MediaControlButtonUIModel(
    val iconResPair: Pair<Int, Int>,
    val isToggled: Boolean,
    val iconTint: Color? = null,
    val backgroundColour: Color? = null,
    val mediaControlButtonSize: MediaControlButtonSize = MediaControlButtonSize.Large,
    val customTalkBack: String? = null,
    val onClick: () -> Unit
)
