/*
 * Keeps the News app configuration and its CSS in memory, with UserData string storage as a
 * persistent cache underneath. The init block removes an old legacy key. The config getter runs a
 * one-time cache clear, guarded by a stored flag, before loading the cache or the bundled asset.
 * loadConfig fetches the remote config and CSS and writes both to memory and cache. getTarget maps
 * a device id to a release and falls back to Production.
 */
package au.com.raltalin.mobilex.news.domain.repository

import au.com.raltalin.mobilex.ads.AdsInfo
import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.data.Release
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.news.extension.getEndpoint
import au.com.raltalin.mobilex.repo.model.config.AppConfig
import au.com.raltalin.mobilex.repo.repository.config.App
import au.com.raltalin.mobilex.storage.AsyncStorage
import au.com.raltalin.mobilex.userdata.UserData
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository as BaseConfigRepository

class ConfigRepository(endpoint: Endpoint, storage: AsyncStorage?) :
    BaseConfigRepository(endpoint, storage) {

    /**
     * A blank value counts as unset, so cssConfig reloads from the cache.
     */
    private var cssStyle: String? = null
    private var mConfig: AppConfig? = null

    private val kLegacyKey by lazy { Manifest.bundleId + ".CONFIG" }
    private val kClearKey by lazy { Manifest.bundleId + ".CONFIG_CLEAR" }
    private val userData: UserData? by lazy { UserData.shared }

    init {
        userData?.run {
            if (exists(kLegacyKey)) {
                delete(kLegacyKey)
            }
        }
    }

    /**
     * checkLegacy runs before the read so that a cache wiped on first access is not loaded. A null
     * result is not remembered, so the next access tries again.
     */
    val config: AppConfig?
        get() {
            userData?.run { checkLegacy(this) }
            if (mConfig == null) {
                mConfig = userData?.run { getAppConfig(this) }
            }
            return mConfig
        }

    /**
     * A non-blank in-memory value wins; otherwise the cached or bundled CSS is read and
     * remembered.
     */
    val cssConfig: String?
        get() {
            cssStyle?.let {
                if (it.isNotBlank()) return it
            }
            return userData?.run {
                getCssConfig(this)?.let { css ->
                    cssStyle = css
                    cssStyle
                }
            }
        }

    /**
     * A null config from the fetch leaves the previous one in place. Null or blank CSS leaves
     * cssStyle unchanged. Stored CSS has its newlines removed.
     */
    suspend fun loadConfig() {
        val endpoint = userData?.run { getEndpoint(this) }
        val config = getAppConfig(endpoint, App.News)
        setConfig(config)
        getCssConfig { css ->
            css?.let {
                if (it.isNotBlank()) {
                    cssStyle = getTrimNewlines(it).apply {
                        userData?.setString(this, getCssCache())
                    }
                }
            }
        }
    }

    /**
     * An id rejected by AdsInfo.valid, a missing targeting result, or no release for the id all
     * give Production.
     */
    suspend fun getTarget(remote: Boolean, deviceId: String?): Release {
        val id = if (AdsInfo.valid(deviceId)) deviceId else null
        return when (id) {
            null -> Release.Production
            else -> {
                val targeters = getTargeted(App.News, id, remote)
                when (val target = targeters?.getRelease(id)) {
                    null -> Release.Production
                    else -> target
                }
            }
        }
    }

    private fun clearConfig() {
        userData?.delete(getCacheKey())
    }

    private fun setConfig(config: AppConfig?) {
        config?.run {
            mConfig = this
            userData?.setString(serialize(AppConfig.serializer()), getCacheKey())
        }
    }

    /**
     * The flag is set before the clear, so the cached config is wiped only once while the flag
     * stays in storage.
     */
    private fun checkLegacy(userData: UserData) {
        if (!userData.exists(kClearKey)) {
            userData.setBool(true, kClearKey)
            clearConfig()
        }
    }

}
