/*
 * Draws a tab button as a rounded Row. The state picks the background and label colours, the image
 * size picks the icon dimension, and selectable makes the whole row one clickable tab that reports
 * its selection. The image and the text are each left out when not given, so a button can be
 * image-only, text-only or both.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role

import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * A pill-shaped tab: optional image (resource or URL) and optional text. The Selected state fills
 * it with the primary action colours and marks it selected for accessibility; Default uses the
 * tertiary action colours.
 */
@Composable
fun TabButton(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int? = null,
    imageUrl: String? = null,
    text: String? = null,
    state: TabButtonState = TabButtonState.Default,
    imageSize: ImageSize = ImageSize.Large,
    onClick: () -> Unit = {},
) {
    val selected = state == TabButtonState.Selected
    val background = (if (selected) R.color.primaryActionBackground else R.color.tertiaryActionBackground).toColorRes
    // The Default label uses the primary label colour, not a tertiary one, so in the Default state
    // only the background comes from the tertiary action set.
    val labelColor = (if (selected) R.color.primaryActionLabel else R.color.primaryLabel).toColorRes
    // Any size other than Large falls back to the medium button icon.
    val iconSize = (if (imageSize == ImageSize.Large) R.dimen.button_icon_size_large else R.dimen.button_icon_size_medium).toDimenRes

    // Order matters here. Clip before background rounds the fill, selectable after clip keeps the
    // touch ripple inside the rounded shape, and padding comes last so it sits inside the
    // clickable area.
    Row(
        modifier = modifier
            .defaultMinSize(
                minWidth = R.dimen.tab_button_width.toDimenRes,
                minHeight = R.dimen.tab_button_height_small.toDimenRes
            )
            .clip(RoundedCornerShape(R.dimen.corner_radius_button_large.toDimenRes))
            .background(background)
            .selectable(selected = selected, role = Role.Tab, onClick = onClick)
            .padding(horizontal = R.dimen.spacing_12.toDimenRes, vertical = R.dimen.spacing_6.toDimenRes),
        horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_6.toDimenRes, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image is shown when either source is set, and both are handed to Icon, which chooses
        // between them.
        if (imageRes != null || imageUrl != null) {
            Icon(
                modifier = Modifier.size(iconSize),
                imageUrl = imageUrl,
                resId = imageRes,
                contentScale = ContentScale.Fit,
            )
        }
        text?.let {
            Text(text = it, style = labelM300PrimaryMedium.copy(color = labelColor), maxLines = 1)
        }
    }
}
