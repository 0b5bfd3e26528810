/*
 * Supplies one fixed string identifier per popup screen view, each built as the screen name, a
 * dot, then the view's role.
 */
package au.com.raltalin.mobilex.news.modules.watch.model

object PopupScreenAccessibilityIds {
    val contentView = "PopupScreen.ContentView"
    val iconView = "PopupScreen.IconView"
    val titleLabel = "PopupScreen.TitleLabel"
    val dateTimeLabel = "PopupScreen.DateTimeLabel"
    val statusView = "PopupScreen.StatusView"
    val statusLabel = "PopupScreen.StatusLabel"
    val subtitleLabel = "PopupScreen.SubtitleLabel"
    val descLabel = "PopupScreen.DescLabel"
}
