/*
 * Provides a local HTTP backend for the repository tests and two helpers that let blocking test
 * code wait for work posted to Robolectric's main looper. LocalServer records every request and
 * answers it from a table keyed by path. It routes plain-HTTP traffic to itself by setting the JVM
 * proxy properties when built and clearing them in close, so each test closes it in @After.
 * runWithMainLooper runs a suspend block on its own thread while the calling thread pumps the main
 * looper through idleUntil.
 */
package au.com.raltalin.mobilex.repo

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.io.Closeable
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * A made-up backend on localhost (port 0): it answers each path with what [answer] gave for it
 * (404 for any other) and records every call. The hosts in repo_hosts.xml name this machine's
 * stand-in port, so while it runs every plain-HTTP request is sent to it as a proxy, through the
 * JDK's standard proxy properties (HTTP clients ask the default proxy selector, which reads them).
 */
class LocalServer : Closeable {

    /**
     * The query is null when the request has none, and the body is decoded as UTF-8.
     */
    class Call(val method: String, val path: String, val query: String?, val body: String)

    /**
     * The handler adds calls on server threads while the test reads them, hence a copy-on-write
     * list.
     */
    val calls = CopyOnWriteArrayList<Call>()
    /**
     * Keyed by exact path, without the query; each value is a status and a body.
     */
    private val answers = ConcurrentHashMap<String, Pair<Int, String>>()

    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            val uri = exchange.requestURI
            calls += Call(exchange.requestMethod, uri.path, uri.query, exchange.requestBody.readBytes().decodeToString())
            val (status, body) = answers[uri.path] ?: (404 to "")
            val bytes = body.toByteArray()
            // HttpExchange takes -1 for no body, while 0 would mean a chunked body of unknown
            // length; an empty body or a HEAD request uses -1.
            val empty = bytes.isEmpty() || exchange.requestMethod == "HEAD"
            exchange.sendResponseHeaders(status, if (empty) -1 else bytes.size.toLong())
            if (!empty) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        start()
    }

    init {
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", server.address.port.toString())
        // With the exempt list empty, no host bypasses the proxy, localhost included.
        System.setProperty("http.nonProxyHosts", "")
    }

    /**
     * A later answer for the same path replaces the earlier one, which is how tests switch a path
     * to failing.
     */
    fun answer(path: String, body: String, status: Int = 200) {
        answers[path] = status to body
    }

    /**
     * Matches on the path only, so calls that differ just in their query are all returned.
     */
    fun calls(path: String) = calls.filter { it.path == path }

    override fun close() {
        // The properties are cleared before stopping, so later tests in the JVM do not route to
        // the stopped port.
        listOf("http.proxyHost", "http.proxyPort", "http.nonProxyHosts").forEach(System::clearProperty)
        server.stop(0)
    }
}

/**
 * Runs the block off the main thread while the main looper works through what it posts (storage
 * listeners, main-scope jobs), and gives its result.
 */
fun <T> runWithMainLooper(block: suspend () -> T): T {
    val result = CompletableFuture<T>()
    // runCatching moves any exception from the block into the future, so get rethrows it on the
    // test thread, wrapped in an ExecutionException.
    thread { runCatching { runBlocking { block() } }.fold(result::complete, result::completeExceptionally) }
    idleUntil { result.isDone }
    // If idleUntil gave up at 10 s without a result, get waits at most one more second and then
    // throws a TimeoutException.
    return result.get(1, TimeUnit.SECONDS)
}

fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        // idle runs every task now due on the main looper, including those posted by earlier ones;
        // the loop ends quietly after 10 s even if done() is still false.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
