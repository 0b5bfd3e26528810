/*
 * Holds a gallery component's optional title, label, body and image URL as serializable data.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * Fields absent from decoded input fall back to their null defaults.
 */
@Serializable
data class GalleryModel(
    val title: String? = null,
    val label: String? = null,
    val body: String? = null,
    val imageUrl: String? = null,
) : ComponentUIModel() {

}
