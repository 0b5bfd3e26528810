/*
 * Holds the settings for rendering article HTML: a base URL, a font scale that defaults to 1, and
 * dark mode.
 */
package au.com.raltalin.mobilex.news.modules.articles

data class UiConfig(
    val baseUrl: String,
    val fontScale: Float = 1F,
    val isDarkMode: Boolean
)
