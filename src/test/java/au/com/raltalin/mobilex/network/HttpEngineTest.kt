/*
 * Runs HttpEngine against a local JDK HTTP server that answers fixed bodies per path. It covers
 * decoding, error statuses, a dropped connection and a malformed body. Each test gets a fresh
 * server on a port the system picks, and an engine pointed at it over plain HTTP. A non-success
 * status and a failed connection both come back as null, while a body that fails to decode throws.
 */
package au.com.raltalin.mobilex.network

import au.com.raltalin.mobilex.android.ApplicationDelegate
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class HttpEngineTest {

    @Serializable
    data class Item(val id: Int, val name: String)

    private lateinit var server: HttpServer
    private lateinit var engine: DataEngine

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, which is read back below as
        // server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/item") { it.reply(200, """{"id":1,"name":"one","extra":true}""") }
            createContext("/list") { it.reply(200, """[{"id":1,"name":"one"},{"id":2,"name":"two"}]""") }
            createContext("/missing") { it.reply(404, """{"id":1,"name":"one"}""") }
            createContext("/broken") { it.reply(200, """{"id":"one"""") }
            start()
        }
        engine = HttpEngine(HttpConfig("127.0.0.1:${server.address.port}", secured = false))
    }

    @After
    fun stop() = server.stop(0)

    private fun HttpExchange.reply(status: Int, body: String) {
        val bytes = body.toByteArray()
        sendResponseHeaders(status, bytes.size.toLong())
        // Sending the exact length first lets the client read to the end. Closing the body stream
        // then completes the exchange.
        responseBody.use { it.write(bytes) }
    }

    @Test
    fun goodBodyIsDecodedSkippingUnknownFields() = runBlocking<Unit> {
        assertEquals(Item(1, "one"), engine.request<Item>("/item"))
        // Paths work with or without the leading slash.
        assertEquals(listOf(Item(1, "one"), Item(2, "two")), engine.request<List<Item>>("list"))
    }

    @Test
    fun errorStatusAndFailedConnectionGiveNull() = runBlocking<Unit> {
        // The 404 carries a valid body, yet the result is still null.
        assertNull(engine.request<Item>("missing"))
        server.stop(0)
        assertNull(engine.request<Item>("item"))
    }

    @Test(expected = SerializationException::class)
    fun malformedBodyThrows() = runBlocking<Unit> {
        engine.request<Item>("broken")
    }
}
