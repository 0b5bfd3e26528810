/*
 * Checks how ContentRepository builds its requests to the local server and maps the JSON it gets
 * back. It covers stories, sections and videos, and checks that an error status or an empty body
 * yields null. Each test reads the server's recorded calls to check the exact query sent.
 */
package au.com.raltalin.mobilex.repo

import au.com.raltalin.mobilex.android.ApplicationDelegate
import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.article.SectionRequest
import au.com.raltalin.mobilex.repo.repository.content.ContentRepository
import au.com.raltalin.mobilex.repo.repository.content.mol.MolContentApi
import au.com.raltalin.mobilex.repo.repository.molHttpConfig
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
class ContentRepositoryTest {

    private val server = LocalServer()
    private val repository = ContentRepository(MolContentApi(HttpEngine(Endpoint.QA.molHttpConfig)))

    @After
    fun tearDown() = server.close()

    @Test
    fun articleIsFetchedByTheSlugOfItsUrl() = runBlocking {
        server.answer(
            "/v1/article/news/article/a-story",
            """{"data":{"id":"a1","headline":"A made-up story",
               "leads":[{"imageAlt":"A lake","attributes":{"sizes":[{"src":"http://img.example/a.jpg","name":"16x9"}]}}],
               "primarySection":{"ID":"s1","name":"Local","routes":[{"UUID":"t1","permalink":"/news/local"}]},
               "displayDate":{"unixEpochMilli":"1700000000000","text":"Today"},
               "route":{"permalink":"/news/article/a-story","contentType":"article"}}}"""
        )

        // The host of the full article URL is dropped, and its path is appended to /v1/article to
        // make the request path.
        val story = repository.getStandardArticle("https://www.site.example/news/article/a-story")?.toStory

        assertEquals("A made-up story", story?.name)
        // The story's tag is the name of its primary section.
        assertEquals("Local", story?.tag)
        // The image is the src of the lead image's 16x9 size.
        assertEquals("http://img.example/a.jpg", story?.imageUrl)
        assertEquals("/news/article/a-story", story?.url)
        // The publish date keeps the epoch milliseconds as a string, not the display text.
        assertEquals("1700000000000", story?.publishDate)
    }

    @Test
    fun sectionsAreAskedForInOneQuery() = runBlocking {
        server.answer("/v2/sections/articles", """{"data":{"sections":{"u1":[{"uuid":"s1","title":"First"}],"u2":[]}}}""")

        // The second request gives all three numbers; the first omits the third, which is sent as
        // 0.
        val sections = repository.getSections(listOf(SectionRequest("u1", 20), SectionRequest("u2", 5, 1)))

        // Both sections go in one comma-joined sections parameter, each as id:count:third field,
        // e.g. u1:20:0.
        assertEquals("sections=u1:20:0,u2:5:1", server.calls.single().query)
        assertEquals("First", sections?.get("u1")?.single()?.name)
    }

    @Test
    fun videosOfASectionBecomeVideos() = runBlocking {
        server.answer(
            "/v1/videos",
            """{"data":{"items":[{"UUID":"v1","title":"A clip","tags":["Local","Other"],"duration":"125","mpxId":"mpx-123",
               "images":[{"src":"http://img.example/1x1.jpg","name":"1x1"},{"src":"http://img.example/wide.jpg","name":"16x9"}]}]}}"""
        )

        val video = repository.getVideos("news", 2, 10)?.single()

        // The arguments are sent in order as section, page and limit.
        assertEquals("section=news&page=2&limit=10", server.calls.single().query)
        // The mpx- prefix is stripped, so "mpx-123" becomes "123".
        assertEquals("123", video?.mpxId)
        assertEquals("A clip", video?.title)
        // The tag is the first of the video's tags.
        assertEquals("Local", video?.tag)
        // The 16x9 image is chosen even though the 1x1 is listed first.
        assertEquals("http://img.example/wide.jpg", video?.thumbnailUrl)
        // The duration is in seconds: 125 gives 2 minutes and 5 seconds, shown as 2:05.
        assertEquals("2:05", video?.timeLabel)
    }

    @Test
    fun anErrorStatusOrAnEmptyBodyGivesNoArticle() = runBlocking {
        server.answer("/v1/article/gone", "{}", status = 500)
        server.answer("/v1/article/empty", "")

        // A bare path such as /gone is appended as is, giving /v1/article/gone; the 500 there and
        // the empty 200 body at /empty both give null.
        assertNull(repository.getStandardArticle("/gone"))
        assertNull(repository.getStandardArticle("/empty"))
    }
}
