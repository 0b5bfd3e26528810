/*
 * Covers Home for a returning user in one run. Its shelves and bubbles appear, a pull issues a
 * fresh sections request, and a stop and restart shows the shelves with no new sections request.
 * Tapping the LIVE badge then opens the player. The request log is measured before each step, so
 * only requests made by that step are judged.
 */
package au.com.raltalin.mobilex.news.modules.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import au.com.raltalin.mobilex.news.AppRun
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs J3 and J7: Home shows the bubbles, the live bubble and the shelves with their stories, reloads them on a pull, shows its cached copy when back within five minutes and opens the live stream from the live bubble. */
class HomeTest : AppRun() {

    @Test
    fun homeShowsBubblesShelvesAndTheLiveBubbleReloadsOnPullAndKeepsItsCopy() {
        launchAsReturningUser()
        await("Home's shelves") { texts().containsAll(listOf("Latest", "Storm updates: heavy rain moves up the coast")) }
        // The bubbles, with the live bubble for the stand-in's live stream (J7)
        await("Home's bubbles") { texts().containsAll(listOf("Local", "World", "Science", "Live now")) }

        // Counted fresh on each call, so comparing with before sees only requests the pull caused.
        val loads = { server.log.count { "/v2/sections/articles?" in it } }
        val before = loads()
        pull()
        await("a reload on the pull") { loads() > before }

        // Back within five minutes, Home shows its cached copy without asking the server
        await("the reload shown") { "Storm updates: heavy rain moves up the coast" in texts() }
        // Log size before the restart; drop() then keeps only the requests made after it.
        val requests = server.log.size
        top!!.pause().stop()
        top!!.restart().resume()
        await("Home's cached shelves") { "Storm updates: heavy rain moves up the coast" in texts() }
        assertTrue(server.log.drop(requests).none { "/v2/sections" in it })

        // The live bubble's badge takes no tap of its own: tapping it opens the live stream
        tap("LIVE")
        await("the live player") { top?.get()?.javaClass?.simpleName == "PlayerActivity" }
    }

    /** Drags the Home list down from its top, as a finger pulls to refresh. */
    private fun pull() {
        // The Compose view holding Home is the one whose texts contain Latest; first throws if
        // none does.
        val home = composeViews().first { "Latest" in texts(it) }
        val start = SystemClock.uptimeMillis()
        val x = home.width / 2f
        fun send(action: Int, index: Int) {
            // Sixteen events 16 ms and 60 px apart, at the horizontal centre: index 15 puts the
            // finger at y 1000 after 240 ms, a 900 px drag down from y 100.
            val event = MotionEvent.obtain(start, start + index * 16L, action, x, 100f + index * 60f, 0)
            home.dispatchTouchEvent(event)
            // Recycled after dispatch, since obtain takes events from a shared pool.
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        (1..15).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, 15)
    }
}
