/*
 * Draws the inner part of a bubble from a BubbleUIModel. The icon button size picks a pair of
 * dimension resources: the outer box takes the first and the icon takes the second. The model then
 * chooses between a drawable resource and a remote image, and the fill falls back to the icon
 * button background colour when the model gives none.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.IconOffset
import au.com.raltalin.mobilex.mobilexcomponent.R
import au.com.raltalin.mobilex.foundation.components.simple.Icon as ImageIcon

/**
 * The inside of a bubble: a circle of the item's icon button size, filled with its background,
 * holding the icon resource (tinted, shifted by its offset) or else the image from its URL, cropped.
 */
@Composable
internal fun BubbleShapeContent(
    shape: Shape,
    item: BubbleUIModel,
) {
    // Each size maps to an inner-circle dimension and an icon dimension, read as a pair.
    // IconButton uses the same resources, so both draw the same sizes for the same preset.
    val (circleSize, iconSize) = when (item.iconButtonSize) {
        IconButtonSize.xLarge -> R.dimen.icon_button_xlarge_inner_circle_size to R.dimen.icon_button_xlarge_icon_size
        IconButtonSize.Large -> R.dimen.icon_button_large_inner_circle_size to R.dimen.icon_button_large_icon_size
        IconButtonSize.Medium -> R.dimen.icon_button_medium_inner_circle_size to R.dimen.icon_button_medium_icon_size
        IconButtonSize.Small -> R.dimen.icon_button_small_inner_circle_size to R.dimen.icon_button_small_icon_size
        IconButtonSize.Pico -> R.dimen.icon_button_pico_inner_circle_size to R.dimen.icon_button_pico_icon_size
    }
    // The clip comes before the background so the fill follows the caller's shape rather than the
    // box's rectangle.
    Box(
        modifier = Modifier
            .size(circleSize.toDimenRes)
            .clip(shape)
            .background(item.overrideBackground ?: R.color.iconButtonBackground.toColorRes),
        contentAlignment = Alignment.Center
    ) {
        // A drawable resource wins whenever it is set; the URL is used only without one.
        if (item.iconRes != null) {
            // Only the Start2 offset moves the icon, by spacing_2 toward the end. A null tint
            // becomes Unspecified, which draws the drawable in its own colours.
            Icon(
                painter = painterResource(item.iconRes),
                contentDescription = null,
                modifier = Modifier
                    .offset(x = if (item.iconOffset == IconOffset.Start2) R.dimen.spacing_2.toDimenRes else R.dimen.spacing_0.toDimenRes)
                    .size(iconSize.toDimenRes),
                tint = item.iconTint ?: Color.Unspecified
            )
        } else {
            // Fills the whole clipped box and crops the image to cover it, so the image takes the
            // bubble's shape.
            ImageIcon(
                modifier = Modifier.fillMaxSize(),
                imageUrl = item.imageUrl,
                contentScale = ContentScale.Crop
            )
        }
    }
}
