/*
 * Defines the fetch contract the APIs use, plus a reified helper built on it. The helper always
 * asks the engine for the raw body as a String and decodes that text itself with the shared JSON
 * reader, which is how generic types such as List reach the decoder.
 */
package au.com.raltalin.mobilex.network

import io.ktor.http.HttpMethod
import io.ktor.http.content.OutgoingContent
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

/**
 * What the APIs fetch through. A path is relative to the engine's host unless it is a full URL.
 */
interface DataEngine {

    /**
     * The body as the type: a String as it came, else decoded from JSON; null on an error status,
     * an empty body or a failed connection.
     */
    suspend fun <T : Any> request(
        type: KClass<T>,
        path: String,
        method: HttpMethod,
        headers: Map<String, String>?,
        params: Map<String, String>?,
        body: OutgoingContent?,
    ): T?
}

/**
 * The same with the type given as a type argument, which may be generic (a List or a Map).
 */
suspend inline fun <reified T : Any> DataEngine.request(
    path: String,
    method: HttpMethod = HttpMethod.Get,
    headers: Map<String, String>? = null,
    params: Map<String, String>? = null,
    body: OutgoingContent? = null,
): T? = request(String::class, path, method, headers, params, body)?.takeIf { it.isNotBlank() }?.let {
    // For example, request<List<String>>(path) fetches the text, turns a blank body into null, and
    // decodes the rest with serializer<List<String>>(). A String type returns the text unchanged.
    if (T::class == String::class) it as T else HttpConfig.json.decodeFromString(serializer<T>(), it)
}
