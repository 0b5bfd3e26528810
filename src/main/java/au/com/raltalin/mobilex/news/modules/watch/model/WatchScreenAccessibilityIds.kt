package au.com.raltalin.mobilex.news.modules.watch.model

/**
 * This class contains accessibility ids of WatchScreen and its sub components.
 */
object WatchScreenAccessibilityIds {
    /**
     * These strings are matched by UI tests, so renaming them breaks lookups.
     */
    val contentView: String = "WatchScreen.ContentView"
    val collectionView: String = "WatchScreen.CollectionView"
}
