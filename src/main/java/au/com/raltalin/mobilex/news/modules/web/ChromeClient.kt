/*
 * Mirrors a WebView's load progress, 0 to 100, on an optional progress bar.
 */
package au.com.raltalin.mobilex.news.modules.web

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

/**
 * Shows the page's load progress on the given bar and hides the bar once the page is loaded.
 */
open class ChromeClient(private val progress: ProgressBar?) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        progress?.progress = newProgress
        // Any value under 100 shows the bar, so a new load after a finished one shows it again;
        // with a null bar both steps do nothing.
        progress?.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
    }
}
