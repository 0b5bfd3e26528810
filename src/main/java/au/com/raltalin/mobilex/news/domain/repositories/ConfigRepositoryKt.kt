@file:JvmName("ConfigRepositoryKt")

package au.com.raltalin.mobilex.news.domain.repositories

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.repo.model.config.AppConfig
import au.com.raltalin.mobilex.userdata.UserData

private const val cssAsset = "styles.css"

/** Returns the key for accessing the persisted config data from UserData. */
internal val cacheKey: String
    get() = "${Manifest.bundleId}.app_config"

/** Returns the key for accessing the persisted CSS config data from UserData. */
internal val cssCache: String
    get() = "${Manifest.bundleId}.css_config"

/**
 * Removes only "\n", so "a\r\nb" becomes "a\rb".
 */
internal val String.trimNewlines: String
    get() = this.replace("\n", "")

/** Returns the cached config, falling back to the bundled asset. */
internal fun UserData.getAppConfig(): AppConfig? {
    // A blank cached string counts as absent, so the bundled asset is used. If both are missing or
    // blank, the result is null.
    return (getString(key = cacheKey)?.takeIf { it.isNotBlank() }
        ?: Resource.getAsset("assets/app_config", "json")?.takeIf { it.isNotBlank() })
        ?.deserialize(AppConfig.serializer())
}

/** Returns the cached CSS, falling back to the bundled stylesheet. */
internal fun UserData.getCssConfig(): String? {
    // Cached CSS is returned as stored. Only the asset fallback has its newlines stripped here,
    // because loadConfig strips them before caching.
    return getString(key = cssCache)?.takeIf { it.isNotBlank() } ?: run {
        Resource.getAsset("assets/$cssAsset", "css")?.takeIf { it.isNotBlank() }?.trimNewlines
    }
}
