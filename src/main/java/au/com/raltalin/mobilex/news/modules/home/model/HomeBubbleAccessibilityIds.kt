/*
 * Fixed accessibility identifier strings for the parts of a home bubble view.
 */
package au.com.raltalin.mobilex.news.modules.home.model

object HomeBubbleAccessibilityIds {
    val contentView = "HomeBubble.ContentView"
    val iconView = "HomeBubble.IconView"
    val labelView = "HomeBubble.labelView"
    val progressView = "HomeBubble.ProgressView"
}
