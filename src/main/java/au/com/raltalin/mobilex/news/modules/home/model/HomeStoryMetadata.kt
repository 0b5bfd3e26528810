/*
 * Records which section a story sits in and its position there.
 */
package au.com.raltalin.mobilex.news.modules.home.model

data class HomeStoryMetadata(
    val sectionTitle: String,
    val sectionPlacementTag: String,
    val sectionIndex: Int,
    val storyIndex: Int,
)
