/*
 * Follows one link per scheme, in sequence, within a single returning-user session. follow() opens
 * the link and waits until the top activity is an instance of the expected screen. If a key/value
 * pair is given, it then compares that pair with the params read from that activity's intent. Each
 * later link starts from wherever the previous one left the app.
 */
package au.com.raltalin.mobilex.news.deeplink

import android.app.Activity
import au.com.raltalin.mobilex.android.getParams
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.modules.articles.ArticlesActivity
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import au.com.raltalin.mobilex.news.modules.stories.StoriesActivity
import au.com.raltalin.mobilex.news.modules.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Job J16: each link scheme the manifest gives the splash reaches its screen. The request comes
 * while the splash is up, so it waits until Main resumes and the screen opens over Main.
 */
class DeeplinkTest : AppRun() {

    private fun follow(url: String, screen: Class<out Activity>, extra: Pair<String, String>? = null) {
        openLink(url)
        await("${screen.simpleName} for $url") { screen.isInstance(top?.get()) }
        // The url is the message, so a failing link names itself; a missing params map yields null
        // and fails the comparison.
        extra?.let { (key, value) -> assertEquals(url, value, top!!.get().intent.getParams()?.get(key)) }
    }

    @Test
    fun eachSchemeReachesItsScreen() {
        returningUser()
        follow("https://www.newsportal.example/news/article/river-festival-returns", ArticlesActivity::class.java,
            "extra_slug" to "/news/article/river-festival-returns")
        // The logged line ends in -> 200, so this proves the article request succeeded, not only
        // that it was sent.
        await("the article from the stand-in") { server.log.any { "/v1/article/news/article/river-festival-returns -> 200" in it } }

        follow("sbsnews://news/topic/local", StoriesActivity::class.java, "extra_uuid" to "/news/collection/local")
        follow("widget://topic", StoriesActivity::class.java, "extra_topic" to "Just In")
        follow("newsapp://?component=Web&url=https%3A%2F%2Fother.example%2Fpage", WebActivity::class.java,
            "extra_url" to "https://other.example/page")
        // No extra is passed: the only check for this link is that it lands on Main.
        follow("https://newsportal.example/news", MainActivity::class.java)
    }
}
