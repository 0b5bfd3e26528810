/*
 * Opens an article directly from its component arguments, clicks the toolbar's right icon and
 * inspects the next activity started on the application. That activity is a chooser wrapping the
 * share intent in EXTRA_INTENT. The wrapped EXTRA_TEXT must start with the title on its own line
 * and end with the article path plus the social-share cid query.
 */
package au.com.raltalin.mobilex.news.deeplink

import android.content.Intent
import android.view.View
import au.com.raltalin.mobilex.news.AppRun
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.arguments
import au.com.raltalin.mobilex.news.modules.common.resolve
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job J14: the share icon of an article opens the system chooser with the article's link and its cid. */
class ShareTest : AppRun() {

    @Test
    fun shareIconOffersTheLinkWithItsCid() {
        returningUser()
        launch(Component.Articles.arguments(mapOf("extra_slug" to "/news/article/river-festival-returns")).resolve(app)!!)
        await("the article") { "River festival returns after a two-year break" in texts() }

        top!!.get().findViewById<View>(R.id.toolbar_right_icon)!!.performClick()
        // nextStartedActivity removes the intent from Robolectric's queue of started activities,
        // so a second read would return the next one or null.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload needs API 33 or later.
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("River festival returns after a two-year break\n"))
        assertTrue(text, text.endsWith("/news/article/river-festival-returns?cid=newsapp:socialshare:other"))
    }
}
