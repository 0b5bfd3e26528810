/*
 * Holds line-limit and overflow settings for text, defaulting to unlimited lines with clipped
 * overflow.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.ui.text.style.TextOverflow

data class TextProperties(
    val maxLines: Int = Int.MAX_VALUE,
    val overflow: TextOverflow = TextOverflow.Clip
)
