package au.com.raltalin.mobilex.repo.repository

import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.data.Endpoint as AppEndpoint

/**
 * Where an API lives for an endpoint comes from the string resource "<api>_host_<endpoint>",
 * e.g. "mol_host_qa": a URL such as "https://api.example" or "http://localhost:8480", or a bare
 * host, which is reached over https.
 */
internal fun hostConfig(
    name: String,
    connectTimeout: Int = 0,
    readTimeout: Int = 0,
): HttpConfig {
    val url = Resource.getString(name)
    return HttpConfig(
        host = url.substringAfter("://").trimEnd('/'),
        secured = !url.startsWith("http://"),
        connectTimeout = connectTimeout,
        readTimeout = readTimeout,
    )
}

private fun hostConfig(api: String, endpoint: Enum<*>) = hostConfig("${api}_host_${endpoint.name.lowercase()}")

/** The Mol APIs (content, sections, videos, alerts, configs). */
val AppEndpoint.molHttpConfig: HttpConfig
    get() = hostConfig("mol", this)

/** The web site the articles live on, e.g. "https://www.site.example". */
val AppEndpoint.baseUrl: String
    get() = hostConfig("web", this).baseUrl

/** The endpoint a label names ("QA", "DEV 1", "Staging", ...), ignoring case; null for none. */
val String.endpoint: AppEndpoint?
    get() = AppEndpoint.entries.firstOrNull { it.label.equals(trim(), ignoreCase = true) }

/** The web site, with timeouts in seconds (0 leaves the engine's own). */
fun getConfig(endpoint: AppEndpoint, connectTimeout: Int, readTimeout: Int): HttpConfig =
    hostConfig("web_host_${endpoint.name.lowercase()}", connectTimeout, readTimeout)

/** The web site of a legacy endpoint. */
val Endpoint.httpConfig: HttpConfig
    get() = hostConfig("web", this)

/** The legacy content host ("sl"). */
val Endpoint.slHttpConfig: HttpConfig
    get() = hostConfig("sl", this)

/** The legacy content host, over https or not as asked. */
fun Endpoint.getSlConfig(secured: Boolean): HttpConfig =
    HttpConfig(slHttpConfig.host, secured)

/** The legacy programme host. */
val Endpoint.legacyHttpConfig: HttpConfig
    get() = hostConfig("legacy", this)

/** The radio guide (EPG) host. */
val Endpoint.epgHttpConfig: HttpConfig
    get() = hostConfig("epg", this)
