/*
 * Fixed identifier strings for tagging the settings screen's content and table views.
 */
package au.com.raltalin.mobilex.news.modules.settings.model

object SettingsScreenAccessibilityIds {
    val contentView = "SettingsScreen.ContentView"
    val tableView = "SettingsScreen.TableView"
}
