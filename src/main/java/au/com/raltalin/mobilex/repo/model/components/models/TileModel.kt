/*
 * Holds a tile component's serializable settings (rows, styling strings, images, background and
 * display flags) as a ComponentUIModel subtype.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when any field is missing; renderTopPadding
 * defaults to true, and forceDark and isPromoBanner default to false.
 */
@Serializable
data class TileModel(
    val tileRowModels: List<TileRowModel>? = null,
    val tileCornerType: String? = null,
    val tileContentPadding: String? = null,
    val tileElementsSpacing: String? = null,
    val heroImageUrl: String? = null,
    val renderTopPadding: Boolean = true,
    val backgroundColour: String? = null,
    val backgroundAsset: Asset? = null,
    val forceDark: Boolean? = false,
    val isPromoBanner: Boolean? = false,
): ComponentUIModel()
