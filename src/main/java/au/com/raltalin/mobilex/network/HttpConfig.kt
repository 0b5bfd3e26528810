/*
 * Holds the per-API connection settings that HttpEngine reads, along with the shared JSON setup
 * used to decode every response body. logType defaults to AppProxy's setting, read when the config
 * is built.
 */
package au.com.raltalin.mobilex.network

import au.com.raltalin.mobilex.foundation.utils.AppProxy
import kotlinx.serialization.json.Json

/**
 * Where an API lives: its host (a name, with a port where it has one) and whether it is reached
 * over https; timeouts in seconds, 0 for the engine's own.
 */
class HttpConfig(
    val host: String,
    val secured: Boolean = true,
    val logType: LogType = AppProxy.shared.logType,
    val connectTimeout: Int = 0,
    val readTimeout: Int = 0,
) {

    companion object {
        /**
         * The one JSON reader of the framework: it skips fields a model does not know.
         */
        val json = Json {
            ignoreUnknownKeys = true
            // Lenient parsing accepts looser JSON. coerceInputValues turns a null or unknown enum
            // value for a non-null field that has a default into that default. With explicitNulls
            // off, a missing nullable field decodes as null.
            isLenient = true
            coerceInputValues = true
            explicitNulls = false
        }
    }

    enum class LogType { None, Info }

    val baseUrl: String
        get() = "${if (secured) "https" else "http"}://$host"
}
