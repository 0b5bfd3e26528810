/*
 * Draws a carousel tile: a square cropped image, optionally stacked over two shadow cards, with an
 * optional title and subtitle under it and, when selectable, a small circular badge pinned to the
 * top-right corner. Selection lives in remembered local state. It is seeded from `selected`, reset
 * whenever the caller passes a new value, and flipped on each tap before the caller's onClick
 * runs. The click handling and the replacement accessibility description sit on the image-and-text
 * column, so the badge lies outside both.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow

import au.com.raltalin.mobilex.foundation.components.foundation.AspectRatio
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM50SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.ButtonState
import au.com.raltalin.mobilex.foundation.components.simple.IconButton
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonStyle
import au.com.raltalin.mobilex.foundation.components.simple.ShadowCard
import au.com.raltalin.mobilex.foundation.components.simple.ShadowCardSize
import au.com.raltalin.mobilex.foundation.components.simple.TileImage
import au.com.raltalin.mobilex.foundation.components.simple.TileImageSize
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Every parameter is nullable. The boolean flags are tested with `== true` or `?: false`, so null
 * behaves like false.
 */
@Composable
fun CarouselTile(
    imageUrl: String?    = null,
    title: String?       = null,
    subtitle: String?    = null,
    showShadow: Boolean? = false,
    selectable: Boolean? = false,
    selected: Boolean?   = false,
    onClick: (() -> Unit)? = null,
    contentDescription: String? = null
) {
    // The remember call has no key, so `selected` only supplies the first value here. If the
    // caller keeps passing the same value, the effect below does not rerun and a tap-made change
    // stays in place.
    val internalSelected = remember { mutableStateOf(selected ?: false) }
    // Keep the local selection in sync when the caller changes `selected`
    LaunchedEffect(selected) {
        internalSelected.value = selected ?: false
    }

    Box {
        // Toggling happens only inside this lambda. With a null onClick there is no clickable
        // modifier at all, so a selectable tile shows its badge but taps never change it.
        val clickModifier = onClick?.let {
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = {
                    if (selectable == true) {
                        // The flip happens before the callback runs. The callback takes no
                        // argument, so it cannot read the new state from this call.
                        internalSelected.value = !internalSelected.value
                    }
                    it.invoke()
                }
            )
        } ?: Modifier
        
        // A null or empty description leaves the children's semantics, such as the title and
        // subtitle text, as they are.
        val semanticsModifier = if (!contentDescription.isNullOrEmpty()) {
            // This replaces every child's semantics with this one description, so the title and
            // subtitle are no longer exposed separately.
            Modifier.clearAndSetSemantics { this.contentDescription = contentDescription }
        } else {
            Modifier
        }
        
        Column(
            modifier = clickModifier.then(semanticsModifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Later children in a Box are drawn on top. The shadows are drawn first, secondary
            // then primary, so both sit beneath the image.
            Box {
                if (showShadow == true) {
                    ShadowCard(ShadowCardSize.SecondaryLarge)
                    ShadowCard(ShadowCardSize.PrimaryLarge)
                }
                // The fixed width combined with the square aspect ratio below makes the image
                // height equal that same dimension.
                Column(
                    modifier = Modifier
                        .width(R.dimen.carousel_tile_image_size_large.toDimenRes),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TileImage(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .aspectRatio(AspectRatio.Square.ratio),
                        imageUrl = imageUrl,
                        size = TileImageSize.xxLarge,
                        contentScale = ContentScale.Crop
                    )
                }
            }

            // Title and subtitle are capped at the image width and ellipsised, so long text cannot
            // widen the tile. The title gets spacing_8 above it and the subtitle spacing_4.
            if (!title.isNullOrEmpty()) {
                Text(
                    text = title,
                    style = labelM300PrimaryRegular,
                    modifier = Modifier
                        .widthIn(max = R.dimen.carousel_tile_image_size_large.toDimenRes)
                        .padding(start = R.dimen.spacing_4.toDimenRes, top = R.dimen.spacing_8.toDimenRes),
                    overflow = TextOverflow.Ellipsis
                )
            }

            if (!subtitle.isNullOrEmpty()) {
                Text(
                    text = subtitle,
                    style = labelM50SecondaryRegular,
                    modifier = Modifier
                        .widthIn(max = R.dimen.carousel_tile_image_size_large.toDimenRes)
                        .padding(start = R.dimen.spacing_4.toDimenRes, top = R.dimen.spacing_4.toDimenRes),
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // Aligned to TopEnd of the outer Box, the badge overlays the image corner. Selected shows
        // a check icon in themeColour on secondaryBackground. Unselected swaps both colours and
        // shows the add icon.
        if (selectable == true) {
            Box(modifier = Modifier.align(Alignment.TopEnd)) {
                TileImage(
                    iconButton = IconButton(
                        icon = if (internalSelected.value) R.drawable.ic_check else R.drawable.ic_add,
                        style = IconButtonStyle.Circle,
                        state = ButtonState.Active,
                        backgroundColor = (if (internalSelected.value) R.color.secondaryBackground else R.color.themeColour).toColorRes,
                        iconDisplay = IconButtonDisplay.Light,
                        size = IconButtonSize.Pico,
                        iconColor = (if (internalSelected.value) R.color.themeColour else R.color.secondaryBackground).toColorRes
                    )
                )
            }
        }
    }
}
