/*
 * Hosts a CustomWebView screen driven by a WebActor, which Koin provides with this activity as its
 * scene. The actor calls showUrl, resumeWeb, pauseWeb, refresh and releaseWeb. The activity routes
 * swipe-to-refresh back to the actor and passes the page's file chooser through
 * startActivityForResult. While refresh is allowed, it keeps the refresh gesture enabled only when
 * the page is scrolled to the top.
 */
package au.com.raltalin.mobilex.news.modules.web

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.ViewTreeObserver
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.BaseActivity
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

class WebActivity: BaseActivity<WebActor>(), WebScene, ViewTreeObserver.OnScrollChangedListener {

	companion object {
		const val UPLOAD_FILE_REQUEST_CODE = 333
	}

	/**
	 * The synchronized lazy creates the actor once, on first access, with this activity passed as
	 * its parameter.
	 */
	private val actorLazy: Lazy<WebActor> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get { parametersOf(this) } }

	private var webkitView: CustomWebView? = null
	private var refreshLayout: SwipeRefreshLayout? = null
	/**
	 * Holds the pending file chooser callback; it is set when a chooser intent is launched and
	 * cleared once a result arrives.
	 */
	private var uploadFileUriCallback: ValueCallback<Array<Uri>>? = null

	override val layoutRes: Int = R.layout.activity_web

	override val actor: WebActor? get() = actorLazy.value

	override fun onViewLoad() {
		super.onViewLoad()
		webkitView = findViewById(R.id.webview)
		refreshLayout = findViewById(R.id.refresh_layout)
		initWebSettings()
	}

	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == UPLOAD_FILE_REQUEST_CODE) {
			// parseResult turns the result intent into URIs, or null when the pick was cancelled,
			// and delivering it lets the page's file input complete.
			uploadFileUriCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
			uploadFileUriCallback = null
		}
	}

	override fun showUrl(url: String, canRefresh: Boolean) {
		refreshLayout?.isEnabled = canRefresh
		refreshLayout?.let {
			it.setOnRefreshListener {
				actor?.onRefresh()
			}
		}
		webkitView?.loadUrl(url)
	}

	override fun showAdsBanner(adsBanner: String) {}

	override fun resumeWeb(canRefresh: Boolean) {
		webkitView?.onResume()
		refreshLayout?.takeIf { canRefresh }?.let {
			it.viewTreeObserver?.addOnScrollChangedListener(this)
		}
	}

	override fun pauseWeb(canRefresh: Boolean) {
		webkitView?.onPause()
		refreshLayout?.takeIf { canRefresh }?.let {
			it.viewTreeObserver?.removeOnScrollChangedListener(this)
		}
	}

	override fun refresh() {
		webkitView?.reload()
	}

	override fun releaseWeb() {
		webkitView?.destroy()
	}

	@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
	private fun initWebSettings() {
		val loadProgress = findViewById<ProgressBar>(R.id.load_progress)
		webkitView?.let {
			it.webViewClient = CustomWebClient(webkitView, refreshLayout)
			it.webChromeClient = object : ChromeClient(loadProgress) {
				override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
											   fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
					// 监听文件选择并开启文件选择 UI
					super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
					// The callback is stored only when an intent can be built. Returning true in
					// every case tells WebView the chooser is handled here.
					fileChooserParams?.createIntent()?.let {
						uploadFileUriCallback = filePathCallback
						startActivityForResult(it, UPLOAD_FILE_REQUEST_CODE)
					}
					return true
				}
			}
			// Configure zoom properties
			it.settings.builtInZoomControls = true
			it.settings.loadWithOverviewMode = true
			it.settings.useWideViewPort = true
		}
	}

	override fun onScrollChanged() {
		// Enables pull-to-refresh only at scroll offset zero, so swiping down inside a scrolled
		// page scrolls it instead of reloading.
		refreshLayout?.let { it.isEnabled = webkitView != null && webkitView?.scrollY == 0 }
	}
}
