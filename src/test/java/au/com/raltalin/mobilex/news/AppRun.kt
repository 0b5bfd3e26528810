/*
 * Base class for tests that run the whole app under Robolectric. Its helpers launch activities
 * through real intent resolution, keep the activity in front in top, and move time forward in
 * small steps until a condition holds. Everything relies on step, which runs due main-looper work,
 * lays out Compose views and brings up any activity the app itself started. That is how the app's
 * own navigation reaches top. tap and texts read both classic views and Compose semantics trees.
 * Per-test state is torn down after each test, and one StubServer serves the whole test class.
 */
package au.com.raltalin.mobilex.news

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.news.domain.models.UserKeys
import au.com.raltalin.mobilex.news.modules.explore.ExploreFragment
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import au.com.raltalin.mobilex.userdata.UserData
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import stubs.server.StubServer
import java.time.Duration

/**
 * The app as a device runs it, for the tests of its jobs: the stand-in server is up before the
 * manifest's application is made, and each activity the app starts is brought up in turn.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi", shadows = [WebViewApk::class], instrumentedPackages = ["androidx.webkit"])
abstract class AppRun {

    /**
     * Read on each use, because Robolectric makes a new application for every test.
     */
    protected val app get() = RuntimeEnvironment.getApplication()
    /**
     * Qualified with AppRun because this property shares the companion field's name and would
     * otherwise refer to itself.
     */
    protected val server get() = AppRun.server

    /** The activity on top. */
    protected var top: ActivityController<out Activity>? = null

    @Before
    fun pauseFrames() {
        // Frames come with the clock, as on a display: the splash held on screen redraws each frame
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun stopApp() {
        // Work the app left running (named jobs) would go on into the next test and cancel its namesakes there
        JobManager.cancelAllJobs()
        // Koin's context is process-wide, so it is stopped here together with the app's other
        // leftovers before the next test's application starts.
        stopKoin()
        // Restores normal frame timing for whatever runs after this class.
        ShadowChoreographer.setPaused(false)
    }

    /** Launches the app as the launcher does. */
    protected fun launchApp(): Activity {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.resolveActivity(main, 0)!!.activityInfo
        // An explicit class name is set because launch reads intent.component to build the
        // activity.
        return launch(main.setClassName(launcher.packageName, launcher.name))
    }

    /**
     * Makes the device's user a returning one: the install was tracked, this version ran, the
     * tutorials were seen and, unless not [newsletterAsked], the newsletters offered.
     */
    protected fun returningUser(newsletterAsked: Boolean = true) = UserData.shared.run {
        setBool(true, "install_referrer_status")
        // Stores the current version as the last one run, so the app sees no update.
        setString(Manifest.version, "key_app_version")
        if (newsletterAsked) setBool(true, UserKeys.NEWSLETTER)
        listOf("welcome", "live-notifications", "display", "accessibility", "customise-notifications", "news-notifications")
            .forEach { setBool(true, "${Manifest.bundleId}.tutorial_$it") }
    }

    /** Launches the app as a returning user and waits for Main. */
    protected fun launchAsReturningUser(): Activity {
        returningUser()
        launchApp()
        // The app may start other activities first. await's steps bring each one up until Main is
        // on top.
        await("Main") { top?.get() is MainActivity }
        return top!!.get()
    }

    /** Launches the app as a returning user and opens Main's Explore tab; gives its view once it lists the topics. */
    protected fun openExplore(): View {
        val main = launchAsReturningUser() as MainActivity
        // Tab 1 is Explore.
        main.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(1)!!.select()
        // This is a lambda because the fragment only exists after the tab switch has run, so each
        // check looks it up again.
        val explore = { main.supportFragmentManager.fragments.firstOrNull { it is ExploreFragment }?.view }
        // Seeing "Local" among the list's texts is taken as the sign that the topics have loaded.
        await("the topics") { explore()?.findViewById<View>(R.id.recycler_view)?.let { "Local" in texts(it) } == true }
        return explore()!!
    }

    /** Closes the activity on top as back does, then ends it (a player lets its stream go). */
    protected fun closeTop() {
        top?.get()?.onBackPressed()
        // Lets the back handling run before the controller is ended.
        step()
        top?.pause()?.stop()?.destroy()
    }

    /** Opens a link as the system does: the app's activity whose intent filter takes it. */
    protected fun openLink(url: String): Activity {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        // Fails the test when no activity of the app takes the link.
        val target = app.packageManager.resolveActivity(view, 0)?.activityInfo ?: throw AssertionError("no activity takes $url")
        return launch(view.setClassName(target.packageName, target.name))
    }

    /** Brings up the activity the intent names; the one before pauses and stops. */
    protected fun launch(intent: Intent): Activity {
        val previous = top
        // The old activity pauses before the new one is created and stops only afterwards, the
        // same order Android uses.
        previous?.pause()
        top = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
        previous?.stop()
        return top!!.get()
    }

    /** Taps the Compose node that shows [text] (the clickable node holding it), as a finger would. */
    protected fun tap(text: String, view: View = top!!.get().window.decorView) {
        // Searches depth first, checking a node before its children, and returns the first node
        // whose texts include one equal to [text].
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == text } }
                ?: node.children.firstNotNullOfOrNull { find(it) }
        var node = composeViews(view).firstNotNullOfOrNull { find((it as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode) } ?: throw AssertionError("no \"$text\" to tap")
        // Text often sits in a child of the clickable node, so parents are climbed until one has
        // OnClick. Reaching the root without finding one fails the test.
        while (SemanticsActions.OnClick !in node.config) node = node.parent ?: throw AssertionError("\"$text\" can't be tapped")
        // Runs the click action directly rather than sending a touch event.
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Runs the main looper with the clock, starting the activities the app asks for, until [done] or 30 s. */
    protected fun await(what: String, done: () -> Boolean) {
        // The limit is wall-clock time, while each step also moves looper time forward by 50 ms.
        val end = System.currentTimeMillis() + 30_000
        do {
            step()
            if (done()) return
        } while (System.currentTimeMillis() < end)
        // texts() needs an activity on top, so runCatching keeps a missing one from replacing this
        // message with another error.
        throw AssertionError("no $what; on top: ${top?.get()} showing ${runCatching { texts() }.getOrNull()}")
    }

    @OptIn(ExperimentalComposeUiApi::class)
    protected fun step() {
        // With frames paused, idleFor moves the looper clock by 50 ms and runs the tasks and
        // frames due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Compose lays out what changed when its view draws, and nothing draws here
        top?.get()?.window?.decorView?.let { composeViews(it) }?.forEach { (it as ViewRootForTest).measureAndLayoutForTest() }
        // Gives work on other threads real time to progress between steps.
        Thread.sleep(20)
        // At most one started activity is taken per step, and only one from the app's own package.
        // Any other, such as a browser, is consumed and dropped.
        shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }?.let { launch(it) }
    }

    /**
     * A Compose root ends the descent; the views below it are not searched further.
     */
    protected fun composeViews(view: View = top!!.get().window.decorView): List<View> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts under the view, of text views and of Compose nodes. */
    protected fun texts(view: View = top!!.get().window.decorView): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString())
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Reads the unmerged tree, so each text is taken from the node that holds it, with parents
     * before children.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    companion object {
        /**
         * One server per test class.
         */
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer()
            // Points the system property named by FirebaseRemoteConfig.SOURCE_PROPERTY at the
            // server's remote-config URL. It stays set for the whole class.
            System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, server.remoteConfigUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            // Cleared first, so no later class sees the address of a closed server.
            System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY)
            server.close()
        }
    }
}
