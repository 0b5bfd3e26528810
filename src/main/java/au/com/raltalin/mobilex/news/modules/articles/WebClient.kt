/*
 * Intercepts navigation in article web views and routes each link by its URI scheme. Custom
 * schemes become callbacks or player commands, and ad links open outside the app. Other hosts go
 * straight to onLaunchUrl, while internal or host-less links are first checked in the page for a
 * preview block. Events are reported through the optional OnContentCallback, using the constants
 * in WebConstants.
 */
package au.com.raltalin.mobilex.news.modules.articles

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.json.JSONObject

import au.com.raltalin.mobilex.news.modules.common.model.AuthInfo
import au.com.raltalin.mobilex.news.modules.web.CustomWebView
import au.com.raltalin.mobilex.news.modules.web.WebUtils

open class WebClient(
    private val webView: WebView?,
    authInfo: AuthInfo? = null,
    val mCallback: OnContentCallback? = null
) : CustomWebView.AuthWebClient(authInfo) {

    /**
     * Returning true consumes the navigation; only unlisted schemes return false and load
     * normally. A null request parses as "null", which has no scheme, so it also returns false.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val uri: Uri = Uri.parse("${request?.url}")
        return when (uri.scheme) {
            WebConstants.Scheme.INTENT -> {
                val uriParsed = uri.buildUpon().scheme(WebConstants.Scheme.HTTPS).build()
                try {
                    view?.context?.startActivity(
                        Intent(Intent.ACTION_VIEW, uriParsed).setPackage("com.instagram.android")
                    )
                } catch (e: Exception) {
                    view?.context?.startActivity(Intent(Intent.ACTION_VIEW, uriParsed))
                }
                true
            }
            WebConstants.Scheme.SCROLL_TO -> {
                mCallback?.onScroll(view, uri.host)
                true
            }
            WebConstants.Scheme.SWITCH_JS -> {
                mCallback?.onPlayStream(uri.host)
                true
            }
            WebConstants.Scheme.DMEVENT -> {
                val event = uri.getQueryParameter("event")
                // Only the apiready event, matched case-insensitively, starts playback; other
                // dmevent links are still consumed.
                if (event?.equals("apiready", true) == true) {
                    callPlayerMethod("play")
                }
                true
            }
            WebConstants.Scheme.HTTPS, WebConstants.Scheme.HTTP -> {
                // Hosts containing either ad substring open in an external activity, and
                // WebUtils.launchUrl is used when no activity handles the intent.
                if (uri.host?.contains(WebConstants.HOSTS.GOOGLE_ADS) == true || uri.host?.contains(
                        WebConstants.HOSTS.DOUBLE_CLICK
                    ) == true
                ) {
                    try {
                        view?.context?.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: ActivityNotFoundException) {
                        WebUtils.launchUrl(view?.context, uri.toString())
                    }
                    true
                } else {
                    // A non-blank host that does not end with the internal host, compared
                    // case-insensitively, is launched directly. Null, blank or internal hosts take
                    // the script path below.
                    if (uri.host?.isNotBlank() == true && uri.host?.endsWith(WebConstants.HOSTS.INTERNAL_HOST, true) == false) {
                        mCallback?.onLaunchUrl(uri.toString())
                        true
                    } else {
                        // Ask the page whether the link sits inside a preview block
                        val source = uri.pathSegments.joinToString(
                            prefix = "/",
                            separator = "/"
                        )
                        // The source is rebuilt from path segments, so /a/b?x=1 yields "/a/b" with
                        // the query and fragment dropped.
                        val script =
                            WebConstants.buildIsReadMoreScript(source)
                        // The result arrives asynchronously. Only the string "true" gives a
                        // preview link; anything else, including a script error, gives false. With
                        // a null view nothing launches, but the link is still consumed.
                        view?.evaluateJavascript(script) { isReadMore ->
                            val isPreviewLink = isReadMore.toBoolean()
                            mCallback?.onLaunchUrl(uri.toString(), isPreviewLink)
                        }
                        true
                    }
                }
            }
            else -> false
        }
    }

    /**
     * Uses the constructor's webView, not the view passed to shouldOverrideUrlLoading, and does
     * nothing when it is null.
     */
    private fun callPlayerMethod(method: String) {
        webView?.loadUrl("javascript:player.api(\"$method\")")
    }
}

private object WebConstants {
    object Scheme {
        const val INTENT: String = "intent"
        const val SWITCH_JS: String = "switch-js"
        const val DMEVENT: String = "dmevent"
        const val HTTPS: String = "https"
        const val HTTP: String = "http"
        const val SCROLL_TO = "scrollto"
    }

    object HOSTS {
        const val GOOGLE_ADS: String = "googleads"
        const val DOUBLE_CLICK: String = "doubleclick"
        const val INTERNAL_HOST: String = "publisher.example"
    }

    /**
     * JSONObject.quote makes the path a JS string literal, and CSS.escape fits it into the href
     * attribute selector. The expression is true when the matching anchor sits inside a
     * .preview__content element.
     */
    fun buildIsReadMoreScript(source: String) =
        "document.querySelector('a[href=\\\"' + CSS.escape(${JSONObject.quote(source)}) + '\\\"]').closest('.preview__content') != null"
}
