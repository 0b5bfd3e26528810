package au.com.raltalin.mobilex.news.modules.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job J3: Home shows the bubbles and the shelves, reloads on a pull and keeps its copy when the server fails. */
class HomeTest : AppRun() {

    @Test
    fun homeShowsBubblesAndShelvesReloadsOnPullAndKeepsItsCopy() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        returningUser()
        launchApp()
        // Science is a bubble only, Top stories a shelf only; a disabled topic gets no bubble
        await("Home's stories") { top?.get() is MainActivity && texts().any { it.startsWith("River festival") } }
        repeat(40) { step() }
        val cache = org.koin.core.context.GlobalContext.get().get<au.com.raltalin.mobilex.cache.Cache>()
        println("DEBUG bubbles cache: " + cache.actual.read("key_bubbles") + " stories: " + cache.actual.read("key_stories")?.length)
        val home = (top!!.get() as MainActivity).supportFragmentManager.fragments.first { it is HomeFragment }
        val f = HomeFragment::class.java.getDeclaredField("bubbleUiModelSnapshotStateList").apply { isAccessible = true }
        println("DEBUG bubbles shown: " + f.get(home))
        println("DEBUG texts: " + texts())
        fun dump(n: androidx.compose.ui.semantics.SemanticsNode, d: Int) {
            println("DEBUG " + " ".repeat(d) + n.boundsInRoot + " " + n.config.toString().take(150))
            n.children.forEach { dump(it, d + 1) }
        }
        composeViews(top!!.get().window.decorView).forEach { dump((it as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode, 0) }
        await("Home's bubbles and shelves") {
            top?.get() is MainActivity && texts().containsAll(listOf("Science", "Latest")) &&
                texts().any { it.startsWith("River festival") }
        }
        assertFalse("Archive" in texts())

        val loads = { server.log.count { "/v2/sections/articles?" in it } }
        val before = loads()
        pull()
        await("a reload on the pull") { loads() > before }

        // Back on Home within minutes, with the server down: the copy it holds still shows
        server.close()
        try {
            top!!.pause().resume()
            repeat(20) { step() }
            assertTrue(texts().any { it.startsWith("River festival") })
        } finally {
            startServer()
        }
    }

    /** Drags the Home list down from its top, as a finger pulls to refresh. */
    private fun pull() {
        val home = composeViews(top!!.get().window.decorView).first { "Top stories" in texts(it) }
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
