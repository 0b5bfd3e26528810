/*
 * Holds fixed accessibility identifier strings for the upcoming popup's views, from the content
 * view and icon through the title, date-time, status, subtitle and description.
 */
package au.com.raltalin.mobilex.news.modules.watch.model

object UpcomingPopupAccessibilityIds {

    val contentView = "UpcomingPopup.ContentView"
    val iconView = "UpcomingPopup.IconView"
    val titleLabel = "UpcomingPopup.TitleLabel"
    val dateTimeLabel = "UpcomingPopup.DateTimeLabel"
    val statusView = "UpcomingPopup.StatusView"
    val statusLabel = "UpcomingPopup.StatusLabel"
    val subtitleLabel = "UpcomingPopup.SubtitleLabel"
    val descLabel = "UpcomingPopup.DescLabel"
}
