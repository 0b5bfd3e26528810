/*
 * Lets callers load the app config without depending on how it is fetched.
 */
package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.repo.model.config.AppConfig

/**
 * The app's config for a platform from the legacy host; null when there is none.
 */
interface ConfigApi {
    /**
     * Suspends until the config is loaded, so it must be called from a coroutine.
     */
    suspend fun getAppConfig(appName: String, platform: String): AppConfig?
}
