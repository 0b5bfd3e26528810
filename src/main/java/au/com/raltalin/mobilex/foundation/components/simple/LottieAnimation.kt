/*
 * Plays a Lottie animation from the app's assets as set by a Lottie settings object: the loaded
 * composition, an optional colour filter over all layers, and animated progress feed the library's
 * LottieAnimation composable.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty

@Composable
fun LottieAnimation(modifier: Modifier = Modifier, lottie: Lottie) {
    val composition = rememberLottieComposition(LottieCompositionSpec.Asset(lottie.lottieRes))

    // A null colorFilter leaves dynamicProperties null; the "**" key path matches every layer, so
    // the filter tints the whole animation.
    val dynamicProperties = lottie.colorFilter?.let {
        val dynamicProperty =
            rememberLottieDynamicProperty(LottieProperty.COLOR_FILTER, it, "**")
        rememberLottieDynamicProperties(dynamicProperty)
    }

    // Progress advances only while autoPlay is true; loop repeats it forever, otherwise it plays
    // once.
    val progress by animateLottieCompositionAsState(
        composition.value,
        isPlaying = lottie.autoPlay,
        iterations = if (lottie.loop) LottieConstants.IterateForever else 1
    )

    LottieAnimation(
        composition = composition.value,
        progress = { progress },
        modifier = modifier.then(lottie.modifier)
            .pointerInput(Unit) {},
        dynamicProperties = dynamicProperties
    )
}
