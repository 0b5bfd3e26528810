/*
 * Plays a short silent WAV from an in-process HTTP server through VideoPlayer under Robolectric,
 * recording every status and media id its observer hears. One test plays the clip straight
 * through. The other goes through DaiSource.requestAds with an ad tag URL the server does not
 * serve; the content must still play to its end and the ads callback must hear exactly one Error.
 * runUntil drives playback by advancing the main looper in small steps while also giving the
 * loading threads real time.
 */
package au.com.raltalin.mobilex.player.video

import android.os.Looper
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import au.com.raltalin.mobilex.android.ApplicationDelegate
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.player.ads.Ads
import au.com.raltalin.mobilex.player.ads.AdsEvent
import au.com.raltalin.mobilex.player.ads.AdsSource
import au.com.raltalin.mobilex.player.ads.AdsType
import au.com.raltalin.mobilex.player.ads.DaiSource
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class VideoPlayerTest {

    /**
     * Set in serve() before each test, because the server binds a fresh OS-chosen port each time.
     */
    private lateinit var server: HttpServer

    /**
     * The statuses list keeps order and repeats, so the exact-list assertions catch a duplicate
     * Playing or Ended.
     */
    private val statuses = mutableListOf<PlaybackStatus>()
    /**
     * The ids form a set, so setOf("clip-1") proves every update carried that id and none came
     * with null.
     */
    private val ids = mutableSetOf<String?>()
    private val observer = object : VideoPlayer.Observer {
        override fun onStatusUpdate(status: PlaybackStatus, mediaUrl: String?, mediaId: String?) {
            statuses += status
            ids += mediaId
        }
    }

    @Before
    fun serve() {
        // At 8 kHz, 2400 frames last 0.3 s, which keeps each test short.
        val clip = silentWav(frames = 2400)
        // Port 0 lets the OS pick a free port, read back later through server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/clip.wav") { exchange ->
                exchange.sendResponseHeaders(200, clip.size.toLong())
                exchange.responseBody.use { it.write(clip) }
            }
            start()
        }
    }

    @After
    fun shutdown() = server.stop(0)

    @Test
    fun playsALocalClipToTheEnd() {
        val url = "http://127.0.0.1:${server.address.port}/clip.wav"
        val player = VideoPlayer().apply {
            addObserver(observer)
            // The same URL is given to attachTo and later to play, so both refer to the one clip.
            attachTo(PlayerView(ApplicationProvider.getApplicationContext()), url)
        }

        assertTrue(player.play(MediaData.Builder(url, "clip-1").build()))
        // runUntil just returns at its 10 s deadline, so a stalled playback shows up as the status
        // assertion below failing.
        runUntil { PlaybackStatus.Ended in statuses }

        // Buffering comes before the client listens (it is added after prepare()).
        assertEquals(listOf(PlaybackStatus.Playing, PlaybackStatus.Ended), statuses)
        assertEquals(setOf("clip-1"), ids)
        player.release()
    }

    @Test
    fun anAdTagRequestPlaysTheContentWithoutAds() {
        val url = "http://127.0.0.1:${server.address.port}/clip.wav"
        val player = VideoPlayer().apply {
            addObserver(observer)
            attachTo(PlayerView(ApplicationProvider.getApplicationContext()), url)
        }
        val adEvents = mutableListOf<AdsEvent>()
        val callback = object : AdsSource.Callback {
            override fun onAdEvent(adsSource: AdsSource, event: AdsEvent, type: AdsType, ads: Ads?, error: String?) {
                adEvents += event
            }
        }
        val ads = DaiSource().apply { attach(player, null) }

        // Only /clip.wav has a context, so the server answers the vast.xml request with a 404 and
        // the ads request fails.
        ads.requestAds("http://127.0.0.1:${server.address.port}/vast.xml", "clip-2", listOf(callback))
        runUntil { PlaybackStatus.Ended in statuses }

        // Playback hears the same two statuses as without ads, so the failed ad request neither
        // blocks the content nor adds a status.
        assertEquals(listOf(PlaybackStatus.Playing, PlaybackStatus.Ended), statuses)
        // The error comes from the ads loader, which only the ads media source wrapping the content starts.
        assertEquals(listOf(AdsEvent.Error), adEvents)
        player.release()
    }

    /**
     * idleFor moves the main looper's clock 20 ms ahead and runs what falls due; the 2 ms sleep
     * gives the player's background threads real time to load data.
     */
    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(2)
        }
    }

    /** A mono 16-bit 8 kHz WAV of silence. */
    private fun silentWav(frames: Int): ByteArray =
        ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + frames * 2); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000)
            putShort(2); putShort(16)
            put("data".toByteArray()); putInt(frames * 2)
        }.array()
}
