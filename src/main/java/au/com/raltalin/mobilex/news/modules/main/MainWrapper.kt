/*
 * Drives the main tabbed screen: it builds the tab list, tracks which tab is current, and runs
 * start-up work such as install referrer tracking, push registration, the tracking-permission
 * prompt and config loading. Results go back through Dispatch objects, set either at once or from
 * JobManager background jobs. The wrapper adds itself as an AppProxy observer when it is built and
 * removes itself in onRelease, so onRelease must run to end those callbacks. The `current` field
 * is shared state: getTitle updates it, and getHomeLogo reads it.
 */
package au.com.raltalin.mobilex.news.modules.main

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.Scheduler
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.messages.AppMessages
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.news.analytics.AppReferrer
import au.com.raltalin.mobilex.news.domain.repositories.ConfigRepository
import au.com.raltalin.mobilex.news.domain.repositories.VideosRepository
import au.com.raltalin.mobilex.news.extension.isLive
import au.com.raltalin.mobilex.news.extension.isNewUser
import au.com.raltalin.mobilex.news.extension.logoRes
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.modules.main.model.TabUiModel
import au.com.raltalin.mobilex.repo.model.config.Upgrade
import au.com.raltalin.mobilex.repo.model.video.VideoFeed
import au.com.raltalin.mobilex.repo.repository.alerts.AlertsRepository
import au.com.raltalin.mobilex.repo.repository.config.App
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.settings.OsSettings
import au.com.raltalin.mobilex.settings.Permission
import au.com.raltalin.mobilex.settings.Permit
import au.com.raltalin.mobilex.userdata.UserData
import org.koin.core.component.inject

class MainWrapper : Wrapper(), AppProxy.Observer {

    // ----- Members -----

    // Dependency
    private val referrer: AppReferrer? by inject()
    private val appMessages: AppMessages? by inject()
    private val cloudMessages: CloudMessages? by inject()
    private val configRepository: ConfigRepository? by inject()
    private val alertsRepository: AlertsRepository? by inject()
    internal val videosRepository: VideosRepository? by inject()

    // Data Store
    private val userData: UserData by lazy { UserData.shared }

    // Scheduler
    private val scheduler: Scheduler? by lazy {
        // Only iOS gets a scheduler; elsewhere it is null, so the delayed checkTracking call in
        // initialise's first-run branch never runs there.
        when (Device.osType) {
            OsType.iOS -> Scheduler()
            else -> null
        }
    }

    // Current
    private var current = Component.Home

    // ----- Properties -----

    // Tabs
    val tabs: Dispatch<List<TabUiModel>> by lazy {
        Dispatch<List<TabUiModel>>().apply {
            // The order of this list sets the indices that getTitle(pos) reads and that
            // getTabIndex returns: Home 0, Explore 1, Watch 2.
            value = listOf(
                TabUiModel(Component.Home, getLocalised("home"), "ic_home"),
                TabUiModel(Component.Explore, getLocalised("explore"), "ic_explore"),
                TabUiModel(Component.Watch, getLocalised("watch"), "ic_watch")
            )
        }
    }

    // App Tracking
    val appTracking: Dispatch<Pair<Permit, Boolean>>? by lazy {
        // Null on non-iOS devices and below 14.5, which turns every appTracking assignment in
        // checkTracking into a no-op.
        if (Device.available("14.5", OsType.iOS).not()) {
            null
        } else Dispatch<Pair<Permit, Boolean>>()
    }

    // Logo Res
    val logoRes: String
        get() = userData.logoRes

    // Upgrade
    val upgrade: Dispatch<Upgrade?>
        get() = obtain("upgrade") {
            // The Dispatch gets its value only when checkUpgrade calls back; with no repository it
            // is never set.
            configRepository?.checkUpgrade(App.News) { upgrade ->
                value = upgrade
            }
        }

    // ----- State -----

    init {
        AppProxy.shared.addObserver(this)
    }

    override fun onRelease() {
        super.onRelease()
        // Pairs with the addObserver call in init; without it the shared AppProxy keeps sending
        // status updates to a released wrapper.
        AppProxy.shared.removeObserver(this)
    }

    // ----- Actions -----

