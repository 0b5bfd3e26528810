/*
 * Builds a catalogue of Compose TextStyle values for labels, each pairing a color resource with a
 * font-size resource and, in most cases, a font family. Every style is a @Composable getter with
 * no backing field, so each read creates a new TextStyle and resolves the color and size resources
 * through toColorRes and toDimenRes at that moment. That means these values can only be read
 * inside a composition, and a resource change shows up on the next recomposition. Colors come from
 * the component module's resources (ComponentR) and sizes from the core module's (R), and every
 * style shares platformTextStyle.
 */
package au.com.raltalin.mobilex.foundation.components.foundation

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import au.com.raltalin.mobilex.core.R
import au.com.raltalin.mobilex.mobilexcomponent.R as ComponentR

/**
 * Disabling includeFontPadding drops Android's extra padding above the ascent and below the
 * descent, so text height follows the font metrics and labels line up with icons and each other;
 * every style below passes this one shared instance, so changing it changes all of them.
 */
val platformTextStyle = PlatformTextStyle(includeFontPadding = false)

/**
 * The size is the numeric value read from the dimension resource and then interpreted as sp, so a
 * dimension resolving to 12 gives 12.sp and scales with the user's font size setting; swapping a
 * ComponentR color for an R one, or the reverse, would fail to compile, since the two aliases
 * point at different modules.
 */
val labelM50SecondaryRegular @Composable get() = TextStyle(
    color = ComponentR.color.secondaryLabel.toColorRes, fontSize = R.dimen.font_m50.toDimenRes.sp,
    fontFamily = robotoRegular, platformStyle = platformTextStyle
)

/**
 * No fontFamily is set here, so the field stays unspecified; when this style is merged with
 * another, that style's family is kept, and if nothing supplies one the platform default is used.
 * The same holds for every other style without a family argument.
 */
val labelM100Primary @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m100.toDimenRes.sp, platformStyle = platformTextStyle
)

val labelM100PrimaryRegular @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m100.toDimenRes.sp,
    fontFamily = robotoRegular, platformStyle = platformTextStyle
)

val labelM100PrimaryMedium @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m100.toDimenRes.sp,
    fontFamily = robotoMedium, platformStyle = platformTextStyle
)

val labelM100PrimaryBold @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m100.toDimenRes.sp,
    fontFamily = robotoBold, platformStyle = platformTextStyle
)

/**
 * Differs from labelM100PrimaryMedium only in taking primaryActionLabel instead of primaryLabel,
 * so the two render at the same size and weight in different colors.
 */
val labelM100PrimaryActionMedium @Composable get() = TextStyle(
    color = ComponentR.color.primaryActionLabel.toColorRes, fontSize = R.dimen.font_m100.toDimenRes.sp,
    fontFamily = robotoMedium, platformStyle = platformTextStyle
)

val labelM100Secondary @Composable get() = TextStyle(
    color = ComponentR.color.secondaryLabel.toColorRes, fontSize = R.dimen.font_m100.toDimenRes.sp, platformStyle = platformTextStyle
)

val labelM100SecondaryRegular @Composable get() = TextStyle(
    color = ComponentR.color.secondaryLabel.toColorRes, fontSize = R.dimen.font_m100.toDimenRes.sp,
    fontFamily = robotoRegular, platformStyle = platformTextStyle
)

val labelM100SecondaryBold @Composable get() = TextStyle(
    color = ComponentR.color.secondaryLabel.toColorRes, fontSize = R.dimen.font_m100.toDimenRes.sp,
    fontFamily = robotoBold, platformStyle = platformTextStyle
)

val labelM100Tertiary @Composable get() = TextStyle(
    color = ComponentR.color.tertiaryLabel.toColorRes, fontSize = R.dimen.font_m100.toDimenRes.sp, platformStyle = platformTextStyle
)

/**
 * Uses the alertError color with no family, so the weight depends on whatever style this is merged
 * into.
 */
val labelM100Alert @Composable get() = TextStyle(
    color = ComponentR.color.alertError.toColorRes, fontSize = R.dimen.font_m100.toDimenRes.sp, platformStyle = platformTextStyle
)

/**
 * The M200 tier repeats the M100 color and family combinations with the font_m200 dimension; each
 * tier reads its own dimen, so sizes can be tuned per tier without touching these getters.
 */
val labelM200Primary @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m200.toDimenRes.sp, platformStyle = platformTextStyle
)

val labelM200PrimaryMedium @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m200.toDimenRes.sp,
    fontFamily = robotoMedium, platformStyle = platformTextStyle
)

val labelM200PrimaryActionMedium @Composable get() = TextStyle(
    color = ComponentR.color.primaryActionLabel.toColorRes, fontSize = R.dimen.font_m200.toDimenRes.sp,
    fontFamily = robotoMedium, platformStyle = platformTextStyle
)

val labelM200PrimaryBold @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m200.toDimenRes.sp,
    fontFamily = robotoBold, platformStyle = platformTextStyle
)

val labelM200Secondary @Composable get() = TextStyle(
    color = ComponentR.color.secondaryLabel.toColorRes, fontSize = R.dimen.font_m200.toDimenRes.sp, platformStyle = platformTextStyle
)

