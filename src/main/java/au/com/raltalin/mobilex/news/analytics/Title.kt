/*
 * Fixed title labels for analytics events, plus a helper that adds a one-based position number to
 * a title.
 */
package au.com.raltalin.mobilex.news.analytics

object Title {
    const val Close = "closeX"
    const val Block = "block"
    const val Article = "article"
    const val Item = "item"
    const val Share = "share"

    const val Settings = "settings"
    const val FeatureButton = "feature button"
    const val FontSetting = "font setting"

    const val Video = "video"
    const val Live = "live"
    const val Topic = "topic"
    const val Recommendation = "recommendation"
    const val News = "news"

    /**
     * Adds one to the zero-based position, so Title.Item.with(0) gives "item 1". As a member
     * extension, it can only be called with Title in scope.
     */
    fun String.with(pos: Int): String = "$this ${pos + 1}"
}
