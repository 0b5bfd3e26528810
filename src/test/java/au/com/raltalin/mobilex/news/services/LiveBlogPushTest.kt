/*
 * Follows a live blog's FCM topic through its life. A topic key left over from a past run is
 * dropped at start. Opening the blog sets its own key. A live-blog push delivered to
 * CloudMessagingService shows a refresh prompt, and tapping it fetches the posts again. Destroying
 * the activity removes its key. A shadow reports every androidx.webkit feature as unsupported, so
 * the article's WebView takes the plain path under Robolectric.
 */
package au.com.raltalin.mobilex.news.services

import android.content.Intent
import androidx.core.os.bundleOf
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.deeplink.Deeplink
import au.com.raltalin.mobilex.news.firebase.CloudMessagingService
import au.com.raltalin.mobilex.news.modules.articles.ArticlesActivity
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import au.com.raltalin.mobilex.userdata.UserData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import androidx.webkit.WebViewFeature
import org.robolectric.Robolectric
import stubs.server.StubServer
import java.io.File

/** Job J13: an open live blog follows its FCM topic, and a live-blog push brings its new posts. */
@Config(shadows = [LiveBlogPushTest.NoWebViewFeatures::class])
class LiveBlogPushTest : AppRun() {

    /** Robolectric's WebView has none of a WebView APK's optional features, though androidx.webkit reports some. */
    @Implements(WebViewFeature::class)
    class NoWebViewFeatures {
        companion object {
            @JvmStatic
            @Implementation
            fun isFeatureSupported(@Suppress("UNUSED_PARAMETER") feature: String) = false
        }
    }

    /**
     * Counts every request for this blog's posts; comparing counts before and after the push shows
     * that a new load happened.
     */
    private fun postRequests() = server.log.count { "/v1/live-blog/news/live-blog/storm-updates" in it }

    @Test
    fun anOpenLiveBlogReloadsOnItsPushAndDropsItsTopicWhenLeft() {
        returningUser()
        // A topic left from the last run is dropped at the start
        val left = Manifest.bundleId + ".liveblog.old-blog"
        UserData.shared.setBool(true, left)
        launchApp()
        await("Main and the old topic dropped") { top?.get() is MainActivity && !UserData.shared.exists(left) }
        // The story's JSON as a string, taken from the server's own data so it matches what the
        // server serves.
        val story = Json.parseToJsonElement(File(StubServer.DATA_DIR, "api/stories.json").readText())
            .jsonObject["stories"]!!.jsonObject["s2"].toString()
        (app as Deeplink.Launcher).launch(Component.Articles, mapOf("extra_slug" to "/news/live-blog/storm-updates", "extra_story" to story))
        // The key under which the open blog's topic is recorded; the wait needs it set to true.
        val subscribed = Manifest.bundleId + ".liveblog.s2"
        await("the live blog and its topic") {
            top?.get() is ArticlesActivity && UserData.shared.getBool(subscribed)
        }

        // The post-request count before the push, so the refresh is measured against it.
        val loads = postRequests()
        // A push of type live-blog for article s2, with a message id as FCM data carries one.
        val push = Intent(app, CloudMessagingService::class.java).putExtras(bundleOf("google.message_id" to "m4", "type" to "live-blog", "article_id" to "s2"))
        // Creating the service and starting it with this intent delivers the push as a received
        // message.
        Robolectric.buildService(CloudMessagingService::class.java, push).create().startCommand(0, 1)
        // The push does not reload on its own; it shows a prompt that must be tapped.
        await("the refresh prompt") { app.getString(R.string.live_blog_refresh) in texts() }
        tap(app.getString(R.string.live_blog_refresh))
        await("the new posts") { postRequests() > loads }

        // Finishing alone does not destroy the activity under Robolectric, so the lifecycle is
        // driven through pause, stop and destroy.
        top!!.get().finish()
        top!!.pause().stop().destroy()
        // Destroying the blog's activity drops its topic, so its key is removed.
        await("the topic dropped") { !UserData.shared.exists(subscribed) }
    }
}
