/*
 * Runs a WeltaZoService session under Robolectric and checks the JSON it posts. startProxy runs
 * before each test and points the JVM's HTTP proxy properties at a loopback socket. That socket's
 * thread queues each request body. The test polls the queue for four events that share one session
 * ID and carry filtered properties. stopProxy then closes the socket and restores the properties.
 */
package au.com.weltazo.oztamservice

import androidx.test.core.app.ApplicationProvider
import au.com.raltalin.mobilex.android.ApplicationDelegate
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The meter's server can't be reached here: every request goes to a proxy on this machine, which
 * keeps the body and answers 503, so each send fails as the meter expects.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class WeltaZoServiceTest {

    /**
     * Port 0 lets the system pick a free port, and binding to loopback keeps the proxy off other
     * interfaces.
     */
    private val proxy = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val sent = LinkedBlockingQueue<JSONObject>()
    /**
     * These are read at construction, before startProxy changes them, so stopProxy can put back
     * the old values or clear the ones that were unset.
     */
    private val saved = listOf("http.proxyHost", "http.proxyPort").associateWith { System.getProperty(it) }

    @Before
    fun startProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", proxy.localPort.toString())
        thread(isDaemon = true) {
            // runCatching keeps one malformed request from ending the loop; once close() makes
            // accept() throw, isClosed ends it.
            while (!proxy.isClosed) runCatching {
                proxy.accept().use { socket ->
                    val input = socket.getInputStream().bufferedReader()
                    val headers = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
                    // A request with no Content-Length header makes first() throw, so its body is
                    // never queued.
                    val length = headers.first { it.startsWith("Content-Length:", true) }.substringAfter(':').trim().toInt()
                    val body = CharArray(length)
                    var read = 0
                    // read() may return fewer chars than asked for, so it repeats until the whole
                    // body is in.
                    while (read < length) read += input.read(body, read, length - read)
                    sent.add(JSONObject(String(body)))
                    socket.getOutputStream().write("HTTP/1.1 503 Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                }
            }
        }
    }

    @After
    fun stopProxy() {
        proxy.close()
        saved.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
    }

    @Test
    fun sendsLoadBeginProgressAndFinalProgress() {
        val meter = WeltaZoService(ApplicationProvider.getApplicationContext(), "pub", "1.0", false, false, false)
        var position = 0.0

        meter.startSession("media-1", "http://127.0.0.1/clip", 30f, "vod")
        meter.beginPlayback("pub", "media-1", "http://127.0.0.1/clip", 30f, { position },
            hashMapOf("seriesName" to "Series", "unknown" to "x"), "vod")
        // 12.349 is expected back below as 12.34, cut rather than rounded to two places.
        position = 12.349
        meter.onProgressFunction()
        meter.onProgressFunction() // no movement: not sent
        position = 20.0
        meter.stop()
        meter.complete() // already ended: ignored

        val bodies = List(4) { sent.poll(10, TimeUnit.SECONDS)!! }
        val events = bodies.map { body ->
            body.getJSONArray("events").getJSONObject(0).run {
                "${getString("event")} ${getDouble("fromPosition")}-${getDouble("toPosition")}"
            }
        }
        // The events are compared as sets, so the order in which the sends arrive does not matter.
        assertEquals(
            setOf("LOAD 0.0-0.0", "BEGIN 0.0-0.0", "PROGRESS 0.0-12.34", "PROGRESS 12.34-20.0"),
            events.toSet()
        )
        assertEquals(setOf(meter.sessionID), bodies.map { it.getString("sessionId") }.toSet())
        val properties = bodies.single { it.has("properties") }.getJSONObject("properties")
        assertEquals("Series", properties.getString("seriesName"))
        assertFalse(properties.has("unknown"))
        // No fifth body arrives within half a second, which shows that the unmoved progress call
        // and complete() after stop() sent nothing.
        assertNull(sent.poll(500, TimeUnit.MILLISECONDS))
    }
}
