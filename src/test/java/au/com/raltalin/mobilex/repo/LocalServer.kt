package au.com.raltalin.mobilex.repo

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.io.Closeable
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * A made-up backend on localhost (port 0): it answers each path with what [answer] gave for it
 * (404 for any other) and records every call. The hosts in repo_hosts.xml name this machine's
 * stand-in port, so while it runs every HTTP request is routed to it as a proxy. The route is
 * read from a system property at each connection, since HTTP clients keep the proxy selector they
 * were first built with.
 */
class LocalServer : Closeable {

    class Call(val method: String, val path: String, val query: String?, val body: String)

    val calls = CopyOnWriteArrayList<Call>()
    private val answers = ConcurrentHashMap<String, Pair<Int, String>>()

    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            val uri = exchange.requestURI
            calls += Call(exchange.requestMethod, uri.path, uri.query, exchange.requestBody.readBytes().decodeToString())
            val (status, body) = answers[uri.path] ?: (404 to "")
            val bytes = body.toByteArray()
            val empty = bytes.isEmpty() || exchange.requestMethod == "HEAD"
            exchange.sendResponseHeaders(status, if (empty) -1 else bytes.size.toLong())
            if (!empty) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        start()
    }

    init {
        System.setProperty(PORT, server.address.port.toString())
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(
                System.getProperty(PORT)?.let { Proxy(Proxy.Type.HTTP, InetSocketAddress("localhost", it.toInt())) } ?: Proxy.NO_PROXY
            )
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) = Unit
        })
    }

    fun answer(path: String, body: String, status: Int = 200) {
        answers[path] = status to body
    }

    fun calls(path: String) = calls.filter { it.path == path }

    override fun close() {
        System.clearProperty(PORT)
        server.stop(0)
    }

    private companion object {
        const val PORT = "repo.test.server.port"
    }
}

/**
 * Runs the block off the main thread while the main looper works through what it posts (storage
 * listeners, main-scope jobs), and gives its result.
 */
fun <T> runWithMainLooper(block: suspend () -> T): T {
    val result = CompletableFuture<T>()
    thread { runCatching { runBlocking { block() } }.fold(result::complete, result::completeExceptionally) }
    idleUntil { result.isDone }
    return result.get(1, TimeUnit.SECONDS)
}

fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
