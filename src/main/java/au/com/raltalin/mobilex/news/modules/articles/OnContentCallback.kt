/*
 * Receives WebClient's link launches with a read-more flag, scroll and stream requests carrying a
 * URI host, and page start and finish events.
 */
package au.com.raltalin.mobilex.news.modules.articles

import android.webkit.WebView

interface OnContentCallback {
    fun onLaunchUrl(url: String, isReadMore: Boolean = false)
    fun onScroll(view: WebView?, urlHost: String?)
    fun onPageStarted()
    fun onPageFinished()
    fun onPlayStream(urlHost: String?)
}
