/*
 * Covers the alert-topic screen and the start-up migration of a v1 alert choice. openAlerts()
 * starts a returning user at Main, asks the application, as Deeplink.Launcher, to open Alerts, and
 * returns its list; toggle() clicks the switch on a titled row. Topic states are read from
 * AlertsRepository through Koin's global context, so those reads need Koin started. With
 * notifications permitted, a topic and the v1 updates topic switch together. Without permission, a
 * popup appears, the topic keeps no status and the positive button opens the app's notification
 * settings.
 */
package au.com.raltalin.mobilex.news.modules.alerts

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.deeplink.Deeplink
import au.com.raltalin.mobilex.news.modules.alerts.helpers.LegacyAlertV1
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import au.com.raltalin.mobilex.repo.model.alert.Alert
import au.com.raltalin.mobilex.repo.repository.alerts.AlertsRepository
import au.com.raltalin.mobilex.userdata.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Job J11: alert topics from config/topics, subscribed through CloudMessages; the v1 migration at Splash. */
class AlertsTest : AppRun() {

    /**
     * Resolved on every read rather than held, since the global context only exists once the app
     * has started Koin.
     */
    private val alerts get() = GlobalContext.get().get<AlertsRepository>()

    private fun openAlerts(): RecyclerView {
        returningUser()
        launchApp()
        await("Main") { top?.get() is MainActivity }
        (app as Deeplink.Launcher).launch(Component.Alerts, emptyMap())
        await("the alert topics") { top?.get() is AlertsActivity && "World" in texts() }
        return top!!.get().findViewById<RecyclerView>(R.id.recycler)!!
    }

    /** Flips the switch of the topic row titled [title]. */
    private fun toggle(list: RecyclerView, title: String) {
        // Only attached rows are searched; first throws if no row's texts contain the title.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }
        row.findViewById<View>(R.id.switch_button)!!.performClick()
        step()
    }

    @Test
    fun aTopicIsSubscribedAndUnsubscribed() {
        // Granted before the app opens; the second test skips this, so the same tap meets a
        // missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val list = openAlerts()

        toggle(list, "World")
        await("World on") { alerts.getStatus("sbs-news-topics-world") == Alert.Status.OptIn }
        // Any topic on keeps the v1 "updates" topic on
        await("updates on") { alerts.getStatus(LegacyAlertV1.UPDATES.newTag) == Alert.Status.OptIn }
        toggle(list, "World")
        await("World off") { alerts.getStatus("sbs-news-topics-world") == Alert.Status.OptOut }
        await("updates off") { alerts.getStatus(LegacyAlertV1.UPDATES.newTag) == Alert.Status.OptOut }
    }

    @Test
    fun withNotificationsOffATopicShowsThePopupStaysOffAndOpensTheSettings() {
        val list = openAlerts()
        toggle(list, "World")

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(app.getString(R.string.alerts_disabled) in texts(dialog.window!!.decorView))
        // Null status: the refused tap recorded neither opt-in nor opt-out.
        assertNull(alerts.getStatus("sbs-news-topics-world"))

        // The click waits for the clock; step() would take the started intent (it names no activity of the app)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Advances the main looper's clock by 100 ms so work the click posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val settings = shadowOf(app).nextStartedActivity!!
        // The started intent must be the system's app notification settings action, naming this
        // package in its extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        assertEquals(app.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }

    @Test
    fun anUpdateMovesTheV1BreakingNewsChoiceAtSplash() {
        returningUser()
        // Clearing the stored app version and setting the v1 breaking-news flag sets up the state
        // this migration test starts from.
        UserData.shared.delete("key_app_version")
        UserData.shared.setBool(true, LegacyAlertV1.BREAKING_NEWS.userKey)
        launchApp()
        // getOrNull guards the repository lookup until Koin has started; the migration must both
        // opt in to the new topic and delete the old key.
        await("the migrated choice") {
            GlobalContext.getOrNull() != null && alerts.getStatus("news-breaking") == Alert.Status.OptIn &&
                !UserData.shared.exists(LegacyAlertV1.BREAKING_NEWS.userKey)
        }
    }
}
