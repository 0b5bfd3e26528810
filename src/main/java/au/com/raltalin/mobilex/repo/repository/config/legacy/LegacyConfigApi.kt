/*
 * Fetches app configuration over HTTP through an engine built from the endpoint's httpConfig.
 * getAppConfig fills the context and device placeholders in a fixed query template and
 * deserializes the response as AppConfig, returning whatever doRequest yields.
 */
package au.com.raltalin.mobilex.repo.repository.config.legacy

import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.config.AppConfig
import au.com.raltalin.mobilex.repo.repository.Endpoint
import au.com.raltalin.mobilex.repo.repository.config.ConfigApi
import au.com.raltalin.mobilex.repo.repository.httpConfig
import kotlinx.serialization.serializer

class LegacyConfigApi(endpoint: Endpoint):
    HttpEngine(endpoint.httpConfig),
    ConfigApi {

    private val kContext = "{CONTEXT}"
    private val kDevice = "{DEVICE}"

    private val appConfigPath: String by lazy { "/api/v3/video_config/get?context=$kContext&device=$kDevice" }

    override suspend fun getAppConfig(appName: String, platform: String): AppConfig? {
        // Values are inserted without URL encoding; for example, appName "radio" and platform
        // "android" give context=radio&device=android.
        val url = appConfigPath.replace(kContext, appName).replace(kDevice, platform)
        return doRequest(url, "GET", null, null, serializer<AppConfig>())
    }

}
