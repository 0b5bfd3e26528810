/*
 * Fixed identifier strings for the accessibility screen's content, scroll and stack views, each
 * prefixed with the screen name.
 */
package au.com.raltalin.mobilex.news.modules.accessibility.model

internal object AccessibilityScreenAccessibilityIds {
    val contentView = "AccessibilityScreen.ContentView"
    val mainScrollView = "AccessibilityScreen.MainScrollView"
    val stackView = "AccessibilityScreen.StackView"
}
