/*
 * Fixed accessibility identifier strings for the home screen content and its two collection views.
 */
package au.com.raltalin.mobilex.news.modules.home.model

object HomeScreenAccessibilityIds {
    val contentView = "HomeScreen.ContentView"
    val collectionView = "HomeScreen.HomeCollectionView"
    val bubblesCollectionView = "HomeScreen.BubblesCollectionView"
}
