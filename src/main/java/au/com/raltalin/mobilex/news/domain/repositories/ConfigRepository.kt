/*
 * Keeps the news app's config and CSS in memory, backed by UserData entries under cacheKey and
 * cssCache. loadConfig fetches both from the backend and writes them to memory and storage. The
 * config and cssConfig getters return the in-memory copy, then the stored value, then the bundled
 * asset. The first config read on a device clears the stored config once, and the kClearKey flag
 * records that this has happened.
 */
package au.com.raltalin.mobilex.news.domain.repositories

import au.com.raltalin.mobilex.ads.AdsInfo
import au.com.raltalin.mobilex.data.Release
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.news.extension.endpoint
import au.com.raltalin.mobilex.repo.model.config.AppConfig
import au.com.raltalin.mobilex.repo.repository.config.App
import au.com.raltalin.mobilex.repo.repository.config.ConfigsApi
import au.com.raltalin.mobilex.repo.repository.config.FeaturedApi
import au.com.raltalin.mobilex.repo.repository.config.TopicsApi
import au.com.raltalin.mobilex.storage.AsyncStorage
import au.com.raltalin.mobilex.userdata.UserData
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository as BaseConfigRepository

/**
 * Retrieves app config from the backend, caches it, and returns it from cache on demand.
 */
class ConfigRepository(
    topicsApi: TopicsApi,
    featuredApi: FeaturedApi,
    configsApi: ConfigsApi,
    asyncStorage: AsyncStorage? = null
) : BaseConfigRepository(topicsApi, featuredApi, configsApi, asyncStorage) {

    private val kLegacyKey by lazy { "${Manifest.bundleId}.CONFIG" }
    private val kClearKey by lazy { "${Manifest.bundleId}.CONFIG_CLEAR" }

    /** Removes config stored under the legacy key. */
    init {
        // Runs during construction and deletes the old entry only when it exists; with no
        // userData, nothing happens.
        userData?.takeIf { it.exists(kLegacyKey) }?.delete(kLegacyKey)
    }

    val config: AppConfig?
        get() {
            // This must run before the cache read below, so that a device without the clear flag
            // reads the bundled asset rather than an older cached config.
            userData?.checkLegacy()
            if (mConfig == null) mConfig = userData?.getAppConfig()
            return mConfig
        }

    val cssConfig: String?
        get() {
            // A blank in-memory value counts as missing and falls through to storage. If storage
            // and the asset both yield nothing, the getter returns null and leaves cssStyle
            // unchanged.
            cssStyle?.takeIf { it.isNotBlank() }?.also { return it }
            cssStyle = userData?.getCssConfig() ?: return null
            return cssStyle
        }

    suspend fun loadConfig() {
        val endpoint = userData.endpoint
        val result = getAppConfig(endpoint, App.News)
        // A null fetch result leaves both the in-memory and the stored config as they were.
        result?.also {
            setConfig(it)
        }
        getCssConfig { css ->
            css?.takeIf { it.isNotBlank() }?.trimNewlines?.also {
                cssStyle = it
                userData?.setString(it, key = cssCache)
            }
        }
    }

    suspend fun getTarget(remote: Boolean, deviceId: String?): Release {
        return deviceId?.takeIf { AdsInfo.valid(it) }?.let {
            getTargeted(App.News, it, remote)?.getRelease(it)
        } ?: Release.Production
    }

    private fun clearConfig() {
        userData?.delete(key = cacheKey)
    }

    private fun setConfig(config: AppConfig) {
        mConfig = config
        userData?.setString(config.serialize(AppConfig.serializer()), key = cacheKey)
    }

    private fun UserData.checkLegacy() {
        if (!exists(kClearKey)) {
            setBool(true, key = kClearKey)
            clearConfig()
        }
    }

    private var cssStyle: String? = null
    private var mConfig: AppConfig? = null
}
