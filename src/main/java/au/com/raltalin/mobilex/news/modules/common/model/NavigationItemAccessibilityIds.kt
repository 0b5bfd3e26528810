/*
 * Fixed accessibility identifier strings for the navigation item's back and settings buttons.
 */
package au.com.raltalin.mobilex.news.modules.common.model

object NavigationItemAccessibilityIds {
    val backButton = "NavigationItem.BackButton"
    val settingsButton = "NavigationItem.SettingsButton"
}
