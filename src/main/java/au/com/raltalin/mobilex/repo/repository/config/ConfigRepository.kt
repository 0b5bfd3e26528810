/*
 * Caches remote configuration and audio catalogue data in the shared UserData store. Each cached
 * string sits under a key, with a millisecond timestamp under that key plus "_timestamp". Three
 * lookup helpers decide freshness: a synchronous one that only reads UserData, and suspend and
 * callback ones that fall back to AsyncStorage by path and write back what they read. Catalogue
 * methods (shows, channels, languages, tiles, promotions) check the synchronous cache and
 * otherwise call the injected APIs, storing the serialized response, while config, topic, upgrade
 * and targeting methods go through the path-based helpers. Most suspend methods have a deprecated
 * callback twin running the same steps, and the upgrade check reads the userData.target value that
 * getTargeted writes.
 */
package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.repo.model.audio.AppTile
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.ChannelLogo
import au.com.raltalin.mobilex.repo.model.audio.Channels
import au.com.raltalin.mobilex.repo.model.audio.Language
import au.com.raltalin.mobilex.repo.model.audio.Languages
import au.com.raltalin.mobilex.repo.model.audio.Promotion
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.audio.Shows
import au.com.raltalin.mobilex.repo.model.config.AppConfig
import au.com.raltalin.mobilex.repo.model.config.Topic
import au.com.raltalin.mobilex.repo.model.config.Upgrade
import au.com.raltalin.mobilex.repo.model.config.UpgradeStatus
import au.com.raltalin.mobilex.repo.model.user.UserGroups
import au.com.raltalin.mobilex.repo.repository.Repository
import au.com.raltalin.mobilex.storage.AsyncStorage
import au.com.raltalin.mobilex.userdata.UserData

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Storage is optional: when it is null, the path-based lookups yield null and getChannels skips
 * logo lookup. Callback variants hand a suspend block to execute from Repository and return its
 * Job.
 */
