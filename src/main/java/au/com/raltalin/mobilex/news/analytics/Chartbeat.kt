package au.com.raltalin.mobilex.news.analytics

import android.content.Context
import au.com.raltalin.mobilex.saw.Scene

/**
 * Chartbeat page and engagement tracking for the news scenes.
 */
interface Chartbeat {

    fun setup(context: Context)

    fun trackPage(
        scene: Scene?,
        url: String,
        pageName: String,
        section: List<String> = emptyList(),
        authors: List<String>? = null
    )

    fun trackAction(scene: Scene?)

    /**
     * The site the pages belong to; native screens are named and placed under it.
     */
    object Config {
        const val siteId = "newsportal.example"

        fun getPageUrl(name: String): String = "$siteId/${name.lowercase().replace(' ', '-')}"

        fun getNativePageName(name: String): String = "news - $name"
    }
}
