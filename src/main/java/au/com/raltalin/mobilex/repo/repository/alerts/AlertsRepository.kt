/*
 * Caches alert groups fetched through AlertsApi as JSON in user data, and sync turns that JSON
 * into an in-memory map keyed by tag. Each tag's opt-in choice is a flag stored under a
 * bundle-prefixed key: true, false, or absent when no choice has been made. Subscribing through
 * cloud messages updates that flag. Batch subscription handles alerts in sequence through
 * callbacks.
 */
package au.com.raltalin.mobilex.repo.repository.alerts

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.repo.model.alert.Alert
import au.com.raltalin.mobilex.repo.model.alert.AlertGroup
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.Repository
import au.com.raltalin.mobilex.repo.repository.config.App
import au.com.raltalin.mobilex.storage.AsyncStorage
import au.com.raltalin.mobilex.userdata.UserData

class AlertsRepository(
    private val alertsApi: AlertsApi,
    private val cloudMessages: CloudMessages? = null,
    private val storage: AsyncStorage? = null,
) : Repository() {

    private val userData by lazy {
        UserData.shared
    }

    private val kAlertGroupsKey by lazy {
        "${Manifest.bundleId}.alerts.group"
    }

    private val kAlertKeyPrefix by lazy {
        "${Manifest.bundleId}.alerts."
    }

    /**
     * Tag-to-alert map built by sync. If two groups share a tag, the last alert wins.
     */
    private var alerts: Map<String, Alert>? = null

    suspend fun getAlerts(reload: Boolean = false, version: MolApi.Version? = null): List<AlertGroup>? {
        // Without reload, the stored JSON is returned and the map is left untouched. An empty list
        // comes back as null.
        if (!reload)
            return userData.getString(kAlertGroupsKey).deserialize(AlertGroup.serializer().list)?.takeIf { it.isNotEmpty() }

        // The version is passed on as given, so the default null here is sent instead of the
        // interface's V3 default.
        return alertsApi.getAlerts(version)?.also {
            userData.setString(it.serialize(AlertGroup.serializer().list), kAlertGroupsKey)
            // The map must be cleared first, because sync returns early while it is non-empty and
            // would keep stale tags.
            alerts = null
            sync()
        }
    }

    fun getDebugAlerts(app: App, completion: (AlertGroup?) -> Unit) {
        storage?.getString(
            path = "${app.bucket}/debug/alerts.json",
        ) {
            // A blank or missing file gives null, as does having no storage.
            completion(if (it.isNullOrBlank()) null else it.deserialize())
        }
            ?: completion(null)
    }

    fun ensureUnsubscribeDebugAlerts(app: App) {
        // Only debug alerts that already have a stored choice are unsubscribed. Every key in that
        // list is then deleted, whatever each result was.
        getDebugAlerts(app) { alerts ->
            alerts?.alerts
                ?.filter { alert ->
                    userData.exists(buildUserKey(alert.tag))
                }?.also { list ->
                    subscribe(alerts = list, isOptIn = false) {
                        list.forEach {
                            delete(it.tag)
                        }
                    }
                }
        }
    }

    fun subscribe(tag: String?, isOptIn: Boolean, function: ((String?) -> Unit)? = null) {
        // A null or blank tag does nothing and never calls the callback.
        if (tag.isNullOrBlank()) return

        // With no cloudMessages, neither branch runs and the callback is never invoked.
        with(cloudMessages) {
            if (isOptIn)
                this?.subscribe(tag) {
                    // The flag is stored only when the callback value is null or blank. The
                    // callback runs either way.
                    if (it.isNullOrBlank()) {
                        userData.setBool(isOptIn, buildUserKey(tag))
                    }
                    function?.invoke(it)
                } else
                this?.unsubscribe(tag) {
                    if (it.isNullOrBlank()) {
                        userData.setBool(isOptIn, buildUserKey(tag))
                    }
                    function?.invoke(it)
                }
        }
    }

    fun subscribe(alert: Alert?, isOptIn: Boolean, completion: ((String?) -> Unit)? = null) =
        subscribe(alert?.tag, isOptIn, completion)

    fun subscribe(alerts: List<Alert>, isOptIn: Boolean, completion: (Boolean) -> Unit = {}) {
        var anySaved = false

        // Alerts are handled one after another, each in the previous one's callback.
        fun subscribeNext(i: Int) {
            // An empty list completes at once with false. If any callback never arrives,
            // completion is never called.
            if (i >= alerts.size) return completion(anySaved)
            subscribe(
                alerts[i], isOptIn = isOptIn
            ) { error ->
                if (!anySaved) {
                    // Becomes true at the first non-blank callback value and then stays true. For
                    // example, null, "x", null gives true.
                    anySaved = error.isNullOrBlank() == false
                }
                subscribeNext(i + 1)
            }
        }

        subscribeNext(0)
    }

    fun handleToken(token: String? = null) {
        // Re-subscribes each alert whose stored flag is true, with search refilling the map first.
        search { isOptIn(it.tag) == true }?.takeIf { it.isNotEmpty() }?.forEach {
            subscribe(it, true)
        }
    }

    fun setDefault(completion: (Boolean) -> Unit = {}) {
        // Acts only while no alert in the map has a stored choice. It then opts in to the alerts
        // marked default. It does not call sync, so with no map, completion never runs.
        alerts?.values?.takeIf { alerts -> alerts.none { userData.exists(buildUserKey(it.tag)) } }
            ?.filter { it.default }?.also { alerts ->
            subscribe(alerts, true, completion)
        }
    }

    fun search(predicate: (Alert) -> Boolean): List<Alert>? {
        sync()
        return alerts?.values?.filter { predicate(it) }
    }

    fun getStatus(alert: Alert) = getStatus(alert.tag)

    fun getStatus(tag: String) =
        isOptIn(tag)?.let { if (it) Alert.Status.OptIn else Alert.Status.OptOut }

    fun delete(tag: String) {
        userData.delete(buildUserKey(tag))
    }

    suspend fun publishAlert(data: Map<String, String>) {
        alertsApi.publishAlert(data)
    }

    private fun sync() {
        // Also leaves the map unchanged when the JSON is missing, blank or deserializes to an
        // empty list.
        if (!alerts.isNullOrEmpty()) return
        val json = userData.getString(kAlertGroupsKey)
        if (json.isNullOrBlank()) return
        json.deserialize(AlertGroup.serializer().list)?.takeIf { it.isNotEmpty() }?.also {
            sync(it)
        }
    }

    private fun sync(groups: List<AlertGroup>?) {
        alerts = groups?.flatMap { it.alerts }?.associateBy { it.tag }
    }

    private fun buildUserKey(tag: String) = "$kAlertKeyPrefix$tag"

    /**
     * Returns null when no choice is stored, so getStatus also gives null for unset tags.
     */
    private fun isOptIn(tag: String) =
        buildUserKey(tag).let { key -> if (userData.exists(key)) userData.getBool(key, false) else null }

}
