/*
 * Top-level helpers shared with ConfigRepository: cache keys built from the bundle id, and readers
 * that prefer a cached UserData string and fall back to a bundled asset.
 */
@file:JvmName("ConfigRepositoryKt")

package au.com.raltalin.mobilex.news.domain.repository

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.news.extension.getEndpoint
import au.com.raltalin.mobilex.repo.model.config.AppConfig
import au.com.raltalin.mobilex.userdata.UserData

private const val cssAsset = "styles.css"

internal fun getCacheKey(): String = Manifest.bundleId + ".app_config"

/**
 * Lowercases the endpoint name; for example, an endpoint named ABC gives app_config_abc, read as
 * assets/app_config_abc with the json extension.
 */
private fun getAssetKey(userData: UserData): String =
    "app_config_" + getEndpoint(userData).name.lowercase()

internal fun getCssCache(): String = Manifest.bundleId + ".css_config"

/**
 * A null or blank cached string falls back to the asset. A blank or missing asset gives null, and
 * otherwise whichever string was chosen is deserialized.
 */
internal fun getAppConfig(userData: UserData): AppConfig? {
    return userData.getString(getCacheKey(), "").let {
        when {
            it.isNullOrBlank() ->
                Resource.getAsset("assets/${getAssetKey(userData)}", "json")
                    ?.takeIf { asset -> asset.isNotBlank() }
            else -> it
        }?.run { deserialize(AppConfig.serializer()) }
    }
}

/**
 * Cached CSS is returned as stored. Asset CSS is trimmed of newlines but not written to the cache
 * here.
 */
internal fun getCssConfig(userData: UserData): String? {
    return userData.getString(getCssCache(), "").let {
        when {
            it.isNullOrBlank() ->
                Resource.getAsset("assets/$cssAsset", "css")?.let { css ->
                    when {
                        css.isNotBlank() -> getTrimNewlines(css)
                        else -> null
                    }
                }
            else -> it
        }
    }
}

/**
 * Only "\n" is removed, so "a\r\nb" becomes "a\rb".
 */
internal fun getTrimNewlines(s: String): String = s.replace("\n", "")
