/*
 * Carries a carousel tile's two labels, shadow flag and image URL; each is optional and defaults
 * to null.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class CarouselTileUIModel (
    val labelPrimary: String? = null,
    val labelSecondary: String? = null,
    val showShadow: Boolean? = null,
    val imageUrl: String? = null
): ComponentUIModel()
