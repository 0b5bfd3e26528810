/*
 * Applies dark mode to WebView settings through whichever darkening mechanism the API level
 * supports.
 */
@file:JvmName("WebViewHelperKt")

package au.com.raltalin.mobilex.news.modules.articles

import android.os.Build
import android.webkit.WebSettings

import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

fun WebSettings.setDarkMode(isDarkMode: Boolean) {
    // From API 31, algorithmic darkening is used, and below that force dark. When the WebView
    // lacks the feature, the call is skipped and the settings stay unchanged.
    if (Build.VERSION.SDK_INT >= 31) {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(this, isDarkMode)
        }
    } else {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(
                this,
                if (isDarkMode) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF
            )
        }
    }
}
