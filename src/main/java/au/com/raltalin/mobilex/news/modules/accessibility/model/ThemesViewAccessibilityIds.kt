/*
 * Holds fixed string identifiers for the themes screen's content, stack, label and table views.
 */
package au.com.raltalin.mobilex.news.modules.accessibility.model

object ThemesViewAccessibilityIds {
    val contentView = "ThemesView.ContentView"

    val stackView = "ThemesView.StackView"
    val themeLabel = "ThemesView.themeLabel"
    val tableView = "ThemesView.TableView"
}
