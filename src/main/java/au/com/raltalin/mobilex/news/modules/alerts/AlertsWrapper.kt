/*
 * Keeps the app's alert subscriptions in step with the OS notification permission and the alerts
 * repository, and publishes the current alert groups through the alertGroups Dispatch.
 * syncPermission stores the permission in permit; while it is still Initial, it registers for
 * cloud messages, queries again and then calls onRegisterComplete. syncAlertGroups loads groups on
 * a background job and sets each alert's status from the repository. subscribe toggles one tag and
 * may also update the legacy updates tag. The with helper changes the alertGroups value in place.
 */
package au.com.raltalin.mobilex.news.modules.alerts

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.news.extension.alpha
import au.com.raltalin.mobilex.news.modules.alerts.helpers.LegacyAlertV1
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel
import au.com.raltalin.mobilex.repo.model.alert.Alert
import au.com.raltalin.mobilex.repo.model.alert.AlertGroup
import au.com.raltalin.mobilex.repo.repository.alerts.AlertsRepository
import au.com.raltalin.mobilex.repo.repository.config.App
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.settings.OsSettings
import au.com.raltalin.mobilex.settings.Permission
import au.com.raltalin.mobilex.settings.Permit
import au.com.raltalin.mobilex.userdata.UserData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AlertsWrapper : Wrapper(), KoinComponent {

    private companion object Constants {
        @Deprecated("Legacy constant")
        const val TOPICS_ALERT_GROUP_TITLE = "Topics"

        @Deprecated("Legacy constant")
        const val RECOMMENDED_ALERT_TAG = "news-recommended"
    }

    private val cloudMessages: CloudMessages? by inject<CloudMessages>()
    private val repository: AlertsRepository? by inject<AlertsRepository>()
    private val userData by lazy { UserData.shared }

    /**
     * Each assignment writes "key_alerts_status" as true only for Allowed. Assigning Denied
     * unsubscribes from every alert, even when permit was already Denied.
     */
    private var permit: Permit = Permit.Initial
        set(value) {
            field = value
            userData.setBool(value == Permit.Allowed, "key_alerts_status")
            if (value == Permit.Denied) {
                unsubscribeFromAllAlerts()
            }
        }

    val alertGroups = Dispatch<List<AlertGroup>?>()

    /**
     * Merges all groups into a map keyed by tag, in group order. When two alerts share a tag, the
     * later one replaces the earlier one. The map is empty when no groups are loaded.
     */
    private fun getAllAlerts(): Map<String, Alert> {
        val allAlerts = mutableListOf<Alert>()
        alertGroups.value?.forEach { group ->
            allAlerts.addAll(group.alerts)
        }

        val result = LinkedHashMap<String, Alert>()
        allAlerts.forEach { alert ->
            result[alert.tag] = alert
        }

        return result
    }

    internal fun syncPermission() {
        OsSettings.queryPermission(Permission.Notification) { permit ->
            this.permit = permit
            // Only the Initial state goes on to registration. An Allowed or Denied result stops
            // here after being stored.
            if (permit != Permit.Initial) {
                return@queryPermission
            }

            cloudMessages?.register {
                OsSettings.queryPermission(Permission.Notification) {
                    this.permit = it
                    onRegisterComplete(it)
                }
            }
        }
    }

    internal fun onRegisterComplete(permit: Permit) {
        if (permit == Permit.Allowed) {
            repository?.setDefault { syncAlertGroups() }

            // Marks default alerts as opted in on the current objects and assigns the same list
            // back, so observers see the change before setDefault's callback reloads the groups.
            alertGroups.value = alertGroups.value?.with { alert ->
                if (alert.default) alert.status = Alert.Status.OptIn
            }
        }

        // The push permission counts as known for any result other than Initial. Both timestamps
        // are reset to zero in every case.
        userData.setBool(permit != Permit.Initial, "key_push_permission")
        userData.setLong(0, "key_alerts_timestamp")
        userData.setLong(0, "key_newsletter_timestamp")
    }

    internal fun syncAlertGroups() {
        JobManager.executeBackgroundJob(JobName.GET_ALERTS) {
            @Suppress("NAME_SHADOWING")
            val alertGroups = mutableListOf<AlertGroup>()

            repository?.getAlerts()?.let {
                alertGroups.addAll(it)
            }

            // With alpha set, the groups are published only inside the debug callback, so the
            // debug group is included. Otherwise they are published at once. A null repository
            // makes each status OptOut.
            if (userData.alpha) {
                repository?.getDebugAlerts(App.News) { alerts ->
                    alerts?.let {
                        alertGroups.add(it)
                    }

                    this@AlertsWrapper.alertGroups.value = alertGroups.with { alert ->
                        alert.status = repository?.getStatus(alert) ?: Alert.Status.OptOut
                    }
                }
            } else {
                this@AlertsWrapper.alertGroups.value = alertGroups.with { alert ->
                    alert.status = repository?.getStatus(alert) ?: Alert.Status.OptOut
                }
            }
        }
    }

    internal fun subscribe(uiModel: ToggleUiModel, optIn: Boolean): Dispatch<Pair<ToggleUiModel, String?>?> {
        val tag = uiModel.key
        val dispatch = Dispatch<Pair<ToggleUiModel, String?>?>()

        // Opting in without Allowed publishes null and makes no repository call. Opting out is
        // always attempted.
        if (optIn && permit != Permit.Allowed) {
            dispatch.value = null
            return dispatch
        }

        subscribe(tag, optIn) { error ->
            val status = if (error.isNullOrBlank()) optIn else !optIn
            uiModel._status = status
            dispatch.value = Pair(uiModel, error)
        }

        userData.setLong(0, "key_alerts_timestamp")
        return dispatch
    }

    private fun subscribe(tag: String, isOptIn: Boolean, function: (String?) -> Unit) {
        repository?.subscribe(tag, isOptIn) { error ->
            if (error.isNullOrBlank()) {
                val allAlerts = alertGroups.value?.find { it.title  == TOPICS_ALERT_GROUP_TITLE }?.alerts ?: listOf()

                // The legacy updates tag is set again when the tag is in the Topics group or is
                // the recommended tag. It is opted in if any topic or the recommended tag is
                // OptIn.
                val isLastTopicToAlter = allAlerts.any { it.tag == tag }
                if (isLastTopicToAlter || tag == RECOMMENDED_ALERT_TAG) {
                    repository?.apply {
                        val updatesV1Tag = LegacyAlertV1.UPDATES.newTag
                        val updatesIsOptIn = allAlerts.any {
                            getStatus(it) == Alert.Status.OptIn
                        } || getStatus(RECOMMENDED_ALERT_TAG) == Alert.Status.OptIn

                        subscribe(updatesV1Tag, updatesIsOptIn)
                    }
                }
            }

            // The caller's callback runs whether or not there was an error.
            function(error)
        }
    }

    private fun unsubscribeFromAllAlerts() {
        repository?.subscribe(getAllAlerts().values.toList(), false) {
            syncAlertGroups()
        }

        // Local statuses become OptOut at once; the repository callback later reloads the groups.
        alertGroups.value = alertGroups.value?.with { it.status = Alert.Status.OptOut }
    }

    /**
     * Runs block on every alert across all groups and returns the same list, so changes happen in
     * place rather than on a copy.
     */
    private fun List<AlertGroup>.with(block: (Alert) -> Unit): List<AlertGroup> {
        val alerts = mutableListOf<Alert>()

        forEach {
            alerts.addAll(it.alerts)
        }

        alerts.forEach { block(it) }
        return this
    }

    private object JobName {
        const val GET_ALERTS = "AlertsWrapper_GetAlerts"
    }
}
