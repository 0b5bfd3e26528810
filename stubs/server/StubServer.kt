// Stand-in for the servers the app talks to, which can't be had here: the Mol content API
// (sections, topics, articles, live blogs, recommendations, videos, the live feed and its streams,
// styles.css, alert topics), the Firebase Storage bucket under host_url (app config, upgrade,
// targeted groups, debug alerts, bubble icons), the user-profile newsletter endpoint, and the JSON
// that the Firebase Remote Config stand-in reads. One JDK HTTP server on localhost, on the port of
// host_url in src/main/res/values/repo_hosts.xml, answers from the made-up data in
// stubs/server/data: api/ holds what the API calls look items up in by path and query, files/ what
// is served as it is. "{host}" in the data becomes this server's URL. Anything else is a 404;
// every request is logged.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class StubServer(port: Int = hostPort(), private val data: File = File(DATA_DIR)) : Closeable {

    private class Answer(val status: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json")

    /** One line a request: method, path and query, status, size. */
    val log = CopyOnWriteArrayList<String>()

    /** When the last request came in (System.currentTimeMillis), 0 before any. */
    @Volatile
    var lastRequestAt = 0L
        private set

    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        executor = Executors.newCachedThreadPool { Thread(it, "stub-server").apply { isDaemon = true } }
        createContext("/") { handle(it) }
        start()
    }

    val port: Int
        get() = server.address.port

    val baseUrl: String
        get() = "http://localhost:$port"

    /** Where the Firebase Remote Config stand-in reads its values. */
    val remoteConfigUrl: String
        get() = "$baseUrl/$REMOTE_CONFIG"

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        lastRequestAt = System.currentTimeMillis()
        val uri = exchange.requestURI
        // The Host header fills {host}, so URLs in an answer point back at the address the app
        // reached this server by.
        val host = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "localhost:$port")
        val answer = try {
            answer(exchange.requestMethod, uri.path.trim('/'), query(uri.rawQuery), exchange.requestBody.readBytes(), host)
                ?: Answer(404)
        } catch (e: Exception) {
            Answer(500, e.toString().toByteArray(), "text/plain")
        }
        val line = "${exchange.requestMethod} ${uri.path}${uri.rawQuery?.let { "?$it" } ?: ""} -> ${answer.status} (${answer.body.size} B)"
        log += line
        println("[stub-server ${LocalTime.now().truncatedTo(ChronoUnit.MILLIS)}] $line")
        exchange.responseHeaders.add("Content-Type", answer.type)
        val empty = answer.body.isEmpty() || exchange.requestMethod == "HEAD"
        exchange.sendResponseHeaders(answer.status, if (empty) -1 else answer.body.size.toLong())
        if (!empty) exchange.responseBody.use { it.write(answer.body) }
        exchange.close()
    }

    private fun answer(method: String, path: String, query: Map<String, String>, body: ByteArray, host: String): Answer? {
        file(path)?.let { file ->
            return if (method == "GET" || method == "HEAD") serve(file, host) else null
        }
        if (method == "PATCH" && path == "newsletters/email") return newsletter(body)
        if (method != "GET") return null
        val api = Api(host)
        val found: JsonElement? = when {
            path == "v2/sections" -> api.topics(query["locations"])
            path == "v2/sections/articles" -> api.sections(query["sections"])
            path == "v1/article/recommendations" -> api.recommendations(query["uuid"], query["tntId"])
            path.startsWith("v1/article/") -> api.read("articles.json").jsonObject[path.removePrefix("v1/article/")]
            path.startsWith("v1/live-blog/") -> api.liveBlog(path.removePrefix("v1/live-blog/"), query["limit"], query["timestamp"])
            path == "v1/videos" -> api.videos(query["section"], query["page"], query["limit"])
            path == "v1/videos/feed" -> api.feed()
            path.startsWith("v1/videos/stream/") -> api.stream(path.removePrefix("v1/videos/stream/"))
            path == "v1/static/styles.css" -> JsonPrimitive(File(data, "api/styles.css").readText())
            path == "v3/config/topics" -> api.read("alerts.json")
            else -> null
        }
        // Every Mol answer is the envelope the app decodes: {"data": ...}.
        return found?.let { Answer(200, JsonObject(mapOf("data" to it)).toString().toByteArray()) }
    }

    /** The file under files/ that the path names, if there is one (and it stays inside files/). */
    private fun file(path: String): File? {
        val root = File(data, "files").canonicalFile
        return File(root, path).canonicalFile.takeIf { it.isFile && it.path.startsWith(root.path + File.separator) }
    }

    private fun serve(file: File, host: String): Answer = when (file.extension.lowercase()) {
        "json" -> Answer(200, file.readText().withHost(host).toByteArray())
        "png" -> Answer(200, file.readBytes(), "image/png")
        "wav" -> Answer(200, file.readBytes(), "audio/wav")
        else -> Answer(200, file.readBytes(), "application/octet-stream")
    }

    /**
     * The user-profile service: a PATCH of {email, source, subscriptions} is accepted (202) when
     * the email has an "@" and each subscription is true or false; the answer is a UserStatus.
     */
    private fun newsletter(body: ByteArray): Answer {
        val payload = runCatching { Json.parseToJsonElement(body.decodeToString()).jsonObject }.getOrNull()
        val email = payload?.get("email")?.jsonPrimitive?.contentOrNull
        val source = payload?.get("source")?.jsonPrimitive?.contentOrNull
        val subscriptions = (payload?.get("subscriptions") as? JsonObject)
            ?.mapValues { (it.value as? JsonPrimitive)?.booleanOrNull }
        val valid = email?.contains('@') == true && !source.isNullOrBlank() &&
            subscriptions != null && subscriptions.values.all { it != null }
        // Nothing is stored: each PATCH is judged on its own shape, so repeating one gives the
        // same status and message.
        val status = if (valid) 202 else 400
        val message = if (valid) "Subscriptions saved for $email" else "Expected {email, source, subscriptions}"
        val answer = buildJsonObject {
            put("code", status.toString())
            put("message", message)
        }
        return Answer(status, answer.toString().toByteArray())
    }

    /** The API data, with "{host}" as the URL the request came to. */
    private inner class Api(private val host: String) {

        /**
         * The file is read and parsed on every call, so edits under the data folder show up on the
         * next request without a restart.
         */
        fun read(name: String): JsonElement = Json.parseToJsonElement(File(data, "api/$name").readText().withHost(host))

        /** The topics of each asked location ("home,bubbles") that the data holds. */
        fun topics(locations: String?): JsonElement? {
            val all = read("topics.json").jsonObject
            return locations.orEmpty().split(',').map { it.trim() }
                .mapNotNull { name -> all[name]?.let { name to it } }
                .takeIf { it.isNotEmpty() }
                ?.let { JsonObject(it.toMap()) }
        }

        /** Stories of each "uuid:limit:page" request the data holds a section for, a page of them each. */
        fun sections(requests: String?): JsonElement? {
            val stories = read("stories.json").jsonObject
            val found = requests.orEmpty().split(',').mapNotNull { request ->
                val parts = request.split(':')
                if (parts.size < 3) return@mapNotNull null
                val uuid = parts.dropLast(2).joinToString(":")
                val ids = stories["sections"]?.jsonObject?.get(uuid)?.jsonArray ?: return@mapNotNull null
                uuid to JsonArray(page(ids.map { story(stories, it) }, parts[parts.size - 1].toIntOrNull(), parts[parts.size - 2].toIntOrNull()))
            }
            return found.takeIf { it.isNotEmpty() }?.let { JsonObject(mapOf("sections" to JsonObject(it.toMap()))) }
        }

        /**
         * The stories recommended with an article; the analytics id asked with comes back, and a
         * new one is made when none is asked with.
         */
        fun recommendations(uuid: String?, tntId: String?): JsonElement? {
            val recommendation = read("recommendations.json").jsonObject[uuid.orEmpty()]?.jsonObject ?: return null
            val stories = read("stories.json").jsonObject
            return buildJsonObject {
                recommendation["title"]?.let { put("title", it) }
                put("items", JsonArray(recommendation["stories"]?.jsonArray.orEmpty().map { story(stories, it) }))
                put("analytics", buildJsonObject {
                    // A random id is made on each call without a tntId, so such calls never share
                    // one.
                    put("id", buildJsonObject { put("tntId", tntId?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString()) })
                })
            }
        }

        /**
         * A live blog with at most [limit] of its posts (newest first) older than [timestamp], and
         * whether older ones are left.
         */
        fun liveBlog(slug: String, limit: String?, timestamp: String?): JsonElement? {
            val blog = read("articles.json").jsonObject[slug]?.jsonObject ?: return null
            // Dates are compared as strings, so the cut holds only for one shared format; a post
            // without a date counts as older than any timestamp.
            val posts = blog["posts"]?.jsonArray.orEmpty().filter { post ->
                timestamp.isNullOrBlank() || utc(post).orEmpty() < timestamp
            }
            // A missing, zero or negative limit returns every remaining post with hasMorePosts
            // false.
            val count = limit?.toIntOrNull()?.takeIf { it > 0 } ?: posts.size
            return JsonObject(blog + mapOf("posts" to JsonArray(posts.take(count)), "hasMorePosts" to JsonPrimitive(posts.size > count)))
        }

        /** A page of the videos tagged with the section (all videos for none). */
        fun videos(section: String?, page: String?, limit: String?): JsonElement {
            val videos = read("videos.json").jsonArray.filter { video ->
                section.isNullOrBlank() || video.jsonObject["tags"]?.jsonArray.orEmpty()
                    .any { it.jsonPrimitive.content.equals(section, ignoreCase = true) }
            }
            return JsonObject(mapOf("items" to JsonArray(page(videos, page?.toIntOrNull(), limit?.toIntOrNull()))))
        }

        /**
         * The whole feed is one page: startIndex is 1 and every count is the number of entries.
         */
        fun feed(): JsonElement {
            val entries = read("video_feed.json").jsonArray
            return buildJsonObject {
                put("totalResults", entries.size)
                put("startIndex", 1)
                put("itemsPerPage", entries.size)
                put("entryCount", entries.size)
                put("entries", entries)
            }
        }

        /**
         * A video's stream; each HLS URL is sent encrypted (AES-256-CBC, hex) with its IV and the
         * key that the remote config hands the app.
         */
        fun stream(id: String): JsonElement? {
            val stream = read("streams.json").jsonObject[id]?.jsonObject ?: return null
            val key = Json.parseToJsonElement(File(data, "files/$REMOTE_CONFIG").readText())
                .jsonObject[STREAM_KEY]?.jsonPrimitive?.content.orEmpty()
            val providers = stream["streamProviders"]?.jsonArray.orEmpty().map { element ->
                val provider = element.jsonObject
                val url = provider["url"]?.jsonPrimitive?.contentOrNull
                val iv = provider["iv"]?.jsonPrimitive?.contentOrNull
                if (provider["type"]?.jsonPrimitive?.contentOrNull != "HLS" || url == null || iv == null) provider
                else JsonObject(provider + ("url" to JsonPrimitive(encrypt(url, key, iv))))
            }
            return JsonObject(stream + ("streamProviders" to JsonArray(providers)))
        }

        private fun story(stories: JsonObject, id: JsonElement): JsonElement =
            stories["stories"]?.jsonObject?.get(id.jsonPrimitive.content) ?: error("no story ${id.jsonPrimitive.content}")

        private fun utc(post: JsonElement) =
            post.jsonObject["displayDate"]?.jsonObject?.get("utcDateTime")?.jsonPrimitive?.contentOrNull
    }

    companion object {
        /** The data, relative to the project folder (where mvn runs). */
        const val DATA_DIR = "stubs/server/data"
        const val REMOTE_CONFIG = "remoteconfig/config.json"
        private const val STREAM_KEY = "video_stream_url_decryption_key"
        private const val HOSTS = "src/main/res/values/repo_hosts.xml"

        /** The port of the app's host_url setting (src/main/res/values/repo_hosts.xml). */
        fun hostPort(hosts: File = File(HOSTS)): Int {
            val url = Regex("""name="host_url"[^>]*>([^<]+)<""").find(hosts.readText())?.groupValues?.get(1)
                ?: error("no host_url in $hosts")
            return URI(url.trim()).port
        }

        private fun String.withHost(host: String) = replace("{host}", host)

        /** The [page]th run of [limit] items (all of them without a limit). */
        private fun <T> page(items: List<T>, page: Int?, limit: Int?): List<T> =
            if (limit == null || limit <= 0) items else items.drop((page ?: 0).coerceAtLeast(0) * limit).take(limit)

        /**
         * A key without '=' maps to an empty value, and a repeated key keeps its last value.
         */
        private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { pair -> pair.substringBefore('=').decode() to pair.substringAfter('=', "").decode() }

        private fun String.decode() = URLDecoder.decode(this, Charsets.UTF_8)

        private fun encrypt(text: String, key: String, ivHex: String): String {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.encodeToByteArray(), "AES"), IvParameterSpec(ivHex.hexBytes()))
            return cipher.doFinal(text.encodeToByteArray()).joinToString("") { "%02x".format(it) }
        }

        private fun String.hexBytes() = chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    }
}

/** Runs the stand-in server until the process is stopped: `[port]`, the host_url port by default. */
fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toInt() ?: StubServer.hostPort())
    println("[stub-server] serving ${File(StubServer.DATA_DIR).absolutePath} on ${server.baseUrl}; remote config at ${server.remoteConfigUrl}")
    Thread.currentThread().join()
}
