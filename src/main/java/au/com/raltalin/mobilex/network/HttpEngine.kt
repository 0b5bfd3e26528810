/*
 * Implements DataEngine with a lazily built Ktor client on OkHttp. Each request builds the full
 * URL from HttpConfig and applies the headers, query parameters, body and optional interceptor.
 * The response then becomes a String or a decoded type. The protected helpers used by subclasses
 * all lead into the one overridden request. Connection failures and error statuses are logged and
 * give null, while decoding errors reach the caller.
 */
package au.com.raltalin.mobilex.network

import au.com.raltalin.mobilex.logger.Logger
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.serializer
import java.io.IOException
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.reflect.KClass

/**
 * HTTP over Ktor to one host. An error status, an empty body or a failed connection gives null;
 * a body that is not the JSON of the asked type throws.
 */
open class HttpEngine(
    private val config: HttpConfig,
    private val interceptor: Interceptor? = null,
) : DataEngine {

    /**
     * Sees each request before it is sent, and may change it.
     */
    fun interface Interceptor {
        fun intercept(request: HttpRequestBuilder)
    }

    /**
     * Built on the first request, so constructing an engine opens nothing. A timeout of zero or
     * less leaves OkHttp's own value.
     */
    private val client by lazy {
        HttpClient(OkHttp) {
            // With expectSuccess off, Ktor does not throw on an error status, so the status check
            // in request decides the null result.
            expectSuccess = false
            engine {
                config {
                    // Qualified so the engine's HttpConfig is read explicitly inside the OkHttp
                    // builder block, which has a config of its own.
                    if (this@HttpEngine.config.connectTimeout > 0) connectTimeout(this@HttpEngine.config.connectTimeout.toLong(), SECONDS)
                    if (this@HttpEngine.config.readTimeout > 0) readTimeout(this@HttpEngine.config.readTimeout.toLong(), SECONDS)
                }
            }
        }
    }

    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override suspend fun <T : Any> request(
        type: KClass<T>,
        path: String,
        method: HttpMethod,
        headers: Map<String, String>?,
        params: Map<String, String>?,
        body: OutgoingContent?,
    ): T? {
        val url = if (path.startsWith("http")) path else "${config.baseUrl}/${path.trimStart('/')}"
        val response = try {
            client.request(url) {
                this.method = method
                headers?.forEach { (name, value) -> header(name, value) }
                params?.forEach { (name, value) -> parameter(name, value) }
                body?.let { setBody(it) }
                // The interceptor runs last, so it sees, and can override, the method, headers,
                // parameters and body set above.
                interceptor?.intercept(this)
            }
        } catch (e: IOException) {
            Logger.e("HttpEngine: $method $url failed: ${e.message}")
            return null
        }
        // With LogType.Info, every answered request is logged with its status, whether it
        // succeeded or not.
        if (config.logType == HttpConfig.LogType.Info) Logger.i("HttpEngine: $method $url ${response.status}")
        if (!response.status.isSuccess()) {
            Logger.e("HttpEngine: $method $url answered ${response.status}")
            return null
        }
        // A blank body counts as no body and gives null, for String requests too.
        val text = response.bodyAsText().takeIf { it.isNotBlank() } ?: return null
        // type.serializer() finds the serializer of a plain class only. Generic types go through
        // the reified helpers, which ask for a String and decode it with the full type.
        return if (type == String::class) text as T else HttpConfig.json.decodeFromString(type.serializer(), text)
    }

    /**
     * The cast to DataEngine selects the reified extension instead of this member of the same
     * name, which would otherwise call itself. The by-name doRequest below also asks for a String,
     * parses the method name with HttpMethod.parse and decodes with the given deserializer.
     */
    protected suspend inline fun <reified T : Any> request(
        path: String,
        method: HttpMethod = HttpMethod.Get,
        headers: Map<String, String>? = null,
        params: Map<String, String>? = null,
        body: OutgoingContent? = null,
    ): T? = (this as DataEngine).request<T>(path, method, headers, params, body)

    /**
     * A GET of the path, decoded as the type.
     */
    protected suspend inline fun <reified T : Any> doRequest(path: String): T? = request<T>(path)

    /**
     * The method by name (GET, POST, ...), decoded with the given deserializer.
     */
    protected suspend fun <T> doRequest(
        path: String,
        method: String,
        headers: Map<String, String>?,
        params: Map<String, String>?,
        deserializer: DeserializationStrategy<T>,
    ): T? = request(String::class, path, HttpMethod.parse(method), headers, params, null)
        ?.let { HttpConfig.json.decodeFromString(deserializer, it) }
}
