/*
 * Fixed identifier strings for settings table parts; cell and section views use the Settings
 * prefix, row subviews use Setting.
 */
package au.com.raltalin.mobilex.news.modules.settings.model

object SettingsTableAccessibilityIds {
    val cell = "Settings.Cell"
    val sectionView = "Settings.SectionView"
    val titleView = "Setting.TitleView"
    val descView = "Setting.DescView"
    val iconView = "Setting.IconView"
    val rippleView = "Setting.RippleView"
}
