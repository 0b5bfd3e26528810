/*
 * Draws a full-width tile with a rounded border, holding an optional tinted icon followed by an
 * optional title, both centred vertically in a row. It reads only leftVisualAsset, title and
 * titleStyle from the TileUIModel. The icon appears only when both the visual asset and its
 * iconRes are present. The shape, paddings, border width and gaps all come from dimension
 * resources.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import au.com.raltalin.mobilex.foundation.components.simple.Icon
import au.com.raltalin.mobilex.mobilexcomponent.R

@Composable
fun TileEmpty(
    modifier: Modifier = Modifier,
    tileUIModel: TileUIModel,
) {
    // The same shape is used for clipping and for the border, so the outline follows the clipped
    // corners.
    val shape = RoundedCornerShape(dimensionResource(R.dimen.tile_empty_corner_radius))
    // The start inset uses spacing_16, while the top, end and bottom insets all use spacing_32.
    val startPadding = dimensionResource(R.dimen.spacing_16)
    val otherPadding = dimensionResource(R.dimen.spacing_32)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .border(
                width = dimensionResource(R.dimen.tile_empty_border_size),
                color = colorResource(R.color.divider),
                shape = shape
            )
            .padding(
                start = startPadding,
                top = otherPadding,
                end = otherPadding,
                bottom = otherPadding
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.spacing_16))
    ) {
        // Without an iconTint the icon is tinted with secondaryLabel, and a missing fallbackRes is
        // passed to placeholder as 0.
        tileUIModel.leftVisualAsset?.let { leftVisualAsset ->
            leftVisualAsset.iconRes?.let { iconRes ->
                Icon(
                    resId = iconRes,
                    colorFilter = ColorFilter.tint(
                        leftVisualAsset.iconTint ?: colorResource(R.color.secondaryLabel)
                    ),
                    placeholder = leftVisualAsset.fallbackRes ?: 0,
                    contentScale = leftVisualAsset.contentScale
                )
            }
        }

        // spacedBy puts its spacing_16 gap only between children that are present, so a lone icon
        // or title gets no extra gap.
        tileUIModel.title?.let {
            Text(
                text = it,
                style = tileUIModel.titleStyle
            )
        }
    }
}