open class ConfigRepository(
    val topicsApi: TopicsApi,
    private val featuredApi: FeaturedApi,
    val configsApi: ConfigsApi,
    val storage: AsyncStorage? = null
) : Repository() {
    /**
     * Read from UserData.shared on every access, so all instances of this repository see the same
     * cached values and timestamps.
     */
    internal val userData: UserData
        get() = UserData.shared

    /**
     * Expiry windows are in milliseconds and are compared with currentMillis minus the stored
     * timestamp; one hour is 3,600,000 ms.
     */
    private val kShortExpiry: Long = TimeUnit.HOURS.toMillis(1)
    /**
     * One day, 86,400,000 ms. Used for shows, channels, languages, topics, CSS and the callback
     * form of getTargeted.
     */
    val kMediumExpiry: Long = TimeUnit.DAYS.toMillis(1)

    /**
     * Five days, 432,000,000 ms.
     */
    private val kLongExpiry: Long = TimeUnit.DAYS.toMillis(5)
    /**
     * Ten minutes, 600,000 ms, used for featured and multilingual tiles.
     */
    private val kCuratedExpiry: Long = TimeUnit.MINUTES.toMillis(10)
    /**
     * Zero. The path-based lookups skip the cache when expiry is not positive, and the synchronous
     * lookup would need a negative age, so with this value stored data is normally not served from
     * UserData.
     */
    private val kNoExpiry: Long = TimeUnit.MINUTES.toMillis(0)

    /**
     * Same ten-minute window as kCuratedExpiry.
     */
    private val kPromoExpiry: Long = kCuratedExpiry


    /**
     * Serves shows from the one-day cache unless remote is true or the cached list is null or
     * empty; in those cases configsApi is asked. A response is serialized, stored with a fresh
     * timestamp and deserialized back, so the caller gets the same form that later cache reads
     * return.
     */
    suspend fun getShows(remote: Boolean = false): List<Show>? {
        val kCacheKey = "cache_shows"
        Logger.d("Fetching shows")
        Logger.d("Is remote $remote")
        var cacheData = getStoredDataForPathAndUserKey(kCacheKey, kMediumExpiry)?.takeIf { it.isNotBlank() }
            ?.let { it.deserialize(Shows.serializer()) }
            ?.shows
        Logger.d("Does cache exist " + !cacheData.isNullOrEmpty())
        if (remote || cacheData.isNullOrEmpty()) {
            // get from network
            val localShows: Shows? = configsApi.getShows()
            val data = localShows?.let { it.serialize(Shows.serializer()) }
            data?.let {
                userData.setString(it, kCacheKey)
                userData.setLong(currentMillis, getCacheKey(kCacheKey))
            }
            // Null here means either the API returned null or the serialized string did not
            // deserialize.
            cacheData = data?.let { it.deserialize(Shows.serializer())?.shows }

            // Network failure falls back to the stored copy, whatever its age.
            if (cacheData == null) {
                Logger.d("Unable to fetch from the network, returning cache")
                // If nothing was ever stored, this is still null and the method returns null.
                cacheData = getStoredDataForPathAndUserKey(kCacheKey, Long.MAX_VALUE)?.takeIf { it.isNotBlank() }
                    ?.let { it.deserialize(Shows.serializer()) }?.shows

            }
        }
        return cacheData
    }

    /**
     * Deletes the stored strings for shows, channels and languages. Their timestamp keys remain,
     * but every lookup first requires the string key to exist, so these entries read as missing.
     * Other keys such as cache_languages_only, cache_featured and cache_app_config are left
     * untouched.
     */
    fun clearCache() {

        Logger.d("Clearing cache")

        clearDataForKeyIfRemote(true, "cache_shows")
        clearDataForKeyIfRemote(true, "cache_channels")
        clearDataForKeyIfRemote(true, "cache_languages")

        Logger.d("Done clearing cache")
    }


    /**
     * Keeps the stored strings but overwrites the three timestamps with INVALID_CACHE, so
     * freshness for these keys then depends on that value. The Long.MAX_VALUE fallbacks in
     * getShows, getChannels and getLanguages still return the kept strings.
     */
    fun invalidateCache() {

        Logger.d("Invalidating cache")

        userData.setLong(INVALID_CACHE, getCacheKey("cache_shows"))
        userData.setLong(INVALID_CACHE, getCacheKey("cache_channels"))
        userData.setLong(INVALID_CACHE, getCacheKey("cache_languages"))

        Logger.d("Done invalidating cache")
    }

    /**
     * Deletes only when remote is true; every call in this class passes true.
     */
    private fun clearDataForKeyIfRemote(remote: Boolean, key: String) {
        if (remote) {
            Logger.d("Remote Deleting $key")
            userData.delete(key)
            // Logs true when the delete took effect.
            Logger.d("Deleted ${!userData.exists(key)}")
        }
    }

    /**
     * Builds the storage path from the app bucket and an optional endpoint suffix. An endpoint
     * named DEV gives app_config_dev.json, and a null endpoint gives app_config.json. Every
     * endpoint and app shares the cache key cache_app_config, so within the one-hour window
     * whichever config was stored last is returned.
     */
    suspend fun getAppConfig(endpoint: Endpoint? = null, forApp: App? = App.News): AppConfig? {
        val endpointSuffix = endpoint?.name?.lowercase()?.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""
        val path = "${forApp?.bucket}/config/app_config$endpointSuffix.json"

        // Using the suspendCoroutine version of getStoredDataForPathAndUserKey
        val configData = getStoredDataForPathAndUserKey(path, "cache_app_config", kShortExpiry)
        // Null when storage has no data or the JSON does not deserialize.
        return configData?.let { it.deserialize(AppConfig.serializer()) }
    }

    @Deprecated(
        message = "Use the suspend function 'suspend fun getConfig(endpoint: Endpoint? = null, forApp: App? = App.News): AppConfig?' instead.",
        replaceWith = ReplaceWith("suspend fun getAppConfig(endpoint: Endpoint? = null, forApp: App? = App.News): AppConfig?"),
        level = DeprecationLevel.WARNING
    )
    /**
     * Uses the same path and cache rules as getAppConfig, delivered through the callback form of
     * the lookup.
     */
    fun getConfig(endpoint: Endpoint? = null, forApp: App? = App.News, completion: (AppConfig?) -> Unit) {
        val endpointSuffix = endpoint?.name?.lowercase()?.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""
        val path = "${forApp?.bucket}/config/app_config$endpointSuffix.json"

        getStoredDataForPathAndUserKey(path, "cache_app_config", kShortExpiry) { data ->
            completion(data?.let { it.deserialize(AppConfig.serializer()) })
        }
    }

    /**
     * Topic lists are cached per name for a day. For example, the name sport reads the News bucket
     * path /topics/sport.json and caches under cache_SPORT_topics. The News bucket is used
     * whatever app is running.
     */
    fun getTopics(name: String, completion: (List<Topic>?) -> Unit) {
        val key = "cache_{NAME}_topics"
        val keyName = key.replace("{NAME}", name.uppercase())
        val fileName = "$name.json"
        getStoredDataForPathAndUserKey(App.News.bucket + "/topics/$fileName", keyName, kMediumExpiry) { json ->

            completion(json?.let { it.deserialize(Topic.serializer().list) })
        }
    }

    suspend fun getDebugTopics(forApp: App? = App.News): List<Topic>? {
        // Debug topics come from the given app's config folder and are cached for one hour under
        // cache_debug_topics.
        val jsonString = getStoredDataForPathAndUserKey("${forApp?.bucket}/config/debug_topics.json", "cache_debug_topics", kShortExpiry)
        return jsonString?.let { it.deserialize(Topic.serializer().list) }
    }

    @Deprecated(
        message = "Use the suspend fun getTopics(locations: List<String>)' instead.",
        replaceWith = ReplaceWith("suspend fun getTopics(locations: List<String>): Map<String, List<Topic>>?"),
        level = DeprecationLevel.WARNING
    )
    /**
     * Runs the suspend getTopics(locations) inside execute and passes its map to completion.
     */
    fun getTopics(locations: List<String>, completion: (result: Map<String, List<Topic>>?) -> Unit): Job? {
        return execute(
            completion = completion,
            block = { getTopics(locations) }
        )
    }

    suspend fun getTopics(locations: List<String>): Map<String, List<Topic>>? {
        // coroutineScope makes any coroutines started in this scope finish before the map is
        // returned.
        return coroutineScope{
            getTopicsForLocations(this, locations)
        }
    }

    /**
     * Thin callback wrapper over the path lookup. With the defaults, a blank key and zero expiry,
     * the cache is never read and each call goes to storage.
     */
    fun getRemoteFile(path: String, userKey: String = "", expiry: Long = 0, completion: (content: String?) -> Unit) {
        getStoredDataForPathAndUserKey(path, userKey = userKey, expiry = expiry, function = completion)
    }

    @Deprecated(
        message = "Use the suspend function 'suspend fun getChannels(remote: Boolean = false) : List<Channel>?' instead.",
        replaceWith = ReplaceWith("suspend fun getChannels(remote: Boolean = false) : List<Channel>?"),
        level = DeprecationLevel.WARNING
    )
    /**
     * Returns cached channels if the one-day entry parses; otherwise it fetches, stores and
     * round-trips the response. Unlike the suspend variant, it adds no logo URLs and has no stale
     * fallback, and an empty cached list still counts as a hit.
     */
    fun getChannels(completion: (List<Channel>?) -> Unit): Job? {
        val key = "cache_channels"
        return execute(completion = completion, block = {
            var channels: List<Channel>? = getStoredDataForPathAndUserKey(key, kMediumExpiry)?.takeIf { it.isNotBlank() }?.let { it.deserialize(Channels.serializer()) }?.channels
            if (channels != null) return@execute channels

            val response = configsApi.getChannels()
            response?.let { it.serialize(Channels.serializer()) }?.let {
                userData.setString(it, key)
                userData.setLong(currentMillis, getCacheKey(key))
                it.deserialize(Channels.serializer())?.channels
            }
        })
    }

    /**
     * Reads the one-day cache and fetches when remote is set or the cache is empty. If the network
     * returns null, it falls back to any stored copy. Logos are resolved and the result written
     * back only when a fetch was attempted.
     */
    suspend fun getChannels(remote: Boolean = false): List<Channel>? {
        val key = "cache_channels"
        Logger.d("Fetching channels | remote=$remote")
        var cacheData: List<Channel>? = getStoredDataForPathAndUserKey(key, kMediumExpiry)?.takeIf { it.isNotBlank() }?.let { it.deserialize(Channels.serializer()) }?.channels

        val cacheHit = !cacheData.isNullOrEmpty()
        Logger.d("Cache hit = $cacheHit")

        val shouldFetch = remote || !cacheHit
        if (shouldFetch) {
            val networkChannels = configsApi.getChannels()?.channels
            if (networkChannels != null) {
                cacheData = networkChannels
            } else {
                // Falls back to the stored copy, whatever its age.
                Logger.d("Network fetch failed, falling back to cache")
                cacheData = getStoredDataForPathAndUserKey(key, Long.MAX_VALUE)?.takeIf { it.isNotBlank() }?.let { it.deserialize(Channels.serializer()) }?.channels
            }
        }

        // With no network data and nothing stored at all, the method ends here with null.
        val seedChannels = cacheData ?: return null
        // This local copy of the nullable property lets the null check below smart-cast it for use
        // inside the lambdas.
        val storage = storage
        // A plain cache hit returns the stored channels as they are, carrying whatever logos were
        // stored with them.
        val enriched = if (shouldFetch && storage != null) {
            // Each channel makes two storage calls in turn, so n channels cost 2n sequential
            // lookups. A channel with id 7 asks for ic_logo_7.png and ic_logo_7_dark.png under the
            // Radio bucket. A null URL becomes a null logo field.
            seedChannels.map { ch ->
                val basePath = App.Radio.bucket + "/assets/channels/ic_logo_" + ch.id
                // suspendCancellableCoroutine lets cancellation of the caller end the wait for the
                // storage callback.
                val light = suspendCancellableCoroutine<String?> { continuation ->
                    storage.getDownloadUrl(basePath + ".png") { url -> continuation.resume(url) }
                }
                val dark = suspendCancellableCoroutine<String?> { continuation ->
                    storage.getDownloadUrl(basePath + "_dark.png") { url -> continuation.resume(url) }
                }
                ch.copy(logo = ChannelLogo(lightUrl = light, darkUrl = dark))
            }
        } else {
            seedChannels
        }
        // This also runs on the stale-fallback path, so a fallback copy is rewritten with a new
        // timestamp and counts as fresh for another day.
        if (shouldFetch) {
            val serialized = Channels(enriched).serialize(Channels.serializer())
            Logger.d("Caching enriched channels (with logos)")
            userData.setString(serialized, key)
            userData.setLong(currentMillis, getCacheKey(key))
        }
        return enriched
    }

    @Deprecated(
        message = "Use the suspend function 'suspend fun getLanguages(remote: Boolean = false): List<Language>?' instead.",
        replaceWith = ReplaceWith("suspend fun getLanguages(remote: Boolean = false): List<Language>?"),
        level = DeprecationLevel.WARNING
    )
    /**
     * Always fetches with languagesOnly false and uses cache_languages, like the default suspend
     * call, but has no empty-list check or stale fallback.
     */
    fun getLanguages(completion: (List<Language>?) -> Unit): Job? {
        val key = "cache_languages"
        return execute(completion = completion, block = {
            var languages: List<Language>? = getStoredDataForPathAndUserKey(key, kMediumExpiry)?.takeIf { it.isNotBlank() }?.let { it.deserialize(Languages.serializer()) }?.languages
            if (languages != null) return@execute languages

            val response = configsApi.getLanguages(false)
            response?.let { it.serialize(Languages.serializer()) }?.let {
                userData.setString(it, key)
                userData.setLong(currentMillis, getCacheKey(key))
                it.deserialize(Languages.serializer())?.languages
            }
        })
    }

    /**
     * languagesOnly selects both the API variant and a separate cache key, so the two lists never
     * overwrite each other. Otherwise the flow matches getShows: one-day cache, fetch on remote or
     * empty, store and round-trip, then fall back to any stored copy.
     */
    suspend fun getLanguages(remote: Boolean = false, languagesOnly: Boolean = false): List<Language>? {
        val kCacheKey = if (languagesOnly) "cache_languages_only" else "cache_languages"
        Logger.d("Fetching languages")
        Logger.d("Is remote $remote")
        Logger.d("Is languagesOnly $languagesOnly")
        var cacheData = getStoredDataForPathAndUserKey(kCacheKey, kMediumExpiry)?.takeIf { it.isNotBlank() }
            ?.let { it.deserialize(Languages.serializer()) }
            ?.languages

        Logger.d("Does cache exist " + !cacheData.isNullOrEmpty())
        if (remote || cacheData.isNullOrEmpty()) {
            // get from network
            val localLanguages: Languages? = configsApi.getLanguages(languagesOnly)
            val data = localLanguages?.let { it.serialize(Languages.serializer()) }
            data?.let {
                userData.setString(it, kCacheKey)
                userData.setLong(currentMillis, getCacheKey(kCacheKey))

            }
            cacheData = data?.let { it.deserialize(Languages.serializer())?.languages }

            if (cacheData == null) {
                Logger.d("Unable to fetch from the network, returning cache")
                cacheData = getStoredDataForPathAndUserKey(kCacheKey, Long.MAX_VALUE)?.takeIf { it.isNotBlank() }
                    ?.let { it.deserialize(Languages.serializer()) }?.languages
            }
        }

        return cacheData
    }



    @Deprecated(
        message = "Use the suspend function 'suspend fun getShows(remote: Boolean = false): List<Show>?' instead.",
        replaceWith = ReplaceWith("suspend fun getShows(remote: Boolean = false): List<Show>?"),
        level = DeprecationLevel.WARNING
    )
    /**
     * Callback wrapper that hands loadShows(remote) to execute and returns its Job.
     */
    fun getShows(remote: Boolean = false, completion: (List<Show>?) -> Unit): Job? {
        return execute(
            completion = completion,
            block = { loadShows(remote) }
        )
    }

    /**
     * CSS is stored as the raw string under cache_css_style for a day. A blank cached string
     * counts as a miss, and a null from getCss leaves the cache untouched.
     */
    fun getCssConfig(completion: (String?) -> Unit): Job? {
        val key = "cache_css_style"
        return execute(completion = completion, block = {
            var content: String? = getStoredDataForPathAndUserKey(key, kMediumExpiry)?.takeIf { it.isNotBlank() }
            if (content != null) return@execute content
            content = configsApi.getCss() ?: return@execute null
            userData.setString(content, key)
            userData.setLong(currentMillis, getCacheKey(key))
            content
        })
    }

    @Deprecated(
        message = "Use the suspend function 'suspend fun getFeaturedTiles(limit: Int = 20) : List<AppTile>?' instead.",
        replaceWith = ReplaceWith("suspend fun getFeaturedTiles(limit: Int = 20) : List<AppTile>?"),
        level = DeprecationLevel.WARNING
    )
    /**
     * A parsed cache entry younger than ten minutes wins; otherwise the result of
     * featuredApi.getFeatured(limit) is stored if non-null. The cache key does not include limit,
     * so a list fetched with one limit is returned for another.
     */
    fun getFeaturedTiles(limit: Int = 20, completion: (List<AppTile>?) -> Unit): Job? {
        val key = "cache_featured"
        return execute(completion = completion, block = {
            getStoredDataForPathAndUserKey(key, kCuratedExpiry)?.takeIf { it.isNotBlank() }?.let { it.deserialize(AppTile.serializer().list) } ?: featuredApi.getFeatured(limit)
                ?.also {
                    userData.setString(it.serialize(AppTile.serializer().list), key)
                    userData.setLong(currentMillis, getCacheKey(key))
                }
        })
    }


    /**
     * Follows the same rules as the callback form. A cached string that fails to deserialize falls
     * through to the network instead of returning null.
     */
    suspend fun getFeaturedTiles(limit: Int = 20): List<AppTile>? {
        val key = "cache_featured"
        // Check if we have cached data and it's still valid
        getStoredDataForPathAndUserKey(key, kCuratedExpiry)?.takeIf { it.isNotBlank() }?.let { data ->
            val cachedTiles = data.deserialize(AppTile.serializer().list)
            if (cachedTiles != null) {
                // A non-local return out of the inline let, which leaves the method with the
                // cached tiles.
                return cachedTiles
            }
        }

        // Fetch fresh data if cache is not available or expired
        return featuredApi.getFeatured(limit)?.also { fetchedTiles ->
            userData.setString(fetchedTiles.serialize(AppTile.serializer().list), key)
            userData.setLong(currentMillis, getCacheKey(key))
        }
    }

    /**
     * Shares the cache_featured key with getFeaturedTiles, so within ten minutes each can return
     * the list the other stored.
     */
    fun getMultilingualTiles(completion: (List<AppTile>?) -> Unit): Job? {
        val key = "cache_featured"
        return execute(completion = completion, block = {
            getStoredDataForPathAndUserKey(key, kCuratedExpiry)?.takeIf { it.isNotBlank() }?.let { it.deserialize(AppTile.serializer().list) } ?: featuredApi.getMultilingual()
                ?.also {
                    userData.setString(it.serialize(AppTile.serializer().list), key)
                    userData.setLong(currentMillis, getCacheKey(key))
                }
        })
    }

    /**
     * Joins bucket and suffix; the suffix /version/version_upgrade.json gives the bucket followed
     * by /version/version_upgrade.json.
     */
    suspend fun getPath(forApp: App, suffix: String): String {
        return "${forApp.bucket}$suffix"
    }

    suspend fun getUpgradeConfig(forApp: App): Upgrade? {
        val path = getPath(forApp, "/version/version_upgrade.json")

        // In debug builds expiry is zero, which makes the path lookup bypass the cache and read
        // storage every time; release builds cache for one hour.
        val expiry = if (Manifest.isDebug) kNoExpiry else kShortExpiry
        val cachedString = getStoredDataForPathAndUserKey(path, "cache_version_upgrade", expiry)
        return cachedString?.let { it.deserialize(Upgrade.serializer()) }
    }

    /**
     * Returns the upgrade to show, or null. When shouldUpgrade approves for the stored status and
     * userData.target, the status is rewritten with the current time and a count one higher: no
     * stored status gives 1, and a stored count of 2 gives 3. Otherwise, if needsReset says so,
     * timestamp and count go back to 0 with the remote minBuild and target.
     */
    suspend fun checkUpgrade(forApp: App): Upgrade? {
        val remote = getUpgradeConfig(forApp) ?: return null
        val key = "key_upgrade_status"
        // The status record has no timestamp key and is never expired by the cache helpers.
        // userData.target is written only by getTargeted in this class, so calling that first lets
        // the current target take part.
        val upgrade = (userData.getString(key, "")).deserialize(UpgradeStatus.serializer())

        return if (remote.shouldUpgrade(upgrade, userData.target)) {
            val upgraded = UpgradeStatus(
                timestamp = currentMillis,
                count = (upgrade?.count ?: 0) + 1,
                minBuild = remote.minBuild,
                target = remote.target
            )
            userData.setString(upgraded.serialize(UpgradeStatus.serializer()), key)
            Logger.d("Showing Upgrade")
            remote

        } else {
            if (remote.needsReset(upgrade)) {
                val resetUpgrade = UpgradeStatus(timestamp = 0L, count = 0, minBuild = remote.minBuild, target = remote.target)
                userData.setString(resetUpgrade.serialize(UpgradeStatus.serializer()), key)
            }
            Logger.d("Not showing Upgrade")
            null
        }
    }

    @Deprecated(
        message = "Use the suspend function 'suspend fun checkUpgrade(forApp: App): Upgrade?' instead.",
        replaceWith = ReplaceWith("suspend fun checkUpgrade(forApp: App): Upgrade?"),
        level = DeprecationLevel.WARNING
    )
    /**
     * Callback form with the same steps. It builds the path inline rather than through getPath,
     * and a missing or unparsable config calls completion with null.
     */
    fun checkUpgrade(forApp: App, completion: (Upgrade?) -> Unit) {
        val key = "key_upgrade_status"
        val path = "${forApp.bucket}/version/version_upgrade.json"
        val expiry = if (Manifest.isDebug) kNoExpiry else kShortExpiry
        getStoredDataForPathAndUserKey(path, "cache_version_upgrade", expiry) { content ->
            val remote = content?.let { it.deserialize(Upgrade.serializer()) } ?: return@getStoredDataForPathAndUserKey completion(null)
            val upgrade = (userData.getString(key, "")).deserialize(UpgradeStatus.serializer())
            if (remote.shouldUpgrade(upgrade, userData.target)) {
                val upgraded = UpgradeStatus(timestamp = currentMillis, count = (upgrade?.count ?: 0) + 1, minBuild = remote.minBuild, target = remote.target)
                userData.setString(upgraded.serialize(UpgradeStatus.serializer()), key)
                Logger.d("Showing Upgrade")
                completion(remote)
            } else {
                if (remote.needsReset(upgrade)) {
                    val resetUpgrade = UpgradeStatus(timestamp = 0L, count = 0, minBuild = remote.minBuild, target = remote.target)
                    userData.setString(resetUpgrade.serialize(UpgradeStatus.serializer()), key)
                }
                Logger.d("Not showing Upgrade")
                completion(null)
            }
        }
    }

    @Deprecated(
        message = "suspend fun getTargeted(forApp: App, deviceId: String? = null, remote: Boolean = false) for improved asynchronous behaviour.",
        replaceWith = ReplaceWith("suspend fun getTargeted(forApp: App, deviceId: String? = null, remote: Boolean = false): UserGroups?"),
        level = DeprecationLevel.WARNING
    )
    /**
     * Deletes the cached groups when remote is set, so the lookup finds no key and reads storage.
     * This variant caches for a day and the suspend one for an hour, both on the same cache_groups
     * key.
     */
    fun getTargeted(forApp: App, deviceId: String? = null, remote: Boolean = false, completion: (UserGroups?) -> Unit) {
        val key = "cache_groups"
        if (remote) {
            userData.delete(key)
        }
        getStoredDataForPathAndUserKey(forApp.bucket + "/targeted/groups.json", key, kMediumExpiry) {
            val groups = it?.let { it.deserialize(UserGroups.serializer()) } ?: return@getStoredDataForPathAndUserKey completion(null)
            // Stores the release chosen for deviceId, which checkUpgrade later passes to
            // shouldUpgrade.
            userData.target = groups.getRelease(deviceId)
            completion(groups)
        }
    }

    suspend fun getTargeted(forApp: App, deviceId: String? = null, remote: Boolean = false): UserGroups? {
        val key = "cache_groups"
        if (remote) {
            userData.delete(key)
        }

        // Use the suspendCoroutine version of getStoredDataForPathAndUserKey
        val data = getStoredDataForPathAndUserKey(forApp.bucket + "/targeted/groups.json", key, kShortExpiry)
        val groups = data?.let { it.deserialize(UserGroups.serializer()) }
        groups?.let {
            // Only a parsed result updates userData.target; on failure the previous target stays.
            userData.target = it.getRelease(deviceId)
        }
        return groups
    }

    @Deprecated(
        message = "Use the suspend function 'suspend fun getTopLanguages(): List<Language>?' for improved asynchronous behavior.",
        replaceWith = ReplaceWith("suspend fun getTopLanguages(): List<Language>?"),
        level = DeprecationLevel.WARNING
    )
    /**
     * Same flow as the suspend getTopLanguages, wrapped in execute.
     */
    fun getTopLanguages(completion: (List<Language>?) -> Unit): Job? {
        val key = "cache_top_languages"
        return execute(completion = completion, block = {
            var languages: List<Language>? = getStoredDataForPathAndUserKey(key, kNoExpiry)?.takeIf { it.isNotBlank() }?.let { it.deserialize(Languages.serializer()) }?.languages
            if (languages != null) return@execute languages

            val response = configsApi.getTopLanguages()
            response?.let { it.serialize(Languages.serializer()) }?.let {
                userData.setString(it, key)
                userData.setLong(currentMillis, getCacheKey(key))
                it.deserialize(Languages.serializer())?.languages
            }
        })
    }

    /**
     * With kNoExpiry, the synchronous lookup returns data only when its timestamp is ahead of
     * currentMillis. Each call therefore normally asks configsApi and overwrites the stored copy.
     * A null response returns null without reading the stored copy.
     */
    suspend fun getTopLanguages(): List<Language>? {
        val key = "cache_top_languages"


        // Check if cache exists and is valid
        var languages: List<Language>? = getStoredDataForPathAndUserKey(key, kNoExpiry)?.takeIf { it.isNotBlank() }
            ?.let { it.deserialize(Languages.serializer()) }
            ?.languages

        // If cache is valid, return cached data
        if (languages != null) {
            return languages
        }

        // Fetch from the network if cache is invalid or not found
        val response = configsApi.getTopLanguages()
        // The response is serialized, stored and deserialized back before returning.
        return response?.let { it.serialize(Languages.serializer()) }?.let {
            userData.setString(it, key)
            userData.setLong(currentMillis, getCacheKey(key))
            it.deserialize(Languages.serializer())?.languages
        }
    }



    /**
     * Like getTopLanguages, the zero expiry normally sends every call to configsApi. A cached
     * promotion is returned through the non-local return only if it parses. A null API response
     * returns null and leaves the stored copy as it was.
     */
    suspend fun getPromotion(): Promotion? {
        val key = "cache_promotion"
        // Check if we have cached data and it's still valid
        getStoredDataForPathAndUserKey(key, kNoExpiry)?.takeIf { it.isNotBlank() }?.let { data ->
            val cachedPromotion = data.deserialize(Promotion.serializer())
            if (cachedPromotion != null) {
                return cachedPromotion
            }
        }

        // Fetch fresh data if cache is not available or expired
        val data = configsApi.getPromotion()?.let { fetchedPromotion ->
            fetchedPromotion.serialize(Promotion.serializer())
        }
        data?.let {
            userData.setString(it, key)
            userData.setLong(currentMillis, getCacheKey(key))
        }
        return data?.let { it.deserialize(Promotion.serializer()) }
    }

    @Deprecated(
        message = "Use the suspend function 'suspend fun getPromotion(): Promotion?' instead.",
        replaceWith = ReplaceWith("suspend fun getPromotion(): Promotion?"),
        level = DeprecationLevel.WARNING
    )
    /**
     * Same steps as the suspend getPromotion in one expression: cache, else fetch, serialize,
     * store and deserialize.
     */
    fun getPromotion(completion: (Promotion?) -> Unit): Job? {
        val key = "cache_promotion"
        return execute(completion = completion, block = {
            getStoredDataForPathAndUserKey(key, kNoExpiry)?.takeIf { it.isNotBlank() }?.let { it.deserialize(Promotion.serializer()) } ?: configsApi.getPromotion()
                ?.let { it.serialize(Promotion.serializer()) }
                ?.let {
                    userData.setString(it, key)
                    userData.setLong(currentMillis, getCacheKey(key))
                    it.deserialize(Promotion.serializer())
                }
        })
    }


    /**
     * Serves the stored string only when a key is given, expiry is positive, the key exists and
     * its timestamp is younger than expiry; otherwise reads from storage. With expiry 0
     * (kNoExpiry) the cache is never read here and storage is always asked. A blank or failed
     * storage result, or no storage, gives null.
     */
    private suspend fun getStoredDataForPathAndUserKey(path: String, userKey: String, expiry: Long, skipCache: Boolean = false): String? = suspendCoroutine { continuation ->
        val canCheckLocalStorage = !skipCache && userKey.isNotBlank() && expiry > 0 && userData.exists(userKey)
        // The timestamp is read even when the cache cannot be used. Without a timestamp key it
        // defaults to 0, so the age equals currentMillis and the entry reads as stale.
        val timestamp = userData.getLong(getCacheKey(userKey), 0)
        if (canCheckLocalStorage && (currentMillis - timestamp) < expiry) {
            // A cache hit returns the stored string as it is, without a blank check.
            continuation.resume(userData.getString(userKey, ""))
        } else {
            // Storage results are written back with a fresh timestamp before resuming. When
            // storage is null, the elvis branch resumes with null at once.
            storage?.getString(path = path) { config ->
                if (!config.isNullOrBlank()) {
                    userData.setString(config, userKey)
                    userData.setLong(currentMillis, getCacheKey(userKey))
                }
                continuation.resume(config?.takeIf { it.isNotBlank() })
            } ?: continuation.resume(null)
        }
    }

    @Deprecated(
        message = "Use the suspend function 'suspend fun getStoredDataForPathAndUserKey(path: String, userKey: String, expiry: Long): String?' for improved asynchronous behavior.",
        replaceWith = ReplaceWith("suspend fun getStoredDataForPathAndUserKey(path: String, userKey: String, expiry: Long): String?"),
        level = DeprecationLevel.WARNING
    )
    /**
     * Callback form of the same lookup. The callback gets the data on a cache hit or a non-blank
     * storage result; on a blank or missing result, or with no storage, it gets null.
     */
    private fun getStoredDataForPathAndUserKey(path: String, userKey: String, expiry: Long, function: (d: String?) -> Unit) {
        // Computed once and used for both the freshness check and the write-back.
        val cacheKey = getCacheKey(userKey)
        val canCheckLocalStorage = userKey.isNotBlank() && expiry > 0 && userData.exists(userKey)
        val timestamp = userData.getLong(cacheKey, 0)
        if (canCheckLocalStorage && (currentMillis - timestamp) < expiry) {
            val cached = userData.getString(userKey, "")
            if (cached != null) {
                function(cached)
                return
            }
        }
        storage?.getString(path = path) { config ->
            if (!config.isNullOrBlank()) {
                userData.setString(config, userKey)
                userData.setLong(currentMillis, cacheKey)
                function(config)
            } else {
                function(null)
            }
        } ?: function(null)
    }

    /**
     * Synchronous, UserData-only check used by the catalogue methods. Unlike the path-based forms,
     * it has no blank-key or positive-expiry guard: Long.MAX_VALUE accepts every stored copy. A
     * 30-minute-old entry checked with kMediumExpiry has age 1,800,000, which is under 86,400,000,
     * so it is returned. The string may be blank, so callers filter with isNotBlank.
     */
    fun getStoredDataForPathAndUserKey(userKey: String, expiry: Long): String? {
        val cacheKey = getCacheKey(userKey)

        val canCheckLocalStorage = userData.exists(userKey)
        val timestamp = userData.getLong(cacheKey, 0)
        return if (canCheckLocalStorage && (currentMillis - timestamp) < expiry) {
            userData.getString(userKey,"")

        } else {
            null
        }
    }

    /**
     * Maps a cache key to its timestamp key: cache_shows becomes cache_shows_timestamp.
     */
    internal fun getCacheKey(userKey: String): String {
        return "${userKey}_timestamp"
    }
}