val labelM200SecondaryRegular @Composable get() = TextStyle(
    color = ComponentR.color.secondaryLabel.toColorRes, fontSize = R.dimen.font_m200.toDimenRes.sp,
    fontFamily = robotoRegular, platformStyle = platformTextStyle
)

/**
 * M300 styles follow the same pattern, each combining one label color with font_m300 and, where
 * given, a Roboto family.
 */
val labelM300Primary @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m300.toDimenRes.sp, platformStyle = platformTextStyle
)

val labelM300PrimaryRegular @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m300.toDimenRes.sp,
    fontFamily = robotoRegular, platformStyle = platformTextStyle
)

val labelM300PrimaryMedium @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m300.toDimenRes.sp,
    fontFamily = robotoMedium, platformStyle = platformTextStyle
)

val labelM300PrimaryBold @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m300.toDimenRes.sp,
    fontFamily = robotoBold, platformStyle = platformTextStyle
)

val labelM300PrimaryActionRegular @Composable get() = TextStyle(
    color = ComponentR.color.primaryActionLabel.toColorRes, fontSize = R.dimen.font_m300.toDimenRes.sp,
    fontFamily = robotoRegular, platformStyle = platformTextStyle
)

val labelM300SecondaryRegular @Composable get() = TextStyle(
    color = ComponentR.color.secondaryLabel.toColorRes, fontSize = R.dimen.font_m300.toDimenRes.sp,
    fontFamily = robotoRegular, platformStyle = platformTextStyle
)

val labelM300SecondaryActionMedium @Composable get() = TextStyle(
    color = ComponentR.color.secondaryActionBackground.toColorRes, fontSize = R.dimen.font_m300.toDimenRes.sp,
    fontFamily = robotoMedium, platformStyle = platformTextStyle
)

val labelM300QuarternaryRegular @Composable get() = TextStyle(
    color = ComponentR.color.quarternaryLabel.toColorRes, fontSize = R.dimen.font_m300.toDimenRes.sp,
    fontFamily = robotoRegular, platformStyle = platformTextStyle
)

/**
 * At M400 only three combinations exist; any other color or weight at this size needs a new getter
 * here, or a copy() of one of these with the field changed.
 */
val labelM400PrimaryRegular @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m400.toDimenRes.sp,
    fontFamily = robotoRegular, platformStyle = platformTextStyle
)

val labelM400Secondary @Composable get() = TextStyle(
    color = ComponentR.color.secondaryLabel.toColorRes, fontSize = R.dimen.font_m400.toDimenRes.sp, platformStyle = platformTextStyle
)

val labelM400QuarternaryRegular @Composable get() = TextStyle(
    color = ComponentR.color.quarternaryLabel.toColorRes, fontSize = R.dimen.font_m400.toDimenRes.sp,
    fontFamily = robotoRegular, platformStyle = platformTextStyle
)

val labelM500PrimaryMedium @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m500.toDimenRes.sp,
    fontFamily = robotoMedium, platformStyle = platformTextStyle
)

/**
 * Like the unsuffixed M100 and M200 styles, this leaves fontFamily unset, so its weight comes from
 * the surrounding style.
 */
val labelM500PrimaryAction @Composable get() = TextStyle(
    color = ComponentR.color.primaryActionLabel.toColorRes, fontSize = R.dimen.font_m500.toDimenRes.sp,
    platformStyle = platformTextStyle
)

/**
 * From this tier upward the bold styles use ubuntuBold, while the bold styles at M100 to M300 use
 * robotoBold, so the same Bold suffix maps to different families depending on size.
 */
val labelM500PrimaryBold @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m500.toDimenRes.sp,
    fontFamily = ubuntuBold, platformStyle = platformTextStyle
)

val labelM600Primary @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m600.toDimenRes.sp, platformStyle = platformTextStyle
)

/**
 * Combines the action label color with ubuntuBold at font_m600, the only bold style here that uses
 * primaryActionLabel.
 */
val labelM600PrimaryActionBold @Composable get() = TextStyle(
    color = ComponentR.color.primaryActionLabel.toColorRes, fontSize = R.dimen.font_m600.toDimenRes.sp,
    fontFamily = ubuntuBold, platformStyle = platformTextStyle
)

val labelM650PrimaryBold @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m650.toDimenRes.sp,
    fontFamily = ubuntuBold, platformStyle = platformTextStyle
)

val labelM700PrimaryBold @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m700.toDimenRes.sp,
    fontFamily = ubuntuBold, platformStyle = platformTextStyle
)

val labelM800PrimaryBold @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m800.toDimenRes.sp,
    fontFamily = ubuntuBold, platformStyle = platformTextStyle
)

/**
 * Unlike the other styles without a weight suffix, this one sets robotoRegular explicitly, so
 * merging it into another style replaces that style's family instead of inheriting it.
 */
val labelM1000Primary @Composable get() = TextStyle(
    color = ComponentR.color.primaryLabel.toColorRes, fontSize = R.dimen.font_m1000.toDimenRes.sp,
    fontFamily = robotoRegular, platformStyle = platformTextStyle
)
