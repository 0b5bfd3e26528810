/*
 * Robolectric shadow that replaces WebSettingsCompat.setAlgorithmicDarkeningAllowed with a direct
 * call to the framework WebSettings method, so code using the compat call can run under test.
 */
package au.com.raltalin.mobilex.news

import android.webkit.WebSettings
import androidx.webkit.WebSettingsCompat
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the WebView APK's support-library glue, which the host's WebView has none of:
 * algorithmic darkening goes to the framework's own setting (API 33+), as the APK would do.
 */
@Implements(WebSettingsCompat::class)
class WebViewApk {
    companion object {
        /**
         * JvmStatic gives a real static method, matching the static compat method being shadowed.
         */
        @JvmStatic
        @Implementation
        fun setAlgorithmicDarkeningAllowed(settings: WebSettings, allow: Boolean) = settings.setAlgorithmicDarkeningAllowed(allow)
    }
}
