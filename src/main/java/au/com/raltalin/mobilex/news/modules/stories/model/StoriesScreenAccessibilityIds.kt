/*
 * Holds fixed accessibility identifiers for the stories screen's content, list and section
 * headers.
 */
package au.com.raltalin.mobilex.news.modules.stories.model

object StoriesScreenAccessibilityIds {
    val contentView = "StoriesScreen.ContentView"
    val collectionView = "StoriesScreen.CollectionView"
    val sectionHeaderView = "StoriesScreen.SectionHeaderView"
}
