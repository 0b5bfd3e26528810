/*
 * Fetches paths from a fresh stub server over plain HTTP and checks the status and body each path
 * gets, closing the server after every test.
 */
package stubs.server

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StubServerTest {

    private val server = StubServer(port = 0)

    @After
    fun tearDown() = server.close()

    private fun get(path: String): Pair<Int, String> {
        // NO_PROXY sends the request straight to the stub server, bypassing any system proxy.
        val connection = URL("${server.baseUrl}/$path").openConnection(Proxy.NO_PROXY) as HttpURLConnection
        return try {
            val status = connection.responseCode
            // The body is read only on 200, because HttpURLConnection's inputStream throws on
            // error statuses such as 404; those get an empty body.
            status to if (status == 200) connection.inputStream.use { it.readBytes().decodeToString() } else ""
        } finally {
            // Runs even when reading fails, so no connection stays open.
            connection.disconnect()
        }
    }

    @Test
    fun answersAKnownPathWithItsJsonAndAnUnknownOneWith404() {
        val (status, body) = get("v2/sections/articles?sections=t-local:2:0")

        assertEquals(200, status)
        assertTrue(body, body.startsWith("""{"data":{"sections":{"t-local":[{"uuid":"s1""""))
        assertEquals(404, get("v1/article/news/article/no-such-story").first)
    }
}
