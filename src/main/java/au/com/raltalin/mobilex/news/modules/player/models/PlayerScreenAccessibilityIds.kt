/*
 * Holds the accessibility identifier string for the player screen's content view.
 */
package au.com.raltalin.mobilex.news.modules.player.models

object PlayerScreenAccessibilityIds {
    val contentView = "PlayerScreen.ContentView"
}
