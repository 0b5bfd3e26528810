/*
 * Tests reading articles in ArticlesActivity, whose pages live in a ViewPager2. page() finds a
 * page's fragment by the f<index> tag FragmentStateAdapter gives it, defaulting to the current
 * item; articleIntent() builds the launch intent from component arguments, with an optional url.
 * The tests cover a list-to-article tap, a live blog's older posts, a failed article shown as its
 * web page, link routing through the WebViewClient, and destroying the activity before it shows.
 */
package au.com.raltalin.mobilex.news.modules.articles

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.webkit.WebResourceRequest
import android.webkit.WebView
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.arguments
import au.com.raltalin.mobilex.news.modules.common.resolve
import au.com.raltalin.mobilex.news.modules.stories.StoriesActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import au.com.raltalin.mobilex.news.modules.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job J5: an article opened from a topic's list is read: header, body with the config's CSS, tags, recommendations. */
class ArticlesTest : AppRun() {

    /**
     * The default reads the pager's currentItem, so page() with no index is the visible page;
     * requireView throws if that fragment has no view yet.
     */
    private fun page(index: Int = top!!.get().findViewById<ViewPager2>(R.id.view_pager2)!!.currentItem): View =
        (top!!.get() as ArticlesActivity).supportFragmentManager.findFragmentByTag("f$index")!!.requireView()

    private fun articleIntent(slug: String, url: String? = null) =
        Component.Articles.arguments(mapOf("extra_slug" to slug, "extra_url" to url)).resolve(app)!!

    private fun openArticle(slug: String, url: String? = null) = launch(articleIntent(slug, url))

    @Test
    fun storyOpensArticleWithBodyTagsAndRecommendations() {
        // The first Explore topic should open the Local list of stories.
        openExplore().findViewById<RecyclerView>(R.id.recycler_view)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val title = "River festival returns after a two-year break"
        await("the Local list") { top?.get() is StoriesActivity && title in texts() }
        val stories = top!!.get().findViewById<RecyclerView>(R.id.recycler_view)!!
        // A tap counts once the list has settled after its pages came in
        await("the article") {
            // The click repeats on every check while the stories screen is on top, so a tap that
            // comes before the list settles is retried; first throws if the title's row isn't
            // attached.
            if (top?.get() is StoriesActivity) (0 until stories.childCount).map { stories.getChildAt(it) }.first { title in texts(it) }.performClick()
            top?.get() is ArticlesActivity
        }
        await("the article with its recommendations") {
            texts().containsAll(listOf(title, "Culture", "More stories"))
        }
        // lastLoadDataWithBaseURL, from Robolectric's WebView shadow, is the HTML the page handed
        // to its WebView.
        val html = shadowOf(page().findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("twenty thousand visitors"))
        // The stylesheet file is read relative to the working directory; its trimmed first line
        // must appear in the HTML, showing the config's CSS was inlined.
        assertTrue(html.contains(File("stubs/server/data/api/styles.css").readLines().first().trim()))
    }

    @Test
    fun liveBlogShowsItsPostsAndLoadsOlderOnes() {
        returningUser()
        openArticle("/news/live-blog/storm-updates")
        await("the live blog's posts") { texts().containsAll(listOf("Coast road reopens", "Train services delayed", "More")) }
        // The older post is absent before More is tapped, so its later presence comes from the
        // tap.
        assertTrue("Storm reaches the coast" !in texts())
        tap("More")
        await("the older posts") { "Storm reaches the coast" in texts() }
        // The older-posts request must carry the timestamp parameter this check looks for.
        assertTrue(server.log.any { "/v1/live-blog/news/live-blog/storm-updates?" in it && "timestamp=2024" in it })
    }

    @Test
    fun articleThatFailsOpensItsWebPage() {
        returningUser()
        // The server has no article at this slug, so the page is expected to load this url in its
        // WebView instead.
        val url = "${server.baseUrl}/news/article/no-such-story"
        openArticle("/news/article/no-such-story", url)
        // Each clause guards the next: the fragment's view, then a WebView anywhere inside it.
        // With none found, the lambda returns false rather than throwing.
        await("the web page") { (top!!.get() as ArticlesActivity).supportFragmentManager.findFragmentByTag("f0")?.view != null &&
            shadowOf(webViews(page(0)).firstOrNull() ?: return@await false).lastLoadedUrl == url }
    }

    @Test
    fun linksInAnArticleOpenArticlesPlayerOrWeb() {
        returningUser()
        openArticle("/news/live-blog/storm-updates")
        await("the article") { "Storm updates: heavy rain moves up the coast" in texts() }
        val web = page(0).findViewById<WebView>(R.id.web_view)
        // Calls the page's WebViewClient as a link tap would, with a main-frame GET request that
        // has a gesture.
        fun click(url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(url))

        click("${server.baseUrl}/news/article/river-festival-returns")
        await("the linked article") { top?.get() is ArticlesActivity && "River festival returns after a two-year break" in texts() }
        // Finishing the linked article returns to the live blog, whose WebView the next clicks
        // use.
        top!!.get().finish()

        click("switch-js://12345")
        // A switch-js link starts an activity whose extra_saw_params map carries the id that
        // follows the scheme.
        assertEquals("12345", (shadowOf(app).nextStartedActivity.getSerializableExtra("extra_saw_params") as Map<*, *>)["extra_video_id"])

        // An in-page link to an anchor the page doesn't have: the page's script answers null
        click("scrollto://no-such-anchor")
        // Answers the pending script evaluation with the literal text null; the article must stay
        // on top.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        assertTrue(top?.get() is ArticlesActivity)

        click("${server.baseUrl}/web/newsroom-blog")
        await("the web page") { top?.get() is WebActivity }
    }

    @Test
    fun articlesClosedBeforeTheyShowCloseCleanly() {
        returningUser()
        // create then destroy, with no start or resume; the test passes if nothing throws.
        Robolectric.buildActivity(ArticlesActivity::class.java, articleIntent("/news/live-blog/storm-updates")).create().destroy()
    }

    /**
     * Depth-first search, in child order, for WebViews at any depth.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A minimal request in which only the url varies.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
