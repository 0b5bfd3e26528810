package au.com.raltalin.mobilex.news.modules.accessibility

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.articles.ArticlesActivity
import au.com.raltalin.mobilex.userdata.UserData
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job J6: text size from an article's font icon. */
class AccessibilityTest : AppRun() {

    private fun <T : View> view(id: Int): T = top!!.get().findViewById<T>(id)!!

    private fun articleZoom() = top!!.get().window.decorView.findViewById<WebView?>(R.id.web_view)?.settings?.textZoom

    @Test
    fun largerTextShowsInThePreviewPersistsAndReachesTheArticle() {
        returningUser()
        openLink("https://www.newsportal.example/news/article/river-festival-returns")
        await("the article") { top?.get() is ArticlesActivity && articleZoom() == 100 }
        val article = top!!

        view<View>(R.id.toolbar_secondary_icon).performClick()
        await("the text size screen") { top?.get() is AccessibilityActivity && top!!.get().findViewById<View>(R.id.title_label) != null }
        assertEquals(View.GONE, view<View>(R.id.theme_label).visibility)
        val title = view<TextView>(R.id.title_label)
        val size = title.textSize
        view<View>(R.id.increase_font_button).performClick()
        step()
        assertEquals(size * 1.3f, title.textSize, 0.01f)
        assertEquals(4L, UserData.shared.getLong("key_font_scale"))

        // Back to the article, which takes the new size
        top!!.get().finish()
        top!!.pause().stop().destroy()
        top = article.restart().resume()
        await("the article at the larger size") { articleZoom() == 130 }
    }
}