    fun initialise(): Dispatch<Boolean> {
        // Set to true only after loadConfig returns inside the background job, so callers can wait
        // on it for config to be ready.
        val busy = Dispatch<Boolean>()
        // Install referrers
        if (userData.isNewUser) {
            referrer?.trackInstall { success ->
                userData.setBool(success, "install_referrer_status")
            }
        }
        // Whether this key exists decides the path: the else branch writes it in the push
        // callback, so every later launch takes this branch.
        if (userData.exists("key_push_permission")) {
            // Register remote notifications
            cloudMessages?.register {
                // Do nothing
            }
            // Tracking permission
            checkTracking()
            // Reset alerts and newsletter timestamps
            userData.setLong(0, "key_alerts_timestamp")
            userData.setLong(0, "key_newsletter_timestamp")
        } else {
            // Register remote notifications
            cloudMessages?.register { token ->
                if (token.isNullOrEmpty()) {
                    // An empty or missing token leaves alerts on their defaults.
                    alertsRepository?.setDefault()
                }
                // Store token result as push permission
                userData.setBool(token.isNullOrEmpty(), "key_push_permission")
                // Always reset alerts and newsletter timestamps
                userData.setLong(0, "key_alerts_timestamp")
                userData.setLong(0, "key_newsletter_timestamp")
                // Tracking permission
                scheduler?.enqueue(500, true) {
                    // Here tracking is checked only after the token callback, queued on the
                    // scheduler rather than run inline.
                    checkTracking()
                }
            }
        }
        // Load config
        JobManager.executeBackgroundJob(JobName.LOAD_CONFIG) {
            configRepository?.loadConfig()
            busy.value = true
        }
        return busy
    }

    fun checkCampaign() {
        val cTimestamp = userData.getLong("campaign_timestamp", 0)
        // kCampaignMs is 6 hours, or 21,600,000 ms. With no stored timestamp (0), the first call
        // fires. A call 2 hours later sees 7,200,000 ms elapsed, which is below the limit, so it
        // is skipped.
        if ((currentMillis - cTimestamp) >= kCampaignMs) {
            // Update campaign timestamp
            userData.setLong(currentMillis, "campaign_timestamp")
            // Campaign
            appMessages?.trigger("News_AppMessaging")
        }
    }

    fun fetchLiveFeed(): Dispatch<VideoFeed?> {
        val busy = Dispatch<VideoFeed?>()
        JobManager.executeBackgroundJob(JobName.FETCH_LIVE_FEEDS) {
            // Yields the first live feed, or null when there is no repository, no feeds, or no
            // feed that is live.
            busy.value = videosRepository?.fetchLiveFeeds()?.firstOrNull {
                it.isLive()
            }
        }
        return busy
    }

    fun getTitle(pos: Int) = Dispatch<Pair<String, Boolean>>().also { busy ->
        val model = tabs.value.orEmpty()[pos]
        // The Boolean is true only when the tab changes. From Home, getTitle(2) gives Watch's
        // title and true; calling getTitle(2) again gives false. A pos outside 0..2 throws.
        busy.value = model.title to (current != model.component)
        current = model.component
    }

    /**
     * Returns null unless the tab last selected through getTitle is Home.
     */
    fun getHomeLogo() = Dispatch<String?>().also { busy ->
        busy.value = userData.takeIf { current == Component.Home }?.logoRes
    }

    /**
     * Returns -1 when the component is not in the tab list.
     */
    fun getTabIndex(component: Component) = Dispatch<Int>().also { busy ->
        busy.value = tabs.value.orEmpty().indexOfFirst { it.component == component }
    }

    private fun checkTracking() {
        if (userData.exists("key_tracking_permission").not()) {
            // The key is written before querying, so the check runs at most once per install, even
            // on devices where the query below is skipped.
            userData.setBool(true, "key_tracking_permission")
            if (Device.available("14.5", OsType.iOS)) {
                OsSettings.queryPermission(Permission.AppTracking, false) {
                    // Only an Initial permit leads to a second query with the flag set to true;
                    // the Boolean in appTracking records whether the result came from that second
                    // query.
                    if (it == Permit.Initial) {
                        OsSettings.queryPermission(Permission.AppTracking, true) {
                            appTracking?.value = it to true
                        }
                    } else {
                        appTracking?.value = it to false
                    }
                }
            }
        }
    }

    // ----- Observer -----

    override fun onStatusUpdate(status: AppProxy.Status) {
        super.onStatusUpdate(status)
        when (status) {
            AppProxy.Status.Foreground -> {
                // On each foreground event the ads info is read in the background, and a target is
                // requested with its id only when allowTracking is true.
                JobManager.executeBackgroundJob(JobName.GET_DEVICE_ADS_INFO) {
                    // Fetch target dimensions
                    Device.getAdsInfo().takeIf {
                        it.allowTracking
                    }?.run {
                        configRepository?.getTarget(false, id)
                    }
                }
            }

            else -> {
                // Do nothing
            }
        }
    }

    // ---- Constants ----

    // JobName
    private object JobName {
        /**
         * Each background job runs under its own fixed name.
         */
        const val LOAD_CONFIG = "MainWrapper_LoadConfig"
        const val FETCH_LIVE_FEEDS = "MainWrapper_FetchLiveFeeds"
        const val GET_DEVICE_ADS_INFO = "MainWrapper_GetDeviceAdsInfo"
    }

    // Campaign
    private val kCampaignMs by lazy { TimeUnit.HOURS.toMillis(6) }
}
