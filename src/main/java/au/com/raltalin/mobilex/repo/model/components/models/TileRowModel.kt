/*
 * Describes one row of a tile as serializable data: text fields, badges, a progress scrubber, a
 * control type with its switch, radio and enabled state, assets and alignment hints, all carried
 * as a ComponentUIModel. Nearly every property is nullable with a default, so a payload that
 * leaves keys out still decodes. Deprecated properties name their replacements on the row's parent
 * or on Asset.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * With default Json settings, a missing key takes its default, but an explicit null overrides it:
 * absent "radio" yields RadioModel(), while "radio": null yields null. Non-null clickable and
 * addStartPadding reject null.
 */
@Serializable
data class TileRowModel(
    val title: String? = null,
    val message: String? = null,
    val description: String? = null,
    val label: String? = null,
    val subtitle: String? = null,
    val badgeRowData: List<BadgeModel>? = emptyList(),
    val disableTopPadding: Boolean? = false,
    val tileControlType: String? = null,
    @Deprecated("Use radioModel from the Asset class")
    val radio: RadioModel? = RadioModel(),
    @Deprecated("Use heroImageUrl from the parent TileModel")
    val topAsset: Asset? = null,
    val leftAsset: Asset? = null,
    val rightAsset: Asset? = null,
    val imageUrl: String? = null,
    val imageResource: String? = null,
    val switchChecked: Boolean? = false,
    val selectedOption: Boolean? = false,
    val tileControlEnabled: Boolean? = true,
    val badgeModel: BadgeModel? = null,
    val badgePosition: String? = null,
    val progressScrubberModel: ProgressScrubberModel? = null,
    val progressScrubberPosition: String? = null,
    val customTalkBack: String? = null,
    val showDivider: Boolean? = true,
    val contentHorizontalAlignment: String? = null,
    val contentVerticalAlignment: String? = null,
    val contentHorizontalArrangement: String? = null,

    val clickable: Boolean = false,
    @Deprecated("Use tileContentPadding from the parent TileModel")
    val addStartPadding: Boolean = false,
    @Deprecated("Use backgroundColour from the parent TileModel")
    val backgroundColour: String? = null,
    @Deprecated("Use badgeModel")
    val badgeText: String? = null,
    @Deprecated("Use tileCornerType from the parent TileModel")
    val tileCornerType: String? = null,
    val isPromoBanner: Boolean? = false
): ComponentUIModel()
