/*
 * Returns a composable lambda for an icon button's content rather than drawing it directly, so
 * callers can pass it wherever content is expected. The size preset picks the circle and icon
 * dimensions, and the style and state pick the circle fill. The state, the explicit colour and the
 * display together pick the icon tint.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Builds the content of an icon button: the icon centred in a circle of the inner-circle size for
 * [size] (no circle for the Transparent style). Colours left null come from the display and state:
 * a disabled button takes the disabled background and label colours.
 */
fun IconButton(
    @DrawableRes icon: Int,
    style: IconButtonStyle = IconButtonStyle.Circle,
    state: ButtonState = ButtonState.Active,
    backgroundColor: Color? = null,
    iconDisplay: IconButtonDisplay = IconButtonDisplay.Light,
    size: IconButtonSize = IconButtonSize.Medium,
    iconColor: Color? = null,
): @Composable () -> Unit = {
    val (circleSize, iconSize) = when (size) {
        // Each preset gives the inner-circle size for the box and the icon size for the drawable
        // inside it.
        IconButtonSize.xLarge -> R.dimen.icon_button_xlarge_inner_circle_size to R.dimen.icon_button_xlarge_icon_size
        IconButtonSize.Large -> R.dimen.icon_button_large_inner_circle_size to R.dimen.icon_button_large_icon_size
        IconButtonSize.Medium -> R.dimen.icon_button_medium_inner_circle_size to R.dimen.icon_button_medium_icon_size
        IconButtonSize.Small -> R.dimen.icon_button_small_inner_circle_size to R.dimen.icon_button_small_icon_size
        IconButtonSize.Pico -> R.dimen.icon_button_pico_inner_circle_size to R.dimen.icon_button_pico_icon_size
    }
    val disabled = state == ButtonState.Disabled
    val background = when {
        // Transparent is checked first, so a disabled transparent button still has no fill. The
        // caller's background colour is used only when the button is enabled.
        style == IconButtonStyle.Transparent -> Color.Transparent
        disabled -> R.color.iconButtonDisabledBackground.toColorRes
        else -> backgroundColor ?: R.color.iconButtonBackground.toColorRes
    }
    val tint = when {
        // Disabled wins over a given icon colour. With neither, Light uses the icon button colour
        // and any other display uses neutral_0.
        disabled -> R.color.disabledLabel.toColorRes
        iconColor != null -> iconColor
        iconDisplay == IconButtonDisplay.Light -> R.color.iconButtonIcon.toColorRes
        else -> au.com.raltalin.mobilex.core.R.color.neutral_0.toColorRes
    }
    Box(
        modifier = Modifier
            .size(circleSize.toDimenRes)
            .background(background, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // The icon sets no content description, so it gives screen readers nothing of its own.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(iconSize.toDimenRes),
            tint = tint
        )
    }
}
