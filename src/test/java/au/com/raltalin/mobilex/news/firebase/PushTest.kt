/*
 * Exercises each path a push can take to an article. push() builds the FCM service with
 * Robolectric and hands it an intent carrying the message fields as string extras. The foreground
 * test expects an in-app banner and no system notification; the other tests expect the article
 * directly. awaitArticle() requires the articles screen on top and the article request in the
 * server log, so a screen that opens without loading fails.
 */
package au.com.raltalin.mobilex.news.firebase

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import au.com.raltalin.mobilex.android.putParams
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.articles.ArticlesActivity
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job J12: a push reaches the screen of its deeplink, through a banner, straight, or from a notification tap. */
class PushTest : AppRun() {

    private val url = "https://www.newsportal.example/news/article/river-festival-returns"

    private fun startMain() {
        returningUser()
        launchApp()
        await("Main") { top?.get() is MainActivity }
    }

    /** Delivers a message to the app's FCM service as Play services would. */
    private fun push(vararg extras: Pair<String, String>) {
        val intent = Intent(app, CloudMessagingService::class.java).putExtras(bundleOf(*extras))
        // create() runs onCreate, then startCommand(0, 1) runs onStartCommand with no flags and
        // start id 1.
        Robolectric.buildService(CloudMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    private fun awaitArticle() = await("the pushed article") {
        top?.get() is ArticlesActivity && server.log.any { "/v1/article/news/article/river-festival-returns" in it }
    }

    @Test
    fun foregroundPushShowsTheBannerWhoseTapOpensTheArticle() {
        startMain()
        push("google.message_id" to "m1", "gcm.notification.title" to "Festival", "gcm.notification.body" to "Boats are back", "url" to url)

        // Looked up once, before the await, so later checks read this same banner view.
        val banner = top!!.get().findViewById<View>(R.id.alert_banner)!!
        await("the alert banner") { banner.visibility == View.VISIBLE && "Boats are back" in texts(banner) }
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An empty list shows the foreground message stayed inside the app rather than being
        // posted as a notification.
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        banner.findViewById<View>(R.id.card_view_container)!!.performClick()
        awaitArticle()
    }

    @Test
    fun dataOnlyPushGoesStraightToItsScreen() {
        startMain()
        // No notification title or body, only a message id and the url.
        push("google.message_id" to "m2", "url" to url)
        awaitArticle()
    }

    @Test
    fun backgroundNotificationTapOpensTheAppAtTheArticle() {
        returningUser()
        // In the background FCM shows a notification message itself; its tap starts the launcher with the data
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The launcher is resolved from the manifest rather than named, so the test follows
        // whichever activity handles MAIN with the launcher category.
        val launcher = app.packageManager.resolveActivity(main, 0)!!.activityInfo
        launch(main.setClassName(launcher.packageName, launcher.name).putExtras(bundleOf("google.message_id" to "m5", "url" to url)))
        awaitArticle()
    }

    @Test
    fun notificationTapReachesTheDeeplinkThroughTheHandler() {
        startMain()
        // An explicit broadcast to NotificationHandler, with the click action read from resources
        // and the message map attached through putParams.
        app.sendBroadcast(Intent(app, NotificationHandler::class.java).setAction(app.getString(R.string.action_notification_click))
            .putParams(hashMapOf("google.message_id" to "m3", "url" to url)))
        awaitArticle()
    }
}
