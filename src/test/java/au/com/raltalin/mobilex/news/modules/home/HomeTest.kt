package au.com.raltalin.mobilex.news.modules.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import org.junit.Test

/** Job J3: Home shows the shelves with their stories and reloads them on a pull. */
class HomeTest : AppRun() {

    @Test
    fun homeShowsShelvesAndReloadsOnPull() {
        returningUser()
        launchApp()
        // The shelves come after the list was first laid out: scrolled to its top, they show
        await("Home's shelves") {
            top?.get() is MainActivity && scrollHomeToTop() && texts().containsAll(listOf("Latest", "Council approves new cycling lanes"))
        }

        val loads = { server.log.count { "/v2/sections/articles?" in it } }
        val before = loads()
        pull()
        await("a reload on the pull") { loads() > before }
    }

    private fun scrollHomeToTop(): Boolean {
        val list = composeViews(top!!.get().window.decorView).firstNotNullOfOrNull { view ->
            (view as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.children.firstOrNull { SemanticsActions.ScrollBy in it.config }
        } ?: return false
        list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, -10_000f)
        return true
    }

    /** Drags the Home list down from its top, as a finger pulls to refresh. */
    private fun pull() {
        val home = composeViews(top!!.get().window.decorView).first { "Latest" in texts(it) }
        val start = SystemClock.uptimeMillis()
        val x = home.width / 2f
        fun send(action: Int, index: Int) {
            val event = MotionEvent.obtain(start, start + index * 16L, action, x, 100f + index * 60f, 0)
            home.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        (1..15).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, 15)
    }

    private fun composeViews(view: View): List<View> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
