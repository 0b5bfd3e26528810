package au.com.raltalin.mobilex.foundation.components.simple

import android.graphics.ColorFilter
import androidx.compose.ui.Modifier

/**
 * A Lottie animation read from the assets folder (lottieRes is the asset path). It plays on its
 * own and loops unless told otherwise; colorFilter, when set, recolours every layer.
 */
data class Lottie(
    val lottieRes: String,
    val autoPlay: Boolean = true,
    val loop: Boolean = true,
    val colorFilter: ColorFilter? = null,
    val modifier: Modifier = Modifier,
)
