/*
 * Base for the Mol content APIs: it builds versioned request paths, sends GETs through a
 * DataEngine and unwraps the Response envelope. Subclasses call request with path parts, query
 * values and the serializer of the expected data. The path goes through buildPath, and the body
 * comes back as text and is decoded with the shared HttpConfig JSON settings. A body that does not
 * match the envelope makes the decoder throw rather than return null.
 */
package au.com.raltalin.mobilex.repo.repository

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.network.DataEngine
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import io.ktor.http.HttpMethod
import kotlinx.serialization.KSerializer

/**
 * Base of the Mol APIs: paths are "<version>/<part>/<part>?<name>=<value>&...", relative to the
 * engine's host, and every answer is a [Response] envelope around its data.
 */
abstract class MolApi(protected val dataEngine: DataEngine) {

    /**
     * Builds an HttpEngine from the endpoint's Mol HTTP config; the primary constructor takes any
     * DataEngine.
     */
    constructor(endpoint: Endpoint) : this(HttpEngine(endpoint.molHttpConfig))

    /**
     * The lowercase name is the path's first segment, e.g. V2 gives "v2".
     */
    enum class Version { V1, V2, V3 }

    /**
     * Parts are joined by "/" without their own leading or trailing slashes, so a slug such as
     * "/news/a-story" stays one path; query values go as given (callers encode what needs it) and
     * null ones are left out.
     */
    protected fun buildPath(version: Version, parts: List<String>, params: Map<String, Any?>? = null): String {
        // trim removes every leading and trailing slash of each part, e.g. V2 with
        // "/news/a-story/" and "list" gives "v2/news/a-story/list".
        val path = (listOf(version.name.lowercase()) + parts.map { it.trim('/') }).joinToString("/")
        // Entries keep the map's order. With no params, or only null values, no "?" is added, e.g.
        // mapOf("page" to 2, "tag" to null) gives "?page=2".
        val query = params?.entries?.filter { it.value != null }
            ?.joinToString("&") { (name, value) -> "$name=$value" }
        return if (query.isNullOrEmpty()) path else "$path?$query"
    }

    /**
     * Shorthand for a single part, e.g. ("menu", V1) gives "v1/menu".
     */
    protected fun buildPath(segment: String, version: Version): String = buildPath(version, listOf(segment))

    /**
     * GETs the path and decodes the envelope's data with the serializer; null when the engine
     * gives no body.
     */
    protected suspend fun <T> request(
        version: Version,
        directories: List<String>,
        queryParams: Map<String, Any?>? = null,
        serializer: KSerializer<T>,
    ): T? = dataEngine.request(String::class, buildPath(version, directories, queryParams), HttpMethod.Get, null, null, null)
        ?.let { HttpConfig.json.decodeFromString(Response.serializer(serializer), it).data }
}
