// Stand-in for androidx.compose.ui.text.googlefonts (ui-text-google-fonts), which is not served
// here. It downloads nothing and checks no certificate: a Google font resolves to the device font
// of the same name, and Android gives its default family when it has none by that name.
package androidx.compose.ui.text.googlefonts

import androidx.annotation.ArrayRes
import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight

/**
 * A font family known by its name.
 */
class GoogleFont(val name: String) {

    /**
     * Where the font would be fetched from; kept only so callers can name it.
     */
    class Provider(
        val providerAuthority: String,
        val providerPackage: String,
        @ArrayRes val certificates: Int,
    )
}

/**
 * The device font named like [googleFont], at [weight]; [fontProvider] is not contacted.
 */
@Suppress("UNUSED_PARAMETER")
fun Font(googleFont: GoogleFont, fontProvider: GoogleFont.Provider, weight: FontWeight = FontWeight.W400): Font =
    Font(DeviceFontFamilyName(googleFont.name), weight)
