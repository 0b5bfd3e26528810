/*
 * Drives a WebScene through the screen lifecycle. It reads the URL, the swipe-refresh flag and the
 * ad tag from the load parameters, then shows the page. It resumes and tracks the page on
 * activation, pauses it on deactivation, releases it on teardown and forwards refresh requests.
 */
package au.com.raltalin.mobilex.news.modules.web

import au.com.raltalin.mobilex.news.analytics.Screen
import au.com.raltalin.mobilex.news.modules.common.Actor

class WebActor(scene: WebScene?, wrapper: WebWrapper?): Actor<WebScene>(scene, wrapper) {

	constructor(scene: WebScene?): this(scene, WebWrapper())

	private var url = ""
	private var mCanRefresh = false
	private var mBannerTag = ""

	override fun onLoad(params: Map<String, Any>) {
		super.onLoad(params)
		// Missing or wrongly typed parameters fall back to false or an empty string, and a blank
		// ad tag shows no banner.
		mCanRefresh = params.get("extra_enable_swipe") as? Boolean ?: false
		mBannerTag = params.get("ads_name") as? String ?: ""
		url = params.get("extra_url") as? String ?: ""
		scene?.showUrl(url, mCanRefresh)
		mBannerTag.takeIf { it.isNotBlank() }?.let {
			scene?.showAdsBanner(it)
		}
	}

	override fun onActivate() {
		super.onActivate()
		scene?.resumeWeb(mCanRefresh)
		trackScreen(Screen.Weblink, url = url, chartbeatScreen = Screen.Webview)
	}

	override fun onDeactivate() {
		super.onDeactivate()
		scene?.pauseWeb(mCanRefresh)
	}

	override fun onRelease() {
		super.onRelease()
		scene?.releaseWeb()
	}

	fun onRefresh() {
		scene?.refresh()
	}

}
