/*
 * Connects the browser's page loads to the refresh layout; HTTP auth handling comes from the
 * AuthWebClient base, which is given the stored auth info when the client is built.
 */
package au.com.raltalin.mobilex.news.modules.web

import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.raltalin.mobilex.news.extension.authInfo
import au.com.raltalin.mobilex.userdata.UserData

/**
 * Page client of the in-app browser: answers HTTP auth challenges with the stored credentials and
 * ends the pull-to-refresh spinner once a page has loaded.
 */
class CustomWebClient(
    private val webView: CustomWebView?,
    private val refreshLayout: SwipeRefreshLayout?
) : CustomWebView.AuthWebClient(UserData.shared.authInfo) {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Every finished page stops the spinner, including pages loaded without a pull.
        refreshLayout?.isRefreshing = false
    }
}
