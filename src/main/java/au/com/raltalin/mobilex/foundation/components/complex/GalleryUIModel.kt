/*
 * Immutable set of optional display values for one gallery entry; every property has a default, so
 * callers set only what they need.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.ui.Modifier

data class GalleryUIModel(
    val title: String? = null,
    val titleProperties: TextProperties = TextProperties(),
    val label: String? = null,
    val labelModifier: Modifier = Modifier,
    val body: String? = null,
    val imageUrl: String? = null,
    val showShadow: Boolean = false,
    val fallbackRes: Int = 0,
    val customTalkBack: String? = null,
)
