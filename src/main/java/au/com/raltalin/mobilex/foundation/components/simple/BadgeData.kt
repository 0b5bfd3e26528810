/*
 * Bundles one badge's settings in a data class, so copy() can change single fields. Content,
 * styles, tints, tag and click handler default to null, while display, padding, icon size and
 * background default to Theme, Medium, Small and primaryActionBackground.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.ui.text.TextStyle
import au.com.raltalin.mobilex.mobilexcomponent.R

data class BadgeData(
    val animatedIcon: Lottie? = null,
    val text: String? = null,
    val textStyle: TextStyle? = null,
    val suffix: String? = null,
    val suffixStyle: TextStyle? = null,
    val iconRes: Int? = null,
    val display: BadgeDisplay = BadgeDisplay.Theme,
    val badgeContentPadding: BadgeContentPadding = BadgeContentPadding.Medium,
    val iconTintRes: Int? = null,
    val iconSize: BadgeIconSize = BadgeIconSize.Small,
    val backgroundColorRes: Int = R.color.primaryActionBackground,
    val testTag: String? = null,
    val onClick: (() -> Unit)? = null,
)
