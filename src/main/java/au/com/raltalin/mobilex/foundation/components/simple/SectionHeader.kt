/*
 * Draws a full-width, vertically centred header row made of an optional themed marker bar, the
 * title text and an optional tinted icon, in that left-to-right order. Tapping is turned on only
 * when onClick is given; otherwise the row carries no click handling and no ripple. The marker
 * flag also adds start padding to the title, so the text keeps a gap from the bar.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle

import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * The defaults give a plain, non-clickable title: no marker, no icon and a fully opaque icon. When
 * iconTint is null, the tint falls back to the core neutral_900 colour.
 */
@Composable
fun SectionHeader(
    title: String,
    style: TextStyle = TextStyle.Default,
    @DrawableRes icon: Int? = null,
    iconAlpha: Float = 1f,
    iconTint: Color? = null,
    showMarker: Boolean = false,
    onClick: (() -> Unit)? = null
){

    // This is chosen from whether onClick is null, so the row's modifier chain stays the same
    // shape and only this link differs.
    val clickModifier = if (onClick != null) {
        // The interaction source is remembered so the pressed state and ripple persist across
        // recompositions instead of starting over on each one.
        Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(),
            onClick = { onClick() }
        )
    } else {
        // An empty Modifier leaves the row inert, with no ripple and no click semantics.
        Modifier
    }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(clickModifier),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Marker
            if (showMarker) {
                // The marker takes its fixed width and height from dimension resources. Because
                // size has already fixed the height, the fillMaxHeight that follows keeps that
                // height rather than stretching it.
                Spacer(
                    modifier = Modifier
                        .size(
                            width = dimensionResource(R.dimen.section_header_marker_width),
                            height = dimensionResource(R.dimen.section_header_marker_height)
                        )
                        .fillMaxHeight()
                        .background(colorResource(R.color.themeColour))
                )
            }

            // Title

                Text(
                    text = title,
                    modifier = Modifier
                        .padding(end = dimensionResource(R.dimen.spacing_8))
                        .then(
                            if (showMarker) Modifier.padding(start = dimensionResource(R.dimen.spacing_12))
                            else Modifier
                        ),
                    style = style
                )


                // Icon
                if (icon != null) {
                    // Modifier order matters here. Size sets the outer box and the padding is
                    // taken inside it, so the drawn icon is narrower than section_header_icon_size
                    // by twice spacing_2; the alpha and tint apply only to the image.
                    Image(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.section_header_icon_size))
                            .padding(horizontal = dimensionResource(R.dimen.spacing_2))
                            .alpha(iconAlpha)
                            .align(Alignment.CenterVertically),
                        colorFilter = ColorFilter.tint(iconTint ?: colorResource(au.com.raltalin.mobilex.core.R.color.neutral_900))
                    )
                }

        }

}
