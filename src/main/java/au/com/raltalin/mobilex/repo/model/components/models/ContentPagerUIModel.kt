/*
 * Serializable pager component with gallery items defaulting to empty and an optional minimum
 * height read from the min_height_viewpager key.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentPagerUIModel(
    val items: List<GalleryModel> = emptyList(),
    @SerialName("min_height_viewpager")
    val minHeight: String? = null,
) : ComponentUIModel()
