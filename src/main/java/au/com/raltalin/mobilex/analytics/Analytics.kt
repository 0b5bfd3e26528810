/*
 * Sends app analytics events to a list of trackers and stores the device, vendor and custom
 * identifiers those trackers report. Each tracking call first fills the event's shared environment
 * and user fields from device state and UserData, then converts the event for each tracker by
 * type, skipping trackers whose conversion gives null. setIdentifier resets the stored ids when
 * the identifier chain changes and then resolves the ids concurrently. Both setIdentifier and any
 * real change of authStatus end in syncStatus, which sends the auth state to every tracker.
 */
package au.com.raltalin.mobilex.analytics

import au.com.raltalin.mobilex.analytics.model.AdobeTrackerData
import au.com.raltalin.mobilex.analytics.model.AnalyticsData
import au.com.raltalin.mobilex.analytics.model.EmptyTrackerData
import au.com.raltalin.mobilex.analytics.model.FirebaseTrackerData
import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.osType
import au.com.raltalin.mobilex.foundation.utils.simpleName
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.userdata.UserData
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Public API for triggering analytics events and managing trackers.
 *
 * Concrete app-level subclasses may override [populateAppData] and [toAppTrackerData]
 * to add brand- or app-specific data to events.
 */
open class Analytics constructor(vararg trackers: Tracker?) {

    /**
     * Null trackers are dropped here and argument order is kept, so other methods iterate without
     * null checks.
     */
    private val allTrackers = trackers.filterNotNull()

    var authStatus: Tracker.Status = Tracker.Status.Unknown
        set(value) {
            // Assigning the current status again returns early, so trackers are notified only of
            // real changes.
            if (value == field) {
                return
            }
            field = value
            syncStatus()
        }

    /**
     * Read on first use and cached for the life of this instance.
     */
    private val appName: String by lazy {
        AppProxy.shared.context
    }

    private val userData get() = UserData.shared

    /**
     * Opaque value held only for getAssociated and setAssociated; nothing else here reads it.
     */
    private var associated: Any? = null

    /**
     * Holds the comma-joined ordinals of the last chain given to setIdentifier, so a changed chain
     * can be detected.
     */
    private var settings: String
        get() = userData.getString(USER_IDS, "")
        set(value) = userData.setString(value, USER_IDS)

    private val formattedDeviceId: String
        get() {
            val existing = persist.orEmpty()
            // The current OS name in the template becomes the stored device id, the first other
            // OsType name is removed, and the result is lowercased, id included; for example on
            // Android with id "ABC" and "iOS" as the other entry, the result is "idfa||aaid|abc".
            return "idfa|iOS|aaid|Android"
                .replace(oldValue = Device.osType.name, newValue = existing)
                .replace(oldValue = OsType.entries.filter { it != Device.osType }.first().name,  newValue = "")
                .lowercase(Locale.ROOT)
        }

    fun setup(endpoint: Endpoint) {
        // Each tracker is prepared with the endpoint's label as its environment.
        allTrackers.forEach { it.prepare(endpoint.getEnvironment()) }
    }

    // Track page views
    open fun trackPage(data: AnalyticsData, source: Tracker.Type? = null) {
        val filled = populateData(data)
        val adapters = getTrackers(source)
        // With a source, only trackers of that type are used; a tracker whose converted data is
        // null is skipped.
        adapters.forEach { tracker ->
            filled.toTrackerData(tracker)?.run {
                tracker.trackPage(screenName, toMap())
                debugLog("trackPage", screenName, toMap(), source)
            }
        }
    }

    // Track actions
    open fun trackAction(name: String, data: AnalyticsData, source: Tracker.Type? = null) {
        val filled = populateData(data)
        val adapters = getTrackers(source)
        adapters.forEach { tracker ->
            filled.toTrackerData(tracker)?.run {
                // Only action names are sanitised; page names and deeplink URLs are sent
                // unchanged.
                tracker.trackAction(name.sanitised, toMap())
                debugLog("trackAction", name.sanitised, toMap(), source)
            }
        }
    }

    open fun trackDeeplink(url: String, data: AnalyticsData, source: Tracker.Type? = null) {
        val filled = populateData(data)
        val adapters = getTrackers(source)
        adapters.forEach { tracker ->
            filled.toTrackerData(tracker)?.run {
                tracker.trackDeeplink(url, toMap())
                debugLog("trackDeeplink", url, toMap(), source)
            }
        }
    }

