/*
 * Acts as the application object: on start it registers dependencies, observes app status through
 * an AppProxy, applies the saved theme and sets analytics identifiers in a background job.
 * Deeplink requests arrive through launch, which either starts the target activity at once or,
 * when no suitable activity is on top, stores the component and payload in target and params.
 * onActivityResumed later hands that stored request to MainActivity and clears it. Status changes
 * reported to the observer start or pause the analytics session.
 */
package au.com.raltalin.mobilex.news.di

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.analytics.Identifier
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.android.ApplicationDelegate
import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.AppProxy.Status
import au.com.raltalin.mobilex.news.analytics.Chartbeat
import au.com.raltalin.mobilex.news.analytics.model.AppAnalyticsData
import au.com.raltalin.mobilex.news.deeplink.Deeplink
import au.com.raltalin.mobilex.news.extension.theme
import au.com.raltalin.mobilex.news.modules.articles.LiveBlogNotificationHandler
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.arguments
import au.com.raltalin.mobilex.news.modules.common.model.AlertBannerUiModel
import au.com.raltalin.mobilex.news.modules.common.resolve
import au.com.raltalin.mobilex.news.modules.common.showAlertBanner
import au.com.raltalin.mobilex.news.modules.main.HeadlessActivity
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import au.com.raltalin.mobilex.news.modules.splash.SplashActivity
import au.com.raltalin.mobilex.settings.OsSettings
import au.com.raltalin.mobilex.userdata.UserData
import org.koin.android.ext.android.get

class AppDelegate : ApplicationDelegate(), Deeplink.Launcher, AppProxy.Provider, AppProxy.Observer {

    /*
     * Nested Objects
     */

    private object JobName {
        const val SET_IDENTIFIER = "AppDelegate_SetIdentifier"
    }

    /*
     * Properties
     */

    private val analytics
        get() = Analytics.shared

    private val userData
        by lazy { UserData.shared }

    override val appProxy by lazy {
        AppProxy("news")
    }

    /*
     * Navigable Properties
     */

    private var params: Map<String, Any?>? = null

    private var target: Component? = null

    /*
     * Override Functions
     */

    override fun onCreate() {
        super.onCreate()
        // Registration has to come before any lookup from the container it sets up, such as
        // get<Chartbeat>() in onActivityCreated.
        Dependency.register(this)
        appProxy.addObserver(this)
        appProxy.status = Status.Initial
        OsSettings.uiTheme = userData.theme
        // Setting the identifiers runs off the main thread; if analytics is null the job does
        // nothing.
        JobManager.executeBackgroundJob(JobName.SET_IDENTIFIER) {
            analytics?.setIdentifier(
                vendor = null,
                Identifier.Advert,
                Identifier.Stable
            )
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Chartbeat is set up only while no top activity is recorded. The check comes before the
        // super call, so it sees the state from before this activity is handled.
        if (topActivity == null) {
            get<Chartbeat>()
                .setup(context = this)
        }
        super.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)

        // Delivers a request that launch stored. Only a resumed MainActivity consumes it; when any
        // other activity resumes, target and params stay pending until a MainActivity resumes.
        target?.let { target ->

            val main = activity as? MainActivity

            main?.let {

                when (target) {
                    // For Main, MainActivity only receives the payload. Any other component is
                    // opened from MainActivity with params passed as the payload.
                    Component.Main -> it.setParams(params)
                    else -> it.navigate(to = target, from = null, payload = params)
                }

                clearParams()
            }
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        appProxy.removeObserver(this)
    }

    /*
     * Launcher Functions
     */

    override fun launch(component: Component, payload: Map<String, Any?>) {

        (topActivity as? MainActivity)?.let {

            // When MainActivity is already on top, a Main request only updates its params and
            // starts no new activity.
            if (component == Component.Main) {

                it.setParams(payload)
                return
            }
        }

        // With no activity, a SplashActivity or a HeadlessActivity on top, the request is stored
        // instead. For example, a deeplink that arrives during the splash screen is saved and
        // opened once MainActivity resumes.
        if (topActivity != null &&
            topActivity !is SplashActivity &&
            topActivity !is HeadlessActivity) {

            // A direct launch replaces any earlier stored request, so that request is not replayed
            // later.
            clearParams()

            val arguments = component.arguments(
                payload = payload
            )

            if (component == Component.Main) {

                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and finishes the
                // activities above it instead of stacking another copy.
                arguments.with(
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            }

            val intent = arguments.resolve(
                context = topActivity
            )

            // If resolve yields no intent, nothing is started and nothing is stored.
            intent?.let {

                topActivity?.startActivity(it)
            }
        }
        else {

            target = component
            params = payload
        }
    }

    override fun showAlertBanner(uiModel: AlertBannerUiModel, payload: Map<String, Any>) {
        topActivity?.showAlertBanner(
            uiModel = uiModel,
            payload = payload
        )
    }

    override fun showRefreshLiveBlogPosts(articleId: String) {
        (topActivity as? LiveBlogNotificationHandler)
            ?.handleLiveBlogUpdateNotification(articleId = articleId)
    }

    /*
     * Observer Functions
     */

    override fun onStateUpdate(activity: Activity?, status: Status) {
        super.onStateUpdate(activity, status)
        appProxy.status = status
    }

    override fun onStatusUpdate(status: Status) {
        super.onStatusUpdate(status)

        // Foreground starts an analytics session tagged as a lifecycle event, and Background
        // pauses it. Other statuses, such as Initial, are ignored.
        when (status) {

            Status.Foreground -> {
                analytics?.startSession(AppAnalyticsData(AnalyticsType.Lifecycle))
            }
            Status.Background -> {
                analytics?.pauseSession()
            }
            else -> Unit
        }
    }

    /*
     * Private Functions
     */

    private fun clearParams() {
        // Called after a stored request is delivered and before a direct launch, so the same
        // request is not delivered twice.
        target = null
        params = null
    }
}
