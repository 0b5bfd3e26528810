/*
 * Holds, as one immutable value, the settings for a visual asset: a VisualAssetType that picks its
 * kind, plus optional text, icon, image, button, switch, countdown and click data, each left null
 * or at its default when not used.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import au.com.raltalin.mobilex.foundation.components.simple.ButtonUIModel
import au.com.raltalin.mobilex.foundation.components.simple.TileImageSize
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Every property has a default, so a bare VisualAsset() is a rounded image with the theme colour,
 * no URL, ContentScale.None and a small tile size. copy(...) changes single fields, and equality
 * compares every property, including the callbacks and the modifier.
 */
data class VisualAsset(
    val visualAssetType: VisualAssetType = VisualAssetType.RoundedImage,
    val text: String? = null,
    val iconRes: Int? = null,
    val iconTint: Color? = null,
    @ColorRes val themeColor: Int = R.color.themeColour,
    val modifier: Modifier = Modifier,
    val imageUrl: String? = null,
    val imageHeight: Dp? = null,
    val isRoundedImage: Boolean = true,
    val iconButton: (@Composable () -> Unit)? = null,
    val mediaControlButtonUIModel: MediaControlButtonUIModel? = null,
    val buttonUIModel: ButtonUIModel? = null,
    val switchUIModel: SwitchUIModel? = null,
    val countdownTimerUIModel: CountdownTimerUIModel? = null,
    val onCountdownValueChange: ((Long) -> Unit)? = null,
    val onCountdownFinish: (() -> Unit)? = null,
    val aspectRatio: Float? = null,
    @DrawableRes val fallbackRes: Int? = null,
    val contentScale: ContentScale = ContentScale.None,
    val tileImageSize: TileImageSize = TileImageSize.Small,
    val onClick: (() -> Unit)? = null
)
