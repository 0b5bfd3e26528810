/*
 * Wraps a WebVideoView for article content. Construction enables JavaScript and installs a
 * VideoWebClient that forwards to the given OnContentCallback. The client is kept so attachClient
 * can reinstall it, and the remaining methods map screen lifecycle and HTML loading onto the view.
 */
package au.com.raltalin.mobilex.news.modules.articles

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView

import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.news.modules.common.model.AuthInfo
import au.com.raltalin.mobilex.news.modules.web.WebVideoView

class WebViewHelper(
    private val webView: WebVideoView?,
    private val authInfo: AuthInfo?,
    callback: OnContentCallback
) {

    /**
     * Stays null when webView is null, which makes attachClient a no-op.
     */
    private var webViewClient: VideoWebClient? = null

    init {
        initialise(callback)
    }

    private fun initialise(callback: OnContentCallback) {
        webView?.settings?.apply {
            javaScriptEnabled = true
            allowContentAccess = true
            javaScriptCanOpenWindowsAutomatically = true
        }
        webView?.apply {
            setWebViewClient(VideoWebClient(callback, webView, authInfo).also {
                this@WebViewHelper.webViewClient = it
            })
        }
    }

    fun attachClient() {
        webViewClient?.let { client ->
            webView?.setWebViewClient(client)
        }
    }

    fun onResume() {
        webView?.onResume()
    }

    /**
     * With reset, the page is swapped for about:blank before pausing, which unloads the current
     * content.
     */
    fun onPause(reset: Boolean) {
        if (reset) {
            webView?.loadUrl("about:blank")
        }
        webView?.onPause()
    }

    fun onRelease() {
        webView?.destroy()
    }

    /**
     * Loads the HTML as UTF-8 text/html; relative links resolve against baseUrl, and no history
     * URL is recorded.
     */
    fun setHtml(baseUrl: String, html: String) {
        webView?.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null)
    }

    private class VideoWebClient(
        mCallback: OnContentCallback,
        webView: WebVideoView?,
        authInfo: AuthInfo?
    ) : WebClient(webView, authInfo, mCallback) {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // When Device.available("9.0") holds, the view is hidden and drawn in software while
            // loading, then drawn in hardware and shown in onPageFinished, so these two overrides
            // must stay paired.
            if (Device.available("9.0")) {
                view?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                view?.visibility = View.GONE
            }
            mCallback?.onPageStarted()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (Device.available("9.0")) {
                view?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                view?.visibility = View.VISIBLE
            }
            mCallback?.onPageFinished()
        }
    }

}
