/*
 * Holds every setting a tile can take as one immutable value: optional texts, each with its own
 * style and line limit, up to three visual assets, badges, a selection control, a hero image URL,
 * a progress scrubber, spoken accessibility text, a divider flag and content alignment. Each
 * parameter has a default, so callers set only what differs, and copy() derives variants.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.ProgressScrubberUIModel

/**
 * Description allows 2 lines, while label, title and subtitle allow 1. Data-class equality
 * compares every field, including Modifiers and the onRadioChange lambda, so two models built with
 * separately created lambdas usually compare unequal.
 */
data class TileUIModel(
    val modifier: Modifier = Modifier,
    val label: String? = null,
    val labelStyle: TextStyle = TextStyle.Default,
    val labelModifier: Modifier = Modifier,
    val maxLinesLabel: Int = 1,
    val title: String? = null,
    val titleModifier: Modifier = Modifier,
    val titleStyle: TextStyle = TextStyle.Default,
    val maxLinesTitle: Int = 1,

    val message: String? = null,

    val description: String? = null,
    val descriptionStyle: TextStyle = TextStyle.Default,
    val maxLinesDescription: Int = 2,

    val subtitle: String? = null,
    val subtitleStyle: TextStyle = TextStyle.Default,
    val maxLinesSubtitle: Int = 1,

    val topVisualAsset: VisualAsset? = null,
    val leftVisualAsset: VisualAsset? = null,
    val rightVisualAsset: VisualAsset? = null,
    val rightVisualAssetVerticalAlignment: Alignment.Vertical = Alignment.Top,

    val badgeRowData: List<BadgeData> = emptyList(),
    val disableTopPadding: Boolean = false,

    val tileControlType: TileControlType? = null,
    val selectedOption: Boolean = false,
    val tileControlEnabled: Boolean = true,

    val badgeData: BadgeData? = null,
    val badgePosition: BadgePosition = BadgePosition.After,
    val badgeAlignment: Alignment? = null,

    val heroImageUrl: String? = null,

    val progressScrubberModifier: Modifier = Modifier,
    val progressScrubberUIModel: ProgressScrubberUIModel? = null,
    val progressScrubberPosition: ProgressScrubberPosition = ProgressScrubberPosition.Bottom,

    val customTalkBack: String? = null,
    val onRadioChange: ((Boolean) -> Unit)? = null,
    val showDivider: Boolean = false,
    val contentVerticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    val contentHorizontalArrangement: Arrangement.Horizontal = Arrangement.Start
)
