/*
 * Draws one image from either a drawable resource or a remote URL, and the resource wins when it
 * is non-null and non-zero. The URL path loads through Coil's async painter, which uses the same
 * placeholder drawable while loading, on error and as fallback.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

@Composable
fun Icon(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    @DrawableRes resId: Int? = null,
    colorFilter: ColorFilter? = null,
    @DrawableRes placeholder: Int = 0,
    contentScale: ContentScale = ContentScale.None,
) {
    // A resId of 0 counts as absent, so a zero resource falls through to the URL path.
    val painter = if (resId != null && resId != 0) {
        painterResource(id = resId)
    } else {
        // Nothing to draw without a resource or a URL
        imageUrl ?: return
        val context = LocalContext.current
        rememberAsyncImagePainter(
            ImageRequest.Builder(context).let {
                it.data(imageUrl)
                it.fallback(placeholder)
                it.placeholder(placeholder)
                it.error(placeholder)
                it.build()
            }
        )
    }

    // No content description is passed, so accessibility services get no label for this image.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale,
        colorFilter = colorFilter,
    )
}
