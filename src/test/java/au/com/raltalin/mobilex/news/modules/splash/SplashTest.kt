/*
 * Checks the splash's routing: a returning user reaches Main without the tutorial ever being on
 * top, and a new user who presses back on the splash is routed to the tutorial at once.
 */
package au.com.raltalin.mobilex.news.modules.splash

import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import au.com.raltalin.mobilex.news.modules.tutorial.TutorialActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job J1: the splash routes a returning user to Main, and back on the splash routes at once. */
class SplashTest : AppRun() {

    @Test
    fun returningUserGoesStraightToMain() {
        returningUser()
        var tutorial = false
        launchApp()
        // Records whether the tutorial was ever on top during the wait, since a brief pass through
        // it would be gone by the time Main shows.
        await("Main") { tutorial = tutorial || top?.get() is TutorialActivity; top?.get() is MainActivity }
        assertFalse(tutorial)
    }

    @Test
    fun backOnTheSplashRoutesWithoutWaiting() {
        // No returningUser here, so the splash sees a new user and routes to the tutorial.
        val splash = launchApp()
        splash.onBackPressed()
        // Only five steps: routing must happen straight after back and not wait for the splash's
        // own delay.
        repeat(5) { step() }
        assertTrue(top?.get() is TutorialActivity)
        // The splash finishes itself once it has routed.
        assertTrue(splash.isFinishing)
    }
}
