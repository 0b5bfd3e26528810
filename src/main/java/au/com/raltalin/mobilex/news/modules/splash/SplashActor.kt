/*
 * Times the splash and decides where the app goes next. onLoad keeps the params and observes the
 * wrapper: each logo value is shown and starts a cancelable 1500 ms timer, and either the timer's
 * end or onCancel runs onTimeUp. onTimeUp waits on the tutorial flag, then either opens the
 * tutorial or defaults the newsletter setting, routes any deeplink and opens the main screen. The
 * scene is dismissed in both cases. checkShortcut has to run before onTimeUp for a shortcut to be
 * routed.
 */
package au.com.raltalin.mobilex.news.modules.splash

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.foundation.utils.Scheduler
import au.com.raltalin.mobilex.news.analytics.AppAnalytics
import au.com.raltalin.mobilex.news.analytics.model.AppTrackingStatus
import au.com.raltalin.mobilex.news.deeplink.Deeplink
import au.com.raltalin.mobilex.news.deeplink.DeeplinkSource
import au.com.raltalin.mobilex.news.domain.models.UserKeys
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.shortcuts.Shortcuts
import au.com.raltalin.mobilex.shortcuts.scheme
import au.com.raltalin.mobilex.userdata.UserData

class SplashActor(
    scene: SplashScene?,
    private val wrapper: SplashWrapper?
) : Actor<SplashScene>(
    scene,
    wrapper
) {

    @Suppress("unused")
    constructor(scene: SplashScene?) : this(scene, SplashWrapper())

    /**
     * Load params kept for interpretDeeplink; they stay null until onLoad runs.
     */
    private var params: Map<String, Any>? = null

    private object Constants {
        const val SPLASH_DURATION = 1500L
        const val GSM_ID = "google.message_id"
    }

    private val analytics: AppAnalytics?
        get() = Analytics.shared as? AppAnalytics

    private var shortcut: Url? = null
    private val scheduler by lazy { Scheduler() }
    private val userData by lazy { UserData.shared }

    private object JobName {
        const val UPDATE_APP_TRACKING = "SplashActor_UpdateAppTracking"
    }

    // -------------------------------------------------------------------------
    // Scene management
    // -------------------------------------------------------------------------

    override fun onRelease() {
        super.onRelease()
        // Drops any pending timer so onTimeUp cannot fire after release.
        scheduler.discard()
    }

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        this.params = params
        wrapper?.logo?.observe(owner = this) {
            scene?.showLogo(resourceName = it)
            scheduler.enqueue(millseconds = Constants.SPLASH_DURATION, cancelable = true) {
                onTimeUp()
            }
        }
        // Each emission destructures into (requestUpdate, status). Analytics always receives the
        // status, while the scene is told only when requestUpdate is set, with allowed true just
        // for OptIn.
        wrapper?.appTracking?.observe(owner = this) { (requestUpdate, status) ->
            JobManager.executeUIJob(jobName = JobName.UPDATE_APP_TRACKING) {
                analytics?.updateTracking(status = status)
                if (requestUpdate) {
                    scene?.updateAppTracking(
                        allowed = status == AppTrackingStatus.OptIn
                    )
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Method calls from system/application
    // -------------------------------------------------------------------------

    fun checkShortcut(data: String?) {
        // Null or blank data leaves any earlier shortcut as it was, while a URL with any scheme
        // other than Shortcuts.scheme clears it.
        data?.takeIf { it.isNotBlank() }?.let {
            val url = Url.from(url = it)
            shortcut = when (url.scheme) {
                Shortcuts.scheme -> {
                    url
                }
                else -> {
                    null
                }
            }
        }
    }

    private fun onTimeUp() {
        // The callback runs for each value the flag emits, and navigation and dismiss follow every
        // one of them.
        wrapper?.shouldShowTutorial?.observe(owner = this) {
            when (it) {
                true -> {
                    scene?.navigate(to = Component.Tutorial, from = Component.Splash)
                }
                else -> {
                    // Writes false only when no value is stored, so an existing newsletter choice
                    // is kept.
                    if (!userData.exists(key = UserKeys.NEWSLETTER)) {
                        userData.setBool(false, UserKeys.NEWSLETTER)
                    }
                    interpretDeeplink()
                    scene?.navigate(to = Component.Main, from = Component.Splash)
                }
            }
            scene?.dismiss()
        }
    }

    private fun interpretDeeplink() {
        params?.let {
            // A push payload, marked by the "google.message_id" key, takes priority: the whole
            // params map is passed on and the shortcut and "extra_url" are skipped.
            if (it.containsKey(Constants.GSM_ID)) {
                val tag = it
                val source = DeeplinkSource.Push
                Deeplink().interpret(
                    source = source,
                    payload = tag
                )
                return
            }
        }
        // Without the push key, the shortcut and the "extra_url" entry are not exclusive. Each is
        // interpreted if present, the shortcut first.
        shortcut?.string?.takeIf { it.isNotBlank() }?.let {
            Deeplink().interpret(deeplink = this.shortcut?.string, source = DeeplinkSource.Shortcut)
        }
        (params?.get("extra_url") as? String)?.let { url ->
            if (url.isNotBlank()) {
                val incoming = Url.from(url = url)
                val source = when (val scheme = incoming.scheme) {
                    null -> DeeplinkSource.External
                    else -> {
                        // The source is the first DeeplinkSource whose scheme matches, ignoring
                        // case. For example, a URL with scheme "foo" that no entry declares falls
                        // back to External, as does a URL with no scheme.
                        DeeplinkSource.entries.firstOrNull { it.scheme.equals(other = scheme, ignoreCase = true) } ?: DeeplinkSource.External
                    }
                }
                Deeplink().interpret(deeplink = url, source = source)
            }
        }
    }

    /**
     * Back-press path: drops the pending timer so it cannot run onTimeUp a second time, then runs
     * onTimeUp at once.
     */
    fun onCancel() {
        scheduler.discard()
        onTimeUp()
    }
}
