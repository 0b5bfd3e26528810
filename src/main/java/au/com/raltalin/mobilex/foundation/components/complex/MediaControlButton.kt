/*
 * Draws a tappable circular media button whose look and behaviour come from a
 * MediaControlButtonUIModel. The size enum is resolved twice from dimension resources, once to a
 * circle diameter and once to an icon size. An outer box stacks the caller's modifier, optional
 * accessibility text, a circle clip and the click handler. An inner box paints the filled circle
 * and centres the icon, with theme resource colours used when the model gives none.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Holds no toggle state of its own: isToggled and onClick both come from the model, so the caller
 * decides when the icon switches.
 */
@Composable
fun MediaControlButton(
    modifier: Modifier = Modifier,
    mediaControlButtonUIModel: MediaControlButtonUIModel
) {
    // Remembered so the same interaction source survives recomposition and the ripple's press
    // state is not lost on each redraw.
    val interactionSource = remember { MutableInteractionSource() }

    // For example, Small selects the small circle dimension here and the small icon dimension
    // below, so circle and icon always come from the same size step.
    val buttonCircleSize = when (mediaControlButtonUIModel.mediaControlButtonSize) {
        MediaControlButtonSize.Large -> {
            dimensionResource(id = R.dimen.media_control_button_large_circle_size)
        }

        MediaControlButtonSize.Medium -> {
            dimensionResource(id = R.dimen.media_control_button_medium_circle_size)
        }

        MediaControlButtonSize.Small -> {
            dimensionResource(id = R.dimen.media_control_button_small_circle_size)
        }

        MediaControlButtonSize.Pico -> {
            dimensionResource(id = R.dimen.media_control_button_pico_circle_size)
        }

        else -> {
            // Reached only by Nano, the single enum value not listed above.
            dimensionResource(id = R.dimen.media_control_button_nano_circle_size)
        }
    }

    val buttonIconSize = when (mediaControlButtonUIModel.mediaControlButtonSize) {
        MediaControlButtonSize.Large -> {
            dimensionResource(id = R.dimen.media_control_button_large_icon_size)
        }

        MediaControlButtonSize.Medium -> {
            dimensionResource(id = R.dimen.media_control_button_medium_icon_size)
        }

        MediaControlButtonSize.Small -> {
            dimensionResource(id = R.dimen.media_control_button_small_icon_size)
        }

        MediaControlButtonSize.Pico -> {
            dimensionResource(id = R.dimen.media_control_button_pico_icon_size)
        }

        else -> {
            dimensionResource(id = R.dimen.media_control_button_nano_icon_size)
        }
    }

    // Only override the accessibility description when a custom one is supplied
    val talkbackModifier = if (!mediaControlButtonUIModel.customTalkBack.isNullOrEmpty()) {
        // Because isNullOrEmpty is used, an empty string is treated like null; mergeDescendants =
        // false keeps child semantics out of this node.
        Modifier.semantics(mergeDescendants = false) {
            contentDescription = mediaControlButtonUIModel.customTalkBack
        }
    } else {
        Modifier
    }

    // Has no size of its own and wraps the inner circle; clip comes before clickable so the ripple
    // is drawn inside the circle rather than a square.
    Box(
        modifier = modifier
            .then(
                other = talkbackModifier
            )
            .clip(
                shape = CircleShape
            )
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = true,
                    color = Color.Unspecified
                ),
                onClick = mediaControlButtonUIModel.onClick,
            )
        ,
        contentAlignment = Alignment.TopStart
    ) {
        // Sets the visible diameter and fill; a null backgroundColour falls back to the
        // primaryBackground colour resource.
        Box(
            modifier = Modifier
                .size(
                    size = buttonCircleSize,
                )
                .background(
                    color = mediaControlButtonUIModel.backgroundColour
                        ?: R.color.primaryBackground.toColorRes,
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The icon adds no spoken description itself, so customTalkBack on the outer box is
            // the only description this code sets.
            Icon(
                painter = painterResource(
                    id = if (mediaControlButtonUIModel.isToggled) {
                        mediaControlButtonUIModel.iconResPair.second
                    } else {
                        mediaControlButtonUIModel.iconResPair.first
                    }
                ),
                contentDescription = null,
                modifier = Modifier.size(
                    size = buttonIconSize,
                ),
                tint = mediaControlButtonUIModel.iconTint
                    ?: R.color.primaryLabel.toColorRes
            )
        }
    }
}
