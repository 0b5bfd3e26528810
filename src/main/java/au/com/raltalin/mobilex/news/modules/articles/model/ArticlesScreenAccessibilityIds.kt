/*
 * Holds fixed accessibility identifiers for articles screen views, each prefixed
 * "ArticlesScreen.".
 */
package au.com.raltalin.mobilex.news.modules.articles.model

object ArticlesScreenAccessibilityIds {
    val contentView = "ArticlesScreen.ContentView"
    val shareButton = "ArticlesScreen.ShareButton"
    val fontsButton = "ArticlesScreen.FontsButton"
    val collectionView = "ArticlesScreen.CollectionView"
}
