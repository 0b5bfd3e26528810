/*
 * Holds what a labelled progress scrubber shows: title text and badge, a progress value, optional
 * seek-range labels, colours and thumb visibility.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Only the two callbacks have no default, so every instance must supply them.
 */
data class ProgressScrubberUIModel(
    // Title
    val label: String? = null,
    val labelStyle: TextStyle = TextStyle.Default,
    val badgeData: BadgeData? = null,

    // progress bar
    val progress: Float = 0f,
    val seekRangePair: Pair<String, String>? = null,
    val seekRangeStyle: TextStyle = TextStyle.Default,

    val progressActiveColour: Color? = null,
    val progressInactiveColour: Color? = null,
    val showThumb: Boolean = false,

    val onValueChange: (Float) -> Unit,
    val onValueChangeFinished: () -> Unit,
)
