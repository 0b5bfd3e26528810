/*
 * Selects Main's Watch tab and checks the feeds and videos from the server: the live and upcoming
 * feeds and a video show, while the expired feed is dropped. An upcoming feed opens its sheet, and
 * the live feed opens the player and asks for its stream. Rows are found by their text and climbed
 * up to the child of the recycler view. The @After step closes the player so its trackers stop.
 */
package au.com.raltalin.mobilex.news.modules.watch

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.main.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test

/** Job J7: the Watch tab shows the live and upcoming feeds and the videos from the stand-in. */
class WatchTest : AppRun() {

    /** The user leaves the player (back) and its activity goes; left playing, its trackers would run on into later tests. */
    @After
    fun closePlayer() = closeTop()

    @Test
    fun watchTabShowsFeedsAndVideosAndOpensThem() {
        val main = launchAsReturningUser() as MainActivity
        // Index 2 is the Watch tab.
        main.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(2)!!.select()

        // The live feed comes from the polled videos/feed, the videos from videos; the expired feed is dropped
        val watch = { main.supportFragmentManager.fragments.filterIsInstance<WatchFragment>().single().requireView() }
        await("the feeds and videos") {
            texts(watch()).containsAll(listOf("News channel live", "Election night special", "How the reef was mapped"))
        }
        // The expired feed's title must not appear anywhere in the tab.
        assertFalse("Morning briefing" in texts(watch()))

        // An upcoming feed opens its sheet
        row(watch(), "Election night special").performClick()
        await("the upcoming sheet") { main.supportFragmentManager.findFragmentByTag(UpcomingFeedFragment.TAG) != null }
        // Found by its tag, the sheet is a DialogFragment that can be dismissed synchronously.
        val sheet = main.supportFragmentManager.findFragmentByTag(UpcomingFeedFragment.TAG) as DialogFragment
        await("the sheet's texts") { "Results as they come in." in texts(sheet.requireView()) }
        // dismissNow removes the sheet at once, so the next click lands on the list.
        sheet.dismissNow()

        // The live feed opens the player on its stream
        row(watch(), "News channel live").performClick()
        await("the player") { top?.get()?.javaClass?.simpleName == "PlayerActivity" }
        // The stream request carries the live feed's video id.
        await("the live stream") { server.log.any { "/v1/videos/stream/9001" in it } }
    }

    /** The list row that shows [text]. */
    private fun row(list: View, text: String): View {
        // Depth-first search for a TextView whose whole text equals the argument; a partial match
        // does not count.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view = find(list)!!
        // Climbs from the text view to the recycler view's direct child, which holds the click
        // listener; a text outside any such list ends in a ClassCastException or NPE at the root.
        while ((view.parent as View).id != R.id.recycler_view) view = view.parent as View
        return view
    }
}
