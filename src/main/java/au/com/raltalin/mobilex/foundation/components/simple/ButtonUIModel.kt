/*
 * Carries the settings for drawing a button as a ComponentUIModel: label text and styling, size
 * and corner radius, an optional icon with its tint and alignment, and accessibility text. As a
 * data class it compares by value and offers copy().
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import au.com.raltalin.mobilex.repo.model.components.models.ComponentUIModel

/**
 * Style, display and size are nullable even though their defaults are not, so code that reads them
 * must handle null as well.
 */
data class ButtonUIModel(
    val text: String = "",
    val textStyle: TextStyle? = TextStyle.Default,
    val buttonStyle: ButtonStyle? = ButtonStyle.Solid,
    val buttonDisplay: ButtonDisplay? = ButtonDisplay.Theme,
    val buttonSize: ButtonSize? = ButtonSize.Large,
    val buttonCornerRadius: ButtonCornerRadius = ButtonCornerRadius.Large,
    val uppercase: Boolean = false,
    val iconRes: Int? = null,
    val iconTint: Color? = null,
    val iconAlignment: Alignment.Horizontal = Alignment.Start,
    val overrideBackgroundTint: Int? = null,
    val customTalkBack: String? = null,
) : ComponentUIModel()
