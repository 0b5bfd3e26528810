/*
 * Holds fixed accessibility identifiers for the parts of a story cell; the three postfix values
 * are suffixes, each beginning with a dot.
 */
package au.com.raltalin.mobilex.news.modules.stories.model

object StoryAccessibilityIds {
    val cell = "Story.Cell"
    val contentView = "Story.ContentView"
    val heroIcon = "Story.HeroIcon"
    val iconView = "Story.IconView"
    val titleLabel = "Story.TitleLabel"
    val tagLabel = "Story.TagLabel"
    val topBadgeView = "Story.TopBadgeView"
    val bottomBadgeView = "Story.BottomBadgeView"
    val liveBadgePostfix = ".Live"
    val audioBadgePostfix = ".Audio"
    val videoBadgePostfix = ".Video"
}
