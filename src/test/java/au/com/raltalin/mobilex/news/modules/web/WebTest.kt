/*
 * Sends Main a browser navigation with a URL on the test server. The test checks that the app's
 * WebActivity opens and loads that exact URL with pull-to-refresh enabled, the in-app path taken
 * when no browser offers Custom Tabs.
 */
package au.com.raltalin.mobilex.news.modules.web

import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job J19: with no browser that offers Custom Tabs, a browser link opens in the app's own web view. */
class WebTest : AppRun() {

    @Test
    fun browserLinkFallsBackToTheInAppWebView() {
        returningUser()
        launchApp()
        await("Main") { top?.get() is MainActivity }
        // A URL on the test server, so the page's load goes to it.
        val url = "${server.baseUrl}/web/newsroom-blog"
        // As Home does for a bubble whose topic is external
        (top!!.get() as MainActivity).navigate(Component.Browser, Component.Home, mapOf("extra_url" to url))

        await("the web page") { top?.get() is WebActivity }
        val web = top!!.get()
        // The shadow records the last URL passed to load, which must be the one sent unchanged.
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.webview)!!).lastLoadedUrl)
        // Pull-to-refresh stays enabled for a page opened this way.
        assertTrue(web.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!.isEnabled)
    }
}
