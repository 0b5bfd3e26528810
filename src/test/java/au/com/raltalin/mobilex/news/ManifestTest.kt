/*
 * Checks the manifest's intent filters through the package manager. resolve() limits each query to
 * the app's own package and returns activity class names, so each test compares against a
 * one-element list naming the splash activity. Running under a plain Application keeps the app's
 * own start-up code out of these checks.
 */
package au.com.raltalin.mobilex.news

import android.app.Application
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManifestTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setPackage keeps other installed handlers out of the result, and zero flags adds no extra
     * matching options; a filter that matches twice gives a longer list and fails the equality.
     */
    private fun resolve(intent: Intent) =
        app.packageManager.queryIntentActivities(intent.setPackage(app.packageName), 0).map { it.activityInfo.name }

    @Test
    fun launcherIsSplash() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

        assertEquals(listOf(SPLASH), resolve(launcher))
    }

    /**
     * The schemes and hosts Deeplink and DeeplinkSource read all open Splash.
     */
    @Test
    fun deeplinksOpenSplash() {
        listOf(
            "sbsnews://news/article/slug",
            "newsapp://open?component=Settings",
            "shortcut://${app.packageName}/topic",
            "widget://topic",
            "https://newsportal.example/news/article/slug",
            "https://www.newsportal.example/news",
        ).forEach { url ->
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
            // The url is the assertion message, so a failure names the link that resolved wrongly;
            // an empty list fails just as a wrong class name does.
            assertEquals(url, listOf(SPLASH), resolve(view))
        }
    }

    private companion object {
        const val SPLASH = "au.com.raltalin.mobilex.news.modules.splash.SplashActivity"
    }
}
