/*
 * Checks a topic's story list. From Explore, the first topic row opens Local, whose first page
 * query ends in ":0". Scrolling to the end asks for ":1" and shows that page's stories. A topic
 * can also be opened by its uuid through Component.Topic's arguments.
 */
package au.com.raltalin.mobilex.news.modules.stories

import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.arguments
import au.com.raltalin.mobilex.news.modules.common.resolve
import org.junit.Test
import java.net.URLDecoder

/** Job J4: a topic's story list, opened from the Explore tab, pages on as it is scrolled to its end. */
class StoriesTest : AppRun() {

    /**
     * Log lines are URL-decoded first, so a query with encoded characters still matches the plain
     * text.
     */
    private fun asked(query: String) = server.log.any { query in URLDecoder.decode(it, Charsets.UTF_8) }

    @Test
    fun topicOpensItsStoryListThatPagesOnAtItsEnd() {
        // Opens the first row of Explore's list, which the wait below expects to be Local.
        openExplore().findViewById<RecyclerView>(R.id.recycler_view)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await("the Local list") { top?.get() is StoriesActivity && texts().any { it.startsWith("Council approves") } }
        assert(asked("sections=/news/topic/local:10:0"))

        // Scrolled to its end, the list asks for the next page and shows it there
        val list = top!!.get().findViewById<RecyclerView>(R.id.recycler_view)!!
        // The scroll sits inside the wait so that each poll scrolls to the current last item,
        // including after the next page has been added.
        await("the next page") {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            asked("sections=/news/topic/local:10:1") && "Night market draws record crowds" in texts(list)
        }
    }

    /** Tags, shortcuts and links name the section by its uuid. */
    @Test
    fun topicNamedByUuidShowsItsStories() {
        returningUser()
        // Builds the intent from Component.Topic's arguments, as the app's components would;
        // resolve must give an intent or the !! fails.
        launch(Component.Topic.arguments(mapOf("extra_uuid" to "t-world", "extra_topic" to "World", "ads_name" to "world")).resolve(app)!!)
        await("the World list") { texts().any { it.startsWith("Trade talks resume") } }
    }
}
