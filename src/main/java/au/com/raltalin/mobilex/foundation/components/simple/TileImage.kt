/*
 * Draws a tile image at one of the TileImageSize presets, with the project's Icon doing the
 * loading. The preset picks the width and the corner radius, and the caller's modifier is applied
 * between the width and the square ratio. The fallback resource serves twice: as the image when
 * there is no URL or drawable, and as the placeholder while a URL loads. With no source at all,
 * only the icon button is drawn, without the box.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics

import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * An image sized by [size]: square unless the caller's modifier sets another aspect ratio, and
 * rounded with the radius of that size when [isRounded]. A drawable wins over the URL; without
 * either, fallbackRes is shown. An icon button, when given, sits over the top-end corner (or
 * alone, when there is no image). contentDescriptionSemantics hides the image from screen readers,
 * for callers that describe it themselves.
 */
@Composable
fun TileImage(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    @DrawableRes drawableRes: Int? = null,
    @DrawableRes fallbackRes: Int? = null,
    size: TileImageSize = TileImageSize.Small,
    contentScale: ContentScale = ContentScale.Crop,
    isRounded: Boolean = true,
    contentDescriptionSemantics: Boolean = false,
    iconButton: (@Composable () -> Unit)? = null,
) {
    // A fallback of 0 stands for none.
    val fallback = fallbackRes?.takeIf { it != 0 }
    // No box is laid out here, so the icon button keeps its own size instead of the tile's.
    if (drawableRes == null && imageUrl == null && fallback == null) {
        iconButton?.invoke()
        return
    }
    val width = when (size) {
        TileImageSize.Pico -> R.dimen.image_size_pico
        TileImageSize.Small -> R.dimen.image_size_small
        TileImageSize.Medium -> R.dimen.image_size_medium
        TileImageSize.Large -> R.dimen.image_size_large
        TileImageSize.xLarge -> R.dimen.image_size_xlarge
        TileImageSize.xxLarge -> R.dimen.image_size_xxlarge
        TileImageSize.xxxLarge -> R.dimen.image_size_xxxlarge
        TileImageSize.xxxxLarge -> R.dimen.image_size_xxxxlarge
    }.toDimenRes
    // Only Pico and Small have their own radius; Medium and every larger size share
    // corner_radius_image.
    val cornerRadius = when (size) {
        TileImageSize.Pico -> R.dimen.corner_radius_image_pico
        TileImageSize.Small -> R.dimen.corner_radius_image_small
        else -> R.dimen.corner_radius_image
    }.toDimenRes

    // The size comes first, so a caller's aspect ratio decides the height and the square ratio
    // after it only applies when the caller sets none.
    Box(
        modifier = Modifier
            .width(width)
            .then(modifier)
            .aspectRatio(1f)
            .then(if (isRounded) Modifier.clip(RoundedCornerShape(cornerRadius)) else Modifier)
            .then(if (contentDescriptionSemantics) Modifier.clearAndSetSemantics { } else Modifier)
    ) {
        // With a URL and no drawable, the resource is null, so the URL loads and the fallback
        // shows only as its placeholder. Without a fallback, the placeholder is passed as 0.
        Icon(
            modifier = Modifier.fillMaxSize(),
            imageUrl = imageUrl,
            resId = drawableRes ?: fallback.takeIf { imageUrl == null },
            placeholder = fallback ?: 0,
            contentScale = contentScale,
        )
        // Aligned inside the same box, so the button sits over the image's top-end corner and is
        // clipped with it when the tile is rounded.
        iconButton?.let {
            Box(modifier = Modifier.align(Alignment.TopEnd)) { it() }
        }
    }
}
