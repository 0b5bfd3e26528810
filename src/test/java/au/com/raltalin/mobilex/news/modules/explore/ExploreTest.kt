package au.com.raltalin.mobilex.news.modules.explore

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job J18: the Explore tab lists the topics, filters them by a keyword, says when none match and opens an external topic's page. */
class ExploreTest : AppRun() {

    @Test
    fun exploreListsFiltersSaysWhenNoneMatchAndOpensAnExternalTopic() {
        val explore = openExplore()
        val topics = { texts(explore.findViewById<View>(R.id.recycler_view)!!) }
        await("the topics") { topics() == listOf("Local", "World", "Science", "Weather", "Newsroom blog") }

        val keyword = explore.findViewById<EditText>(R.id.search_editor)!!
        keyword.setText("sci")
        await("the matching topic") { topics() == listOf("Science") }
        keyword.setText("zzz")
        await("the empty state") { topics().isEmpty() && "No topics match your search" in texts() }
        // A failure's title has no success icon before it
        assertEquals("Something went wrong", top!!.get().findViewById<View>(R.id.alert_banner)!!.findViewById<TextView>(R.id.text_view_title)!!.text.toString())

        // An external topic opens in the browser (no Custom Tabs here: the in-app web view)
        keyword.setText("blog")
        await("the external topic") { topics() == listOf("Newsroom blog") }
        explore.findViewById<RecyclerView>(R.id.recycler_view)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await("the web page") { top?.get() is WebActivity }
        assertEquals("${server.baseUrl}/web/newsroom-blog", shadowOf(top!!.get().findViewById<WebView>(R.id.webview)!!).lastLoadedUrl)
    }
}