    // Track errors and log them
    open fun trackError(
        data: AnalyticsData,
        source: Tracker.Type? = null
    ) {
        val filled = populateData(data)
        val adapters = getTrackers(source)
        adapters.forEach { tracker ->
            filled.toTrackerData(tracker)?.run {
                // Errors go through the trackers' action call, named by the data's screen name.
                tracker.trackAction(screenName, toMap())
                debugLog("trackError", screenName, toMap(), source)
            }
        }
    }

    open fun getTrackerData(data: AnalyticsData, source: Tracker.Type): TrackerData {
        val filled = populateData(data)
        val tracker = allTrackers.firstOrNull { it.type == source }
        // Falls back to EmptyTrackerData when no tracker has the type or its conversion returns
        // null.
        return tracker?.let { filled.toTrackerData(it) } ?: EmptyTrackerData()
    }

    // Track session
    open fun startSession(data: AnalyticsData) {
        val filled = populateData(data)
        // There is no source filter here, so every tracker whose data converts gets the session
        // map.
        allTrackers.forEach { filled.toTrackerData(it)?.toMap()?.run { it.startSession(this) } }
    }

    open fun pauseSession() {
        allTrackers.forEach { it.pauseSession() }
    }

    /**
     * Resets the stored identifiers when the chain changes, then resolves and persists
     * each identifier of the chain and syncs the auth status with the trackers.
     * @param chain - The identifiers to resolve
     * @param vendor - Any specific custom string
     */
    suspend fun setIdentifier(vendor: String? = null, vararg chain: Identifier) {
        val list = chain.toList()
        // The ordinal strings are compared case-insensitively; an empty stored value also forces a
        // reset, so an empty chain resets on every call.
        if (settings.isEmpty() || !settings.equals(getOrdinals(list), true)) {
            setPersist(PERSIST_DEVICE_ID, null)
            setPersist(PERSIST_VENDOR_ID, null)
            // A null vendor deletes the stored custom id.
            setPersist(PERSIST_CUSTOM_ID, vendor)
            settings = getOrdinals(list)
        }
        if (list.isNotEmpty()) {
            // Identifiers resolve concurrently, and coroutineScope waits for all of them before
            // the status sync below.
            coroutineScope {
                list
                    .map { identifier ->
                        async { resolveAndPersistIdentifier(identifier) }
                    }
                    .awaitAll()
            }
        }
        // Runs even when nothing changed, so trackers always get the current identifiers after
        // this call.
        syncStatus()
    }

    private suspend fun resolveAndPersistIdentifier(identifier: Identifier) {
        when (identifier) {
            Identifier.Advert -> {
                // Ads info is fetched on the IO dispatcher so the caller's thread is not blocked.
                val adsResult = withContext(Dispatchers.IO) {
                    Device.getAdsInfo()
                }

                // When tracking is not allowed, the stored device id is deleted instead of being
                // kept.
                if (adsResult.allowTracking) {
                    setPersist(PERSIST_DEVICE_ID, adsResult.id)
                } else {
                    setPersist(PERSIST_DEVICE_ID, null)
                }
            }

            Identifier.Stable -> {
                setPersist(PERSIST_VENDOR_ID, Device.uuid)
            }

            else -> {
                // Other identifier kinds are only logged and nothing is stored for them.
                Logger.w("Identifier '${identifier.name}' is not configured for persistence.")
            }
        }
    }

    private fun syncStatus() {
        val user = persist.orEmpty()
        val params = mapOf(KEY_DEVICE_ID to formattedDeviceId)
        // Trackers receive the status as its ordinal, the raw device id, or "" when none is
        // stored, and the formatted id under the device-id key.
        allTrackers.forEach { it.trackAuth(authStatus.ordinal, user, params) }
        debugLog("trackAuth", "status: $authStatus, token: $user", params)
    }

    // Format ActionTag
    fun format(tag: String): String {
        return tag.sanitised
    }

    private fun debugLog(tag: String, name: String, params: Map<String, Any?>?, source: Tracker.Type? = null) {
        // Only trackers reporting isDebug log, each one under its own simple name.
        val trackerNames = getTrackers(source).filter { it.isDebug() }.map { it.simpleName }
        trackerNames.forEach {
            Logger.d("$it: >>>>>>  $tag  <<<<<<<<<")
            Logger.d("$it: name -> $name")
            params?.forEach { (key, value) ->
                Logger.d("$it: $key -> $value")
            }
            Logger.d("$it: \n\n\n")
        }
    }

