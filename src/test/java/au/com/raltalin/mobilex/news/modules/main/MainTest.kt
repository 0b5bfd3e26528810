/*
 * Drives the app's start under Robolectric along three paths: a first run that clicks through the
 * tutorial to Main, a forced-upgrade prompt, and an offline prompt. Each test seeds
 * UserData.shared before launchApp, because Main reads those keys as it starts. The test then
 * waits on the top activity and the latest dialog. Campaign triggers are counted from log lines,
 * so the count only grows across relaunches within one test.
 */
package au.com.raltalin.mobilex.news.modules.main

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import au.com.raltalin.mobilex.data.Keys
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.userdata.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/** Jobs J21, J22, J24, J25: what Main does as it starts. */
class MainTest : AppRun() {

    /**
     * A getter, not a stored value, so each use reads UserData.shared as it is at that call.
     */
    private val userData get() = UserData.shared

    /**
     * Null when no dialog has been shown or the latest one is not an AlertDialog, so await
     * conditions can test dialog?.isShowing without throwing.
     */
    private val dialog get() = ShadowDialog.getLatestDialog() as? AlertDialog

    /**
     * Recomputed on every read: the number of log lines under that tag whose message contains
     * "News_AppMessaging", which is the triggers so far in this test.
     */
    private val campaigns get() = ShadowLog.getLogsForTag("InAppMessagingStandIn").count { "News_AppMessaging" in it.msg }

    @Test
    fun firstRunTracksTheInstallRegistersForPushAndTriggersTheCampaignAtMostEverySixHours() {
        launchApp()
        await("the tutorial") { top?.get()?.javaClass?.simpleName == "TutorialActivity" }
        // Clicks each page's right button, with ten steps after each click, until Main is on top;
        // a page with no right button fails the test through the !!.
        while (top?.get() !is MainActivity) {
            top!!.get().findViewById<View>(R.id.right_button)!!.performClick()
            repeat(10) { step() }
        }

        // J25: the install referrer is asked on the first run (and then no more), push registers and its token is kept
        await("the first-run work") { userData.getBool("install_referrer_status") && userData.exists("key_push_permission") }
        // The push token must be stored and not blank once push registration has finished.
        assertTrue(userData.getString(Keys.PushToken).isNotBlank())

        // J24: the campaign is triggered, then not again within 6 hours
        await("the campaign") { campaigns == 1 }
        // A single "now" keeps both stored timestamps relative to the same moment.
        val now = System.currentTimeMillis()
        // 6 h minus one minute ago: now − 21_600_000 + 60_000 ms, so only 5 h 59 min have passed
        // and the campaign is not due yet.
        userData.setLong(now - TimeUnit.HOURS.toMillis(6) + 60_000, "campaign_timestamp")
        launch(Intent(app, MainActivity::class.java))
        repeat(40) { step() }
        // Forty steps after the relaunch and still one trigger: the 5 h 59 min case is inside the
        // window.
        assertEquals(1, campaigns)
        // Exactly 21_600_000 ms ago, so the relaunch below must trigger again; six hours counts as
        // due.
        userData.setLong(now - TimeUnit.HOURS.toMillis(6), "campaign_timestamp")
        launch(Intent(app, MainActivity::class.java))
        await("the campaign after 6 hours") { campaigns == 2 }
    }

    @Test
    fun aDeclinedForcedUpgradeClosesMain() {
        returningUser()
        // The upgrade file as the storage served it within the hour (the cache is read before storage)
        userData.setString(
            """{"setting":{"frequency":24,"maxTimes":3,"force":true,"minBuild":"2"},
               "configs":{"en":{"title":"Update required","message":"This version has stopped working.","button1":"Update","button2":"Close"}},
               "os":{"android":{"storeUrl":"market://details?id=au.com.raltalin.mobilex.news"}}}""",
            "cache_version_upgrade"
        )
        // Stamped with the current time so the cached upgrade file counts as fresh and is used as
        // it stands.
        userData.setLong(System.currentTimeMillis(), "cache_version_upgrade_timestamp")
        launchApp()

        await("the upgrade prompt") { top?.get() is MainActivity && dialog?.isShowing == true }
        assertEquals("This version has stopped working.", dialog!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The forced prompt cannot be dismissed by back or by an outside tap, so only its buttons
        // end it.
        assertFalse(shadowOf(dialog).isCancelable)
        // The negative button carries button2 ("Close") from the config; declining a forced
        // upgrade must finish Main.
        dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        await("Main to close") { top!!.get().isFinishing }
    }

    @Test
    fun offlineShowsTheMessageAndOkClosesMain() {
        returningUser()
        // A null active network makes the device read as offline before Main starts.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        launchApp()

        await("the offline message") { top?.get() is MainActivity && dialog?.isShowing == true }
        assertEquals(app.getString(R.string.error_network), dialog!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await("Main to close") { top!!.get().isFinishing }
    }
}
