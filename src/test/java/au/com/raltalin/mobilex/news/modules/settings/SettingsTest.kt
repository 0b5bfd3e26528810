/*
 * Opens Settings from Main's toolbar and drives its Compose rows by their text. The tests cover
 * the store link, developer mode after ten taps on the version, the advertising id copied to the
 * clipboard, and what an Alpha-group device gets (environment picker, widget topics). A
 * Robolectric shadow replaces Play services' advertising-id lookup, and its companion var selects
 * which id the app sees. That var outlives a single test, so a test that changes it restores it in
 * finally.
 */
package au.com.raltalin.mobilex.news.modules.settings

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import au.com.raltalin.mobilex.news.modules.widget.WidgetActivity
import au.com.raltalin.mobilex.userdata.UserData
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Jobs J23, J20, J17 and N7: the Settings screen from Main, its store rows, developer mode, and what
 * the release group from the stand-in's groups.json opens (environment switch, app widget topic).
 */
@Config(
    qualifiers = "w360dp-h2000dp-xhdpi",
    shadows = [SettingsTest.AdvertisingId::class],
    instrumentedPackages = ["com.google.android.gms.ads.identifier"]
)
/**
 * The instrumented package lets the shadow take over AdvertisingIdClient's static call; the tall
 * qualifier gives the screen room for more rows at once.
 */
class SettingsTest : AppRun() {

    /** The device's advertising id, as Play services would give it. */
    @Implements(AdvertisingIdClient::class)
    class AdvertisingId {
        companion object {
            /**
             * A var so a test can give the app another id; it is shared by every test in this
             * class until set back.
             */
            var id = "b0b0b0b0-0000-4000-8000-000000000001"

            @JvmStatic
            @Implementation
            fun getAdvertisingIdInfo(@Suppress("UNUSED_PARAMETER") context: Context) = AdvertisingIdClient.Info(id, false)
        }
    }

    private val userData get() = UserData.shared

    /**
     * Seeds a returning user so that the launch ends on Main rather than the tutorial.
     */
    private fun startMain() {
        returningUser()
        launchApp()
        await("Main") { top?.get() is MainActivity }
    }

    private fun openSettings() {
        // The toolbar's right icon opens Settings; the wait then requires the version row, so the
        // rows have been composed.
        top!!.get().findViewById<View>(R.id.toolbar_right_icon)!!.performClick()
        await("Settings") { top?.get() is SettingsActivity && texts().contains(app.getString(R.string.app_version)) }
    }

    @Test
    fun settingsSendsToTheStoreAndTenTapsOnTheVersionShowTheDeviceIdToCopy() {
        startMain()
        openSettings()
        // The version row shows "1.0.1" alongside the More and Help rows.
        assertTrue(texts().containsAll(listOf(app.getString(R.string.more), app.getString(R.string.help), "1.0.1")))
        // A user outside the Alpha group gets neither the environment switch nor the widget
        assertFalse(texts().contains(app.getString(R.string.environment)) || texts().contains(app.getString(R.string.widget)))

        // J20: the store link of the stand-in's config
        click(app.getString(R.string.rate_app))
        // nextStartedActivity is the intent the rate row started; its data must be the store URL
        // from the config.
        assertEquals("market://details?id=au.com.raltalin.mobilex.news", shadowOf(app).nextStartedActivity.dataString)

        // J23: developer mode after ten taps on the version, apart as a user's taps are
        repeat(10) {
            click(app.getString(R.string.app_version))
            repeat(20) { step() }
        }
        // The toast confirms developer mode, and only after that does the device-id row appear.
        await("developer mode") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.message_developer_mode_developer) }
        await("the device id") { texts().contains(app.getString(R.string.settings_device_id)) }
        click(app.getString(R.string.settings_device_id))
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        // The copied text is the advertising id in upper case.
        assertEquals(AdvertisingId.id.uppercase(), clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun anAlphaUserPicksTheEnvironmentAndTheWidgetTopic() {
        // N7: the advertising id is in the stand-in's Alpha group
        AdvertisingId.id = "a1a1a1a1-0000-4000-8000-00000000a1fa"
        // finally restores the default id even when an assertion fails, so later tests see the
        // usual non-Alpha device.
        try {
            startMain()
            // The group is fetched and matched at start; "Alpha" lands in key_user_target only
            // when the id is in that group.
            await("the Alpha target") { userData.getString("key_user_target") == "Alpha" }
            assertTrue(server.log.any { "/targeted/groups.json" in it })

            // J23: the environment switch offers the endpoints
            openSettings()
            click(app.getString(R.string.environment))
            val picker = ShadowDialog.getLatestDialog() as AlertDialog
            // The picker's items in adapter order; both the names and their order must match.
            assertEquals(listOf("QA", "DEV 1", "DEV 2", "Staging", "Production"), (0 until picker.listView.adapter.count).map { picker.listView.adapter.getItem(it).toString() })
            // Cancelling closes the picker without choosing, so the environment is left as it was.
            picker.cancel()

            // J17: the widget's topics, searched, and the one picked is stored
            click(app.getString(R.string.widget))
            await("the widget topics") { top?.get() is WidgetActivity && texts().containsAll(listOf("Local", "Science")) }
            // Typing "sci" must hide Local and keep Science; clearing the search brings every
            // topic back.
            top!!.get().findViewById<EditText>(R.id.search_editor)!!.setText("sci")
            await("the filtered topics") { "Science" in texts() && "Local" !in texts() }
            top!!.get().findViewById<EditText>(R.id.search_editor)!!.setText("")
            await("all topics") { "Local" in texts() }
            // Searches only the rows currently laid out; first fails if no row shows Science.
            val list = top!!.get().findViewById<RecyclerView>(R.id.recycler_view)!!
            (0 until list.childCount).map { list.getChildAt(it) }.first { "Science" in texts(it) }.performClick()
            // Checked with contains, since the stored value only has to include the topic's name.
            assertTrue(userData.getString("widget_topic").contains("Science"))
        } finally {
            AdvertisingId.id = "b0b0b0b0-0000-4000-8000-000000000001"
        }
    }

    @Test
    fun leavingTheAlphaGroupDropsTheDebugAlerts() {
        // N7/N6: the device was in Alpha and took the debug pushes; its advertising id is not in the group now
        val debugAlert = "${Manifest.bundleId}.alerts.news-debug"
        // Seeds a device that was in Alpha with the debug alert topic on, before start runs the
        // group check.
        userData.setString("Alpha", "key_user_target")
        userData.setBool(true, debugAlert)
        startMain()
        // The id is not in Alpha now, so start must drop the debug key and set the target back to
        // Production.
        await("the debug alerts dropped") { !userData.exists(debugAlert) }
        assertEquals("Production", userData.getString("key_user_target"))
    }

    /** Clicks the Compose row that shows the text. */
    private fun click(text: String) {
        // The unmerged tree keeps each node's own Text, so a row's label is found on its clickable
        // node and not merged into a parent.
        val root = composeRoot(top!!.get().window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        // A node's texts are its own Text entries followed by all of its descendants' texts.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
        // Children are searched before the node itself, so the deepest clickable node holding the
        // text wins over its clickable ancestors.
        fun find(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull { find(it) }
            ?: node.takeIf { SemanticsActions.OnClick in it.config && text in texts(it) }
        // Runs the node's OnClick action directly; with no match, the !! fails the test.
        find(root)!!.config[SemanticsActions.OnClick].action!!()
    }

    /**
     * Depth-first over the view tree, returning the first view that is a Compose root, or null
     * when none is found.
     */
    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }
}
