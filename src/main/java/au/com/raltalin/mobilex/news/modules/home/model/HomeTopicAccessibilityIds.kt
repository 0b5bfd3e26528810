/*
 * Accessibility identifiers for home topic content, section and story views.
 */
package au.com.raltalin.mobilex.news.modules.home.model

object HomeTopicAccessibilityIds {
    val contentView = "HomeTopic.ContentView"
    val sectionView = "HomeTopic.SectionView"
    val storyViews = "HomeTopic.StoryViews"
}
