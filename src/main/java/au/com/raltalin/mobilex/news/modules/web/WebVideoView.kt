/*
 * A WebView set up for embedded video: scripts and DOM storage are on, autoplay needs no user
 * gesture, and the user agent carries the device system and model. The nested clients answer HTTP
 * auth challenges for one configured host. They also hand intent links to an outside app and start
 * the player once the page reports its API is ready. A gesture listener is built at construction
 * that claims mostly horizontal scrolls; callers reach it through the public gestureDetector
 * field.
 */
package au.com.raltalin.mobilex.news.modules.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.news.modules.common.model.AuthInfo
import kotlin.math.abs

class WebVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : WebView(context, attrs, defStyle) {

    /**
     * Lazy, so Device is first read during init when the agent string is built.
     */
    private val uaExtra: String by lazy { "; ${Device.system}/${Device.model}" }
    var gestureDetector: GestureDetector? = null

    init {
        // Allow scripts
        settings.javaScriptEnabled = true
        // Allow access to local storage
        settings.domStorageEnabled = true
        // Append the device system and model to the user agent
        settings.userAgentString = settings.userAgentString + uaExtra
        // Make sure we can autoplay video
        settings.mediaPlaybackRequiresUserGesture = false
        // Set a default web chrome client
        webChromeClient = WebChromeClient()

        gestureDetector = GestureDetector(context, GestureDetectionListener())
    }

    /**
     * Credentials are sent only when the configured host is non-blank, matches the request host
     * ignoring case, and a handler exists. Every other case falls back to WebViewClient's default
     * handling.
     */
    open class AuthWebClient @JvmOverloads constructor(private val authInfo: AuthInfo? = null) : WebViewClient() {

        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            authInfo?.let {
                if (it.host.isNotBlank() && it.host.equals(host, true)) {
                    if (handler != null) {
                        handler.proceed(it.user, it.password)
                        return
                    }
                }
            }
            return super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }

    open class WebClient @JvmOverloads constructor(private val videoView: WebVideoView?, authInfo: AuthInfo? = null)
        : AuthWebClient(authInfo) {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // With a null request, the nullable toString yields the text "null", so parse still
            // receives a non-null string.
            val uri = Uri.parse(request?.url.toString())
            if ("intent".equals(uri.scheme, true)) {
                uri.buildUpon()
                        .scheme("https")
                        .build().apply {
                            try {
                                view?.context?.startActivity(Intent(Intent.ACTION_VIEW, this).setPackage("com.instagram.android"))
                            } catch (_: Exception) {
                                view?.context?.startActivity(Intent(Intent.ACTION_VIEW, this))
                            }
                        }

                // Returning true keeps the WebView from loading the intent link itself.
                return true
            }

            // dmevent links carry player events, not pages. The scheme match here is
            // case-sensitive, unlike the intent check. Only apiready starts playback, but every
            // dmevent link is consumed.
            if ("dmevent" == uri.scheme) {
                if ("apiready".equals(uri.getQueryParameter("event"), true)) {
                    callPlayerMethod("play")
                }
                return true
            }

            return super.shouldOverrideUrlLoading(view, request)
        }

        private fun callPlayerMethod(method: String) {
            videoView?.apply {
                // Runs script in the attached view's page, for example player.api("play"). Nothing
                // runs if no view was given.
                loadUrl("javascript:player.api(\"$method\")")
            }
        }
    }

    class GestureDetectionListener: GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            with(abs(distanceX) to abs(distanceY)) {
                // A scroll is claimed when there is any horizontal movement and the vertical
                // movement is under 15 px. For example, dx -8 with dy 3 returns true, while dx 0
                // or dy 20 returns false.
                if (first > 0.0f && second < 15.0f) {
                    if (distanceX > 0.0f || distanceX < 0.0f) {
                        return true
                    }
                }
            }
            return false
        }
    }
}
