package au.com.raltalin.mobilex.news.modules.articles.model

/**
 * Accessibility identifiers for the article footer screen.
 */
object ArticleFooterAccessibilityIds {
    /** Accessibility ID for article footer content view. */
    val contentView = "ArticleFooter.ContentView"
    /** Accessibility ID for article footer recommendation section view. */
    val recommendationSectionView = "ArticleFooter.RecommendationSectionView"
    /** Accessibility ID for article footer recommendations view. */
    val recommendationsView = "ArticleFooter.RecommendationsView"

}
