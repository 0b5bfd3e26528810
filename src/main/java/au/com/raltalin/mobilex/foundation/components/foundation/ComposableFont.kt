/*
 * Pairs a downloadable Google Font name with a weight and builds a Compose FontFamily from them
 * through the shared provider in Fonts.kt.
 */
package au.com.raltalin.mobilex.foundation.components.foundation

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont

data class ComposableFont(
    private val fontName: GoogleFont,
    private val fontWeight: FontWeight
) {
    /**
     * Builds a new FontFamily on every read, so callers keep the result.
     */
    val fontFamily: FontFamily
        get() = FontFamily(
            Font(
                googleFont = fontName,
                fontProvider = provider,
                weight = fontWeight
            )
        )
}
