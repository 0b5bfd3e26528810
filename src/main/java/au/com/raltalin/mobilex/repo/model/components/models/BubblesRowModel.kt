/*
 * Serializable row component holding an optional bubble list, which is null when the field is
 * absent.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class BubblesRowModel(
    val bubbleModelList: List<BubbleModel>? = null,
): ComponentUIModel()
