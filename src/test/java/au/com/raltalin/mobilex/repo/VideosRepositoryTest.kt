/*
 * Checks how VideosRepository maps the live video feed and a video's stream providers from JSON
 * served by the local server. It also checks that a stream the server does not answer comes back
 * as null.
 */
package au.com.raltalin.mobilex.repo

import au.com.raltalin.mobilex.android.ApplicationDelegate
import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.repository.molHttpConfig
import au.com.raltalin.mobilex.repo.repository.videos.VideosRepository
import au.com.raltalin.mobilex.repo.repository.videos.mol.MolVideosApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class VideosRepositoryTest {

    private val server = LocalServer()
    private val repository = VideosRepository(MolVideosApi(HttpEngine(Endpoint.QA.molHttpConfig)))

    @After
    fun tearDown() = server.close()

    @Test
    fun liveFeedsCarryTheirIdsDatesAndTerms() = runBlocking {
        server.answer(
            "/v1/videos/feed",
            """{"data":{"entries":[{"name":"Evening bulletin","availableDate":1000,"expirationDate":5000,
               "ratings":[{"scheme":"au","rating":"PG"}],"thumbnails":[{"type":"16x9","url":"http://img.example/live.jpg"}],
               "taxonomies":[{"name":"Channel A","scheme":"channel","label":"A"},{"name":"News","scheme":"genre","label":"N"}],
               "externalRelations":{"mpx":{"guid":"777"}},"pilat":{"id":"p9"}}]}}"""
        )

        val feed = repository.getVideoFeeds()?.single()

        assertEquals("Evening bulletin", feed?.name)
        // The mpx id is read from externalRelations.mpx.guid.
        assertEquals("777", feed?.mpxId)
        // The pilat id is read from pilat.id.
        assertEquals("p9", feed?.pilatId)
        assertEquals("PG", feed?.ratings?.single()?.rating)
        // Taxonomies are split by scheme into channels and genres, using each name rather than its
        // label.
        assertEquals(listOf("Channel A"), feed?.channels)
        assertEquals(listOf("News"), feed?.genres)
        // The thumbnail is picked by its 16x9 type.
        assertEquals("http://img.example/live.jpg", feed?.thumbnailUrl)
    }

    @Test
    fun theStreamOfAVideoIsAskedForByItsMpxId() = runBlocking {
        server.answer(
            "/v1/videos/stream/777",
            """{"data":{"id":"777","streamProviders":[{"type":"GoogleDAI","assetKey":"k1"},{"type":"HLS","url":"c1","iv":"i1"}]}}"""
        )

        val stream = repository.getVideoStream("777")

        // Each provider is found by its type, not by its position in the list.
        assertEquals("c1", stream?.getHlsStreamProvider()?.url)
        assertEquals("k1", stream?.getDaiStreamProvider()?.assetKey)
        // 778 has no answer, so the server gives 404 and the result is null.
        assertNull(repository.getVideoStream("778"))
    }
}
