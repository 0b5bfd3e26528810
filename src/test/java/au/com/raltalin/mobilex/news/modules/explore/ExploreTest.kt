package au.com.raltalin.mobilex.news.modules.explore

import android.view.View
import android.widget.EditText
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import org.junit.Test

/** Job J18: the Explore tab lists the topics, filters them by a keyword and says when none match. */
class ExploreTest : AppRun() {

    @Test
    fun exploreListsFiltersAndSaysWhenNoneMatch() {
        val explore = openExplore()
        val topics = { texts(explore.findViewById<View>(R.id.recycler_view)!!) }
        await("the topics") { topics() == listOf("Local", "World", "Science", "Weather", "Newsroom blog") }

        val keyword = explore.findViewById<EditText>(R.id.search_editor)!!
        keyword.setText("sci")
        await("the matching topic") { topics() == listOf("Science") }
        keyword.setText("zzz")
        await("the empty state") { topics().isEmpty() && "No topics match your search" in texts() }
    }
}
