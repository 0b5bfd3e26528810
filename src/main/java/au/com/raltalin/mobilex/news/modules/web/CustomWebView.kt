/*
 * Provides a WebView set up with JavaScript, DOM storage, media autoplay without a user gesture
 * and a user agent extended with the device system and model. Nested helpers supply an HTTP auth
 * client and a gesture listener. The client answers auth challenges from an AuthInfo whose host
 * matches. The listener reports scrolls that are mostly horizontal.
 */
package au.com.raltalin.mobilex.news.modules.web

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.news.modules.common.model.AuthInfo
import kotlin.math.abs

class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
	: WebView(context, attrs, defStyle) {

	/**
	 * Lazy, so the Device values are read on first use in init and then cached.
	 */
	private val uaExtra: String by lazy {
		"; ${Device.system}/${Device.model}"
	}

	var gestureDetector: GestureDetector? = null

	init {
		// Enable javascript
		settings.javaScriptEnabled = true
		// Enable SessionStorage
		settings.domStorageEnabled = true
		// custom UA string
		settings.userAgentString += uaExtra
		settings.mediaPlaybackRequiresUserGesture = false
		// WebChromeClient: Handles Events
		webChromeClient = WebChromeClient()
		gestureDetector = GestureDetector(context, GestureDetectionListener())
	}

	open class AuthWebClient(private val authInfo: AuthInfo? = null): WebViewClient() {

		/**
		 * Credentials are sent only when authInfo has a non-blank host equal to the request host,
		 * ignoring case. Otherwise the default handling runs.
		 */
		override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?,
											   realm: String?) {
			((authInfo?.
			takeIf { it.host.isNotBlank() }?.
			takeIf { it.host.equals(host, true) }
			)?.let {
				handler?.proceed(it.user, it.password)
			})?.let { return }
			super.onReceivedHttpAuthRequest(view, handler, host, realm)
		}
	}

	class GestureDetectionListener: GestureDetector.SimpleOnGestureListener() {

		override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
			val x = abs(distanceX)
			val y = abs(distanceY)
			// Returns true for any horizontal movement whose vertical distance is under 15 pixels.
			// For example, distanceX -8 with distanceY 3 returns true, while distanceY 20 returns
			// false.
			return if (x > 0 && y < 15) {
				if (distanceX > 0) true//"Scroll Left (move to right)"
				else if (distanceX < 0) true//"Scroll Right (move to left)"
				else false
			}
			else false
		}
	}

}
