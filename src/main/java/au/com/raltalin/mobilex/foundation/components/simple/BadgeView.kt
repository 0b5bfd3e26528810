/*
 * Renders one badge from a BadgeData description. The display mode picks the background colour,
 * the icon-size enum picks one dimension shared by the static icon and the Lottie animation, and
 * the padding enum picks the content insets, which also depend on whether an animation is present
 * and whether the badge is transparent. These values are worked out first and then applied to a
 * rounded Box. Inside it, a Row lays out an optional icon, an optional animation, the main text,
 * an optional suffix and an optional trailing gap.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * The caller's modifier goes first in the chain, so size or placement set by the caller wraps the
 * background, click handling and padding added here.
 */
@Composable
fun BadgeView(
    modifier: Modifier = Modifier,
    badgeData: BadgeData
) {
    // Only Custom reads backgroundColorRes, and Transparent uses Color.Transparent without
    // resolving a colour resource.
    val backgroundColor = when (badgeData.display) {
        BadgeDisplay.Light -> R.color.iconButtonBackground.toColorRes
        BadgeDisplay.Dark -> R.color.tertiaryBackground.toColorRes
        BadgeDisplay.Transparent -> Color.Transparent
        BadgeDisplay.Theme -> R.color.primaryActionBackground.toColorRes
        BadgeDisplay.Custom -> badgeData.backgroundColorRes.toColorRes
    }

    // Large and Medium reuse the icon button sizes, while Small and Pico use badge-specific
    // dimensions.
    val iconSize = when (badgeData.iconSize) {
        BadgeIconSize.Large -> R.dimen.icon_button_large_icon_size.toDimenRes
        BadgeIconSize.Medium -> R.dimen.icon_button_medium_icon_size.toDimenRes
        BadgeIconSize.Small -> R.dimen.badge_icon_small_size.toDimenRes
        BadgeIconSize.Pico -> R.dimen.badge_icon_pico_size.toDimenRes
    }

    // Worked example: Large with no animated icon on a Light badge gives start spacing_6, top
    // spacing_4, end spacing_6 and bottom spacing_4. Adding an animated icon zeroes the start
    // inset, and Transparent zeroes top and bottom.
    val padding = when (badgeData.badgeContentPadding) {
        BadgeContentPadding.Large -> Modifier.padding(
            start = if (badgeData.animatedIcon != null) {
                R.dimen.spacing_0.toDimenRes
            } else {
                R.dimen.spacing_6.toDimenRes
            },
            top = if (badgeData.display != BadgeDisplay.Transparent) {
                R.dimen.spacing_4.toDimenRes
            } else {
                R.dimen.spacing_0.toDimenRes
            },
            end = R.dimen.spacing_6.toDimenRes,
            bottom = if (badgeData.display != BadgeDisplay.Transparent) {
                R.dimen.spacing_4.toDimenRes
            } else {
                R.dimen.spacing_0.toDimenRes
            },
        )

        BadgeContentPadding.Medium -> Modifier.padding(
            start = if (badgeData.animatedIcon != null) {
                R.dimen.spacing_0.toDimenRes
            } else {
                R.dimen.spacing_4.toDimenRes
            },
            top = if (badgeData.display != BadgeDisplay.Transparent) {
                R.dimen.spacing_4.toDimenRes
            } else {
                R.dimen.spacing_0.toDimenRes
            },
            end = R.dimen.spacing_4.toDimenRes,
            bottom = if (badgeData.display != BadgeDisplay.Transparent) {
                R.dimen.spacing_4.toDimenRes
            } else {
                R.dimen.spacing_0.toDimenRes
            },
        )

        // None yields a bare Modifier, so the later then(padding) adds no insets.
        BadgeContentPadding.None -> Modifier
    }

    // A null testTag becomes an empty Modifier, so the chain below can call then() without a
    // branch.
    val testTagModifier = badgeData.testTag?.let {
        Modifier.testTag(it)
    } ?: Modifier

    // Background is applied before padding, so the rounded fill covers the padded area; clickable
    // also sits before padding, so the whole badge, padding included, takes taps when onClick is
    // set.
    Box(
        modifier = modifier
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(R.dimen.corner_radius_badge.toDimenRes)
            )
            .then(badgeData.onClick?.let { onClick -> Modifier.clickable { onClick() } } ?: Modifier)
            .then(padding)
            .then(testTagModifier),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tint falls back to primaryLabel when iconTintRes is null, and the spacing_6
            // spacer is emitted only together with the icon.
            badgeData.iconRes?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    tint = (badgeData.iconTintRes ?: R.color.primaryLabel).toColorRes
                )
                Spacer(modifier = Modifier.width(R.dimen.spacing_6.toDimenRes))
            }

            // Every animation gets spacing_2 of horizontal padding. Only Theme badges also get
            // spacing_6 above and below it, which makes those badges taller than ones with a
            // static icon.
            badgeData.animatedIcon?.let {
                LottieAnimation(
                    Modifier
                        .padding(
                            horizontal = R.dimen.spacing_2.toDimenRes,
                            vertical = if (badgeData.display == BadgeDisplay.Theme) R.dimen.spacing_6.toDimenRes else R.dimen.spacing_0.toDimenRes,
                        )
                        .size(iconSize),
                    it
                )
            }

            // A null text still emits an empty Text in the Row. Text is limited to one line and
            // ends in an ellipsis when it runs out of width.
            Text(
                text = badgeData.text.orEmpty(),
                style = badgeData.textStyle ?: labelM100PrimaryRegular,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // The suffix is set off by spacing_16 and falls back to the same default style as the
            // main text.
            badgeData.suffix?.let { suffix ->
                Spacer(modifier = Modifier.width(R.dimen.spacing_16.toDimenRes))
                Text(
                    text = suffix,
                    style = badgeData.suffixStyle ?: labelM100PrimaryRegular,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Extra space for lottie animation
            if (badgeData.animatedIcon != null && badgeData.display == BadgeDisplay.Theme) {
                // This uses the same condition as the Theme vertical padding on the animation, so
                // only Theme badges with an animation end in this gap.
                Spacer(modifier = Modifier.width(R.dimen.spacing_2.toDimenRes))
            }
        }
    }
}
