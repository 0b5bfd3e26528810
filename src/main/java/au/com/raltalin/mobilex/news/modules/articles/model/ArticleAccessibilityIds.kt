package au.com.raltalin.mobilex.news.modules.articles.model

/**
 * Accessibility identifiers for the article screens.
 */
object ArticleAccessibilityIds {
    /** Accessibility ID for article cell. */
    val cell = "Article.Cell"
    /** Accessibility ID for article content view. */
    val contentView = "Article.ContentView"
    /** Accessibility ID for article WebView. */
    val webView = "Article.WebView"
    /** Accessibility ID for article plain WebView. */
    val plainWebView = "Article.PlainWebView"

}
