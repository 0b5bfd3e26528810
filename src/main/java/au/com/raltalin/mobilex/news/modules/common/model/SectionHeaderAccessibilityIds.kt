/*
 * Section header accessibility ids; ripplePrefix ends in a dot, unlike the complete ids.
 */
package au.com.raltalin.mobilex.news.modules.common.model

object SectionHeaderAccessibilityIds {
    val ripplePrefix = "SectionHeader.Ripple."
    val titleLabel = "SectionHeader.TitleLabel"
    val arrowIcon = "SectionHeader.ArrowIcon"
}
