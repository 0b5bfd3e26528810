/*
 * Two flows around display settings. The first opens an article by link, opens the text-size
 * screen from the toolbar and raises the size once. It checks the preview, the stored scale and
 * the article WebView's text zoom after returning. The second opens the accessibility screen with
 * the Settings component and moves from device theme to Light, then to Dark. It checks the stored
 * theme, AppCompat's night mode, the resources' uiMode and the checked radio.
 */
package au.com.raltalin.mobilex.news.modules.accessibility

import android.content.res.Configuration
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.extension.theme
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.arguments
import au.com.raltalin.mobilex.news.modules.common.resolve
import au.com.raltalin.mobilex.news.modules.articles.ArticlesActivity
import au.com.raltalin.mobilex.settings.UiTheme
import au.com.raltalin.mobilex.userdata.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowChoreographer

/** Job J6: text size from an article's font icon; the theme from Settings → Display. */
class AccessibilityTest : AppRun() {

    /**
     * Non-null assertion: a missing id throws at once instead of returning null.
     */
    private fun <T : View> view(id: Int): T = top!!.get().findViewById<T>(id)!!

    /**
     * Null until the article's WebView exists; textZoom is a percentage, 100 for default size.
     */
    private fun articleZoom() = top!!.get().window.decorView.findViewById<WebView?>(R.id.web_view)?.settings?.textZoom

    @Test
    fun largerTextShowsInThePreviewPersistsAndReachesTheArticle() {
        returningUser()
        openLink("https://www.newsportal.example/news/article/river-festival-returns")
        // Waiting for zoom 100 fixes the starting size before it's changed.
        await("the article") { top?.get() is ArticlesActivity && articleZoom() == 100 }
        // Keeps the article's controller so it can be restarted after the text-size screen closes.
        val article = top!!

        view<View>(R.id.toolbar_secondary_icon).performClick()
        await("the text size screen") { top?.get() is AccessibilityActivity && top!!.get().findViewById<View>(R.id.title_label) != null }
        // On this path the theme section is hidden and only text size shows.
        assertEquals(View.GONE, view<View>(R.id.theme_label).visibility)
        val title = view<TextView>(R.id.title_label)
        val size = title.textSize
        view<View>(R.id.increase_font_button).performClick()
        step()
        // One increase multiplies the preview's size by 1.3, so a 20 px title becomes 26 px,
        // within 0.01. The stored key_font_scale becomes 4.
        assertEquals(size * 1.3f, title.textSize, 0.01f)
        assertEquals(4L, UserData.shared.getLong("key_font_scale"))

        // Back to the article, which takes the new size
        top!!.get().finish()
        // The text-size screen is finished and driven to destroyed. The article's controller is
        // then restarted and resumed and becomes top again; back there, a zoom of 130 is awaited.
        top!!.pause().stop().destroy()
        top = article.restart().resume()
        await("the article at the larger size") { articleZoom() == 130 }
        // Closed, or a theme change in the next test would recreate it outside this test's app
        top!!.pause().stop().destroy()
    }

    /**
     * Searches only the rows currently attached to the list; first throws NoSuchElementException
     * if no row's texts contain the label.
     */
    private fun row(text: String): View = view<RecyclerView>(R.id.recycler).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }
    }

    @Test
    fun displayFromSettingsListsTheThemesAndAppliesTheChoice() {
        returningUser()
        launch(Component.Accessibility.arguments(mapOf("extra_component" to "Settings")).resolve(app)!!)
        await("the theme list") { texts().containsAll(listOf("Theme", "Use device setting", "Dark", "Light")) }

        row("Use device setting").performClick()
        // The await shows this tap leaves a fixed Light theme stored, not the device setting.
        await("a fixed theme") { UserData.shared.theme == UiTheme.Light }
        // Night mode recreates the activity, which needs frames to run (its window gets focus)
        val before = top!!.get()
        // Frames are unpaused only around the Dark tap and paused again after, so the rest of the
        // run keeps a paused choreographer.
        ShadowChoreographer.setPaused(false)
        row("Dark").performClick()
        // The identity check against before shows a new activity instance replaced the old one.
        await("the recreated screen's themes") { top!!.get() !== before && "Dark" in texts() }
        ShadowChoreographer.setPaused(true)
        assertEquals(UiTheme.Dark, UserData.shared.theme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The mask isolates the night bits from uiMode's other fields.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, top!!.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertTrue(row("Dark").findViewById<RadioButton>(R.id.radio_button)!!.isChecked)
    }
}
