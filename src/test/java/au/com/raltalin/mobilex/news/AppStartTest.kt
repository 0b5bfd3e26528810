/*
 * Drives a first launch end to end. It waits for the tutorial, then clicks its right button page
 * by page until Main shows. It then waits until Home has both requested sections from the test
 * server and shown one of two known headlines. Last, it checks Robolectric's log for Firebase
 * Analytics' start message, which only appears once the tracker has started it.
 */
package au.com.raltalin.mobilex.news

import android.view.View
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** Job J1/J3: a new user starts the app, goes through the tutorial and sees the Home feed from the server; the app's analytics reach Firebase. */
class AppStartTest : AppRun() {

    @Test
    fun newUserFinishesTutorialAndSeesHome() {
        launchApp()

        await("the tutorial") { top?.get()?.javaClass?.simpleName == "TutorialActivity" }
        // Next until Done, as a user would; Done opens Main
        for (page in 0 until 10) {
            // Checking for Main first lets the loop stop as soon as Done has opened it; the
            // ten-page cap means a tutorial that never reaches Main ends in the await below
            // instead of looping forever.
            if (top?.get() is MainActivity) break
            top!!.get().findViewById<View>(R.id.right_button)!!.performClick()
            // Ten step() calls follow each click before the next check, giving the page change
            // time to run.
            repeat(10) { step() }
        }
        await("Main") { top?.get() is MainActivity }

        // Home asks the stand-in for its shelves and their stories, then shows them
        await("Home's stories from the stand-in") {
            // Both conditions must hold in the same check: a logged request alone doesn't prove
            // the stories were drawn.
            server.log.any { "/v2/sections/articles?sections=" in it } &&
                texts().any { it.startsWith("Storm updates") || it.startsWith("River festival") }
        }
        // The app's Firebase tracker has started Firebase Analytics (it reads Play services' version from the manifest)
        assertTrue(ShadowLog.getLogs().any { it.tag == "FA" && it.msg.startsWith("App measurement initialized") })
    }

}
