/*
 * Declares the setup and tracking calls, which take the current scene, along with helpers that
 * build page URLs and names for native screens. trackPage fills in the optional arguments before
 * calling trackView.
 */
package au.com.raltalin.mobilex.news.analytics

import android.content.Context
import au.com.raltalin.mobilex.saw.Scene

/**
 * Chartbeat page and engagement tracking for the news scenes.
 */
interface Chartbeat {

    fun setup(context: Context)

    fun trackView(scene: Scene?, url: String, pageName: String, sections: List<String>, authors: List<String>)

    fun trackAction(scene: Scene?)

    /**
     * The site the pages belong to; native screens are named and placed under it.
     */
    object Config {
        const val siteId = "newsportal.example"

        // Lowercases the name and replaces spaces with dashes: Topic Page gives
        // newsportal.example/topic-page.
        fun getPageUrl(name: String): String = "$siteId/${name.lowercase().replace(' ', '-')}"

        // Keeps the name's case: Home gives news - Home.
        fun getNativePageName(name: String): String = "news - $name"
    }
}

/**
 * Reports a page view of the scene to Chartbeat; sections and authors are optional.
 */
fun Chartbeat.trackPage(
    scene: Scene?,
    url: String,
    pageName: String,
    section: List<String> = emptyList(),
    authors: List<String>? = null
) = trackView(scene, url, pageName, section, authors.orEmpty())
