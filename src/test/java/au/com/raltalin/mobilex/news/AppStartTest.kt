package au.com.raltalin.mobilex.news

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import stubs.server.StubServer
import java.time.Duration

/** Job J1/J3: a new user starts the app, goes through the tutorial and sees the Home feed from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class AppStartTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var top: ActivityController<out Activity>? = null

    @Test
    fun newUserFinishesTutorialAndSeesHome() {
        ShadowChoreographer.setPaused(true)
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.resolveActivity(main, 0)!!.activityInfo
        launch(main.setClassName(launcher.packageName, launcher.name))

        await("the tutorial") { top?.get()?.javaClass?.simpleName == "TutorialActivity" }
        // Next until Done, as a user would; Done opens Main
        for (page in 0 until 10) {
            if (top?.get() is MainActivity) break
            top!!.get().findViewById<View>(R.id.right_button)!!.performClick()
            repeat(10) { step() }
        }
        await("Main") { top?.get() is MainActivity }

        // Home asks the stand-in for its shelves and their stories, then shows them
        await("Home's stories from the stand-in") {
            server.log.any { "/v2/sections/articles?sections=" in it } &&
                composeTexts(top!!.get().window.decorView).any { it.startsWith("Storm updates") || it.startsWith("River festival") }
        }
    }

    private fun launch(intent: Intent) {
        val previous = top
        previous?.pause()
        top = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
        previous?.stop()
    }

    /** Runs the main looper with the clock, starting the activities the app asks for, until [done] or 30 s. */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        do {
            step()
            if (done()) return
        } while (System.currentTimeMillis() < end)
        throw AssertionError("no $what; on top: ${top?.get()}")
    }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
        shadowOf(app).nextStartedActivity?.let { launch(it) }
    }

    private fun composeTexts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { composeTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    companion object {
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer()
            System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, server.remoteConfigUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY)
            server.close()
        }
    }
}