    private fun getTrackers(type: Tracker.Type?): List<Tracker> {
        return if (type != null) {
            allTrackers.filter { it.type == type }
        } else {
            allTrackers
        }
    }

    // Convert to tracker data
    private fun AnalyticsData.toTrackerData(tracker: Tracker): TrackerData? = when (tracker.type) {
        // Adobe and Firebase have fixed converters; all other types use the subclass hook, which
        // returns null by default.
        Tracker.Type.Adobe -> AdobeTrackerData(this)
        Tracker.Type.Firebase -> FirebaseTrackerData(this)
        else -> toAppTrackerData(tracker)
    }

    private fun populateData(data: AnalyticsData): AnalyticsData {
        // The passed object is changed in place before the subclass hook runs, so callers see the
        // filled fields too.
        data.common.environment.appName = appName
        // valueOf throws if osType is not exactly an OsType entry name.
        data.common.environment.osType = OsType.valueOf(osType)
        data.common.environment.uiMode = Device.uiMode
        // A null or blank device language falls back to DEFAULT_LANGUAGE.
        data.common.environment.language = Device.language?.run { if (isBlank()) null else this } ?: DEFAULT_LANGUAGE
        data.common.user.deviceId = persist
        data.common.user.vendorId = getPersist(PERSIST_VENDOR_ID)
        // This key has the same value as PERSIST_TOKEN_ID, so both read the same stored entry.
        data.common.user.pushID = userData.getString(KEY_PUSH_TOKEN, "")
        data.common.user.loginStatus = authStatus.auth

        return data.populateAppData()
    }

    // Hook for subclasses to add app-specific data
    protected open fun AnalyticsData.populateAppData(): AnalyticsData = this

    // Hook for subclasses to convert data for other tracker types
    protected open fun AnalyticsData.toAppTrackerData(tracker: Tracker): TrackerData? = null

    private fun getOrdinals(list: List<Identifier>): String {
        // For example, ordinals 0 and 2 give "0,2", the form kept in settings.
        return list.joinToString(",") { it.ordinal.toString() }
    }

    private fun getActual(list: List<Identifier>): String? {
        // Returns the value of the first identifier that resolves to non-null, or null when none
        // does; the match is resolved a second time to get the value.
        return list.firstOrNull { getActual(it) != null }
            ?.let { getActual(it) }
    }

    private fun getActual(identifier: Identifier): String? {
        return when (identifier) {
            Identifier.Stable -> Device.uuid
            Identifier.Token -> getPersist(PERSIST_TOKEN_ID)
            Identifier.Custom -> custom
            else -> null
        }
    }

    val custom: String? get() = getPersist(PERSIST_CUSTOM_ID)

    val persist: String? get() = getPersist(PERSIST_DEVICE_ID)

    /**
     * Lowercases, removes commas, straight and curly apostrophes and double quotes, then turns
     * whitespace runs and runs of two or more hyphens into one hyphen; "Don't  Stop--Now" becomes
     * "dont-stop-now".
     */
    private val String.sanitised: String
        get() = lowercase()
            .replace(Regex("[,’'\"]"), ""         )
            .replace(Regex("(-{2,})|(\\s+)"), "-")

    private fun getPersist(key: String) =
        userData.run {
            // Returns null for a missing key, so an absent value is kept apart from a stored one.
            if (exists(key)) {
                userData.getString(key = key, default = "")
            } else {
                null
            }
        }

    private fun setPersist(key: String, value: String?) {
        // A null value deletes the key instead of storing an empty string.
        value?.run {
            userData.setString(this, key)
        } ?: userData.delete(key)
    }

    fun getAssociated(): Any? = associated

    fun setAssociated(value: Any?) {
        this.associated = value
    }

    companion object {
        private const val PERSIST_DEVICE_ID = "key_device_id"
        private const val PERSIST_VENDOR_ID = "key_vendor_id"
        private const val PERSIST_TOKEN_ID = "key_push_token"
        private const val PERSIST_CUSTOM_ID = "key_custom_id"
        private const val KEY_DEVICE_ID = "sbs_deviceid"
        private const val KEY_PUSH_TOKEN = "key_push_token"
        private const val USER_IDS = "key_Identifiers"
        const val DEFAULT_LANGUAGE = "en-AU"

        val shared: Analytics
            get() {
                // Resolved through AppProxy on every access, not cached here.
                return AppProxy.shared.analytics
            }
    }
}

/**
 * The environment trackers are prepared for: the endpoint's label.
 */
private fun Endpoint.getEnvironment(): String = label
