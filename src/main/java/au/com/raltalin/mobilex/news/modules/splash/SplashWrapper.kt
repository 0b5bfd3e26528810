/*
 * Sets up the splash screen's displayed state and runs app startup housekeeping as soon as it is
 * constructed. The init block refreshes alerts, migrates alerts and tutorial keys after an app
 * update, and re-checks notification permission for returning users. It also starts a background
 * refresh of the ad target, applies the stored theme, syncs remote data, caches the Adobe ECID,
 * records the app version and unsubscribes live blogs. The UI reads app tracking status, the
 * tutorial flag and the logo through Dispatch values. Every injected dependency is nullable, and
 * the step that needs it is skipped when it is null.
 */
package au.com.raltalin.mobilex.news.modules.splash

import au.com.raltalin.mobilex.analytics.AdobeEcidProvider
import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.data.Release
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.news.analytics.model.AppTrackingStatus
import au.com.raltalin.mobilex.news.domain.repositories.ConfigRepository
import au.com.raltalin.mobilex.news.domain.repositories.TutorialRepository
import au.com.raltalin.mobilex.news.extension.isNewUpdate
import au.com.raltalin.mobilex.news.extension.isNewUser
import au.com.raltalin.mobilex.news.extension.logoRes
import au.com.raltalin.mobilex.news.extension.sync
import au.com.raltalin.mobilex.news.extension.theme
import au.com.raltalin.mobilex.news.modules.alerts.helpers.AlertsHelper
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.services.LiveBlogCloudService
import au.com.raltalin.mobilex.repo.repository.alerts.AlertsRepository
import au.com.raltalin.mobilex.repo.repository.config.App
import au.com.raltalin.mobilex.repo.repository.config.target
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.settings.OsSettings
import au.com.raltalin.mobilex.settings.Permission
import au.com.raltalin.mobilex.settings.Permit
import au.com.raltalin.mobilex.userdata.RemoteData
import au.com.raltalin.mobilex.userdata.UserData
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class SplashWrapper : Wrapper() {

    private companion object Constants {
        /**
         * Marker for "no timestamp stored yet". setAlertsTimestamp passes it as the default read
         * and compares against it.
         */
        const val ALERTS_DEFAULT_TIMESTAMP = -1L

        const val NOT_DETERMINED = "notdetermined"
    }

    private object JobName {
        const val UPDATE_TARGET = "SplashWrapper_UpdateTarget"
        const val GET_DEVICE_ADS_INFO = "SplashWrapper_GetDeviceAdsInfo"
    }

    private val repository: ConfigRepository? by inject()
    private val alertsRepository: AlertsRepository? by inject()
    private val tutorialRepository: TutorialRepository? by inject()
    private val remoteData: RemoteData? by inject()
    private val ecidProvider: AdobeEcidProvider? by inject()
    private val liveBlogCloudService: LiveBlogCloudService? by inject()

    private val userData: UserData by lazy { UserData.shared }

    private val alertsHelper: AlertsHelper? by lazy { alertsRepository?.let { AlertsHelper(it, userData) } }

    /**
     * Every read builds a new Dispatch, and the value is set later by a callback or background
     * job. It is null on any OS other than iOS. On iOS 14.5 and later, the first element is false
     * only for Permit.Initial and true for Allowed or Denied. On older iOS it is always false,
     * with the status taken from the ads tracking flag.
     */
    val appTracking: Dispatch<Pair<Boolean, AppTrackingStatus>>?
        get() = when (Device.osType) {
            OsType.iOS -> Dispatch<Pair<Boolean, AppTrackingStatus>>().also {
                if (Device.available("14.5", OsType.iOS)) {
                    OsSettings.queryPermission(Permission.AppTracking) { permit ->
                        it.value = when (permit) {
                            Permit.Initial -> false to AppTrackingStatus.NotDetermined
                            Permit.Allowed -> true to AppTrackingStatus.OptIn
                            Permit.Denied -> true to AppTrackingStatus.OptOut
                        }
                    }
                } else {
                    JobManager.executeBackgroundJob(JobName.GET_DEVICE_ADS_INFO) {
                        val status = when (Device.getAdsInfo().allowTracking) {
                            true -> AppTrackingStatus.OptIn
                            else -> AppTrackingStatus.OptOut
                        }
                        it.value = false to status
                    }
                }
            }

            else -> null
        }

    /**
     * Every read builds a new Dispatch that already holds its value. The value falls back to false
     * when no tutorial repository is injected.
     */
    val shouldShowTutorial: Dispatch<Boolean>
        get() = Dispatch<Boolean>().also {
            it.value = tutorialRepository?.shouldShowTutorials() ?: false
        }

    /**
     * Lazy, so the logo is read from user data once and kept for this wrapper's lifetime.
     */
    val logo: Dispatch<String> by lazy { Dispatch<String>().also { it.value = userData.logoRes } }

    init {

        // Captured before the coroutine starts, so the update check reflects the state at
        // construction time.
        val isNewUpdate = userData.isNewUpdate
        MainScope().launch {
            // Runs first in the coroutine, ahead of the migration and resubscription below.
            alertsRepository?.getAlerts(true)
            if (isNewUpdate) {
                alertsHelper?.performAlertsMigration()
                tutorialRepository?.syncTutorialKeys()
            }
            if (!userData.isNewUser) {
                OsSettings.queryPermission(Permission.Notification) {
                    // Stores true only when notification permission is Allowed.
                    userData.setBool(it == Permit.Allowed, "key_alerts_status")
                }
                alertsHelper?.resubscribeToAlerts()
            }
        }

        // Sets a default timestamp to 'newTopics' for alerts updates.
        setAlertsTimestamp()

        // Runs off the main thread because updateTarget suspends on the ads info and config
        // lookups.
        JobManager.executeBackgroundJob(JobName.UPDATE_TARGET) { updateTarget() }

        OsSettings.uiTheme = userData.theme

        remoteData?.sync()
        loadAdobeEcid()
        userData.setString(Manifest.version, "key_app_version")
        liveBlogCloudService?.unsubscribeAll()
    }

    private fun setAlertsTimestamp() {
        // Writes only when nothing is stored. The first launch saves the current time, and later
        // launches keep that value.
        if (userData.getLong("key_alerts_topics_new_timestamp", ALERTS_DEFAULT_TIMESTAMP) == ALERTS_DEFAULT_TIMESTAMP) {
            userData.setLong(currentMillis, "key_alerts_topics_new_timestamp")
        }
    }

    private suspend fun updateTarget() {
        val id = Device.getAdsInfo().id
        val currentTarget = userData.target
        val target = repository?.getTarget(true, id)
        // A null target, from a missing repository or a null result, leaves stored state
        // untouched.
        if (target == null) return
        // For example, if the stored target is Alpha and a different target comes back, the
        // schedule timestamp is deleted and the debug News alerts are unsubscribed. If the targets
        // match, nothing changes.
        if (target != currentTarget) {
            userData.delete("schedule_timestamp")
            if (currentTarget == Release.Alpha) alertsRepository?.ensureUnsubscribeDebugAlerts(App.News)
        }
    }

    private fun loadAdobeEcid() {
        // The callback stores only a non-null ECID and returns the value it received.
        ecidProvider?.getEcid {
            if (it != null) userData.setString(it, "adobe_ecid")
            it
        }
    }
}
