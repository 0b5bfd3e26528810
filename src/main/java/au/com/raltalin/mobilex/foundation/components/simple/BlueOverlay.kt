/*
 * Draws a box filled with the overlay background colour. It takes clicks with no ripple or other
 * indication and ignores them, so taps stop there instead of reaching content beneath it.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.mobilexcomponent.R

@Composable
fun BlurOverlay(modifier: Modifier = Modifier) {
    // Remembered so the same interaction source is kept across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // The box has no children, so it covers only the area that the caller's modifier gives it.
    Box(
        modifier
            .background(R.color.blurOverlayBackground.toColorRes)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    // Consumes clicks so they don't reach the content underneath
                }
            )
    )
}
