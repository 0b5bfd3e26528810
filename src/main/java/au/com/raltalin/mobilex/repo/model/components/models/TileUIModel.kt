/*
 * Serializable tile content: a headline, body text, and optional image and link URL.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class TileUIModel(
    val headline: String,
    val text: String,
    val image: String? = null,
    val url: String?
) : ComponentUIModel()
