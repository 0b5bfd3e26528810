/*
 * Describes one tab button: optional text, a resource or URL image, a size defaulting to Large,
 * selectability and a click handler.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import au.com.raltalin.mobilex.foundation.components.simple.ImageSize

data class TabButtonItem(
    val text: String? = null,
    val imageRes: Int? = null,
    val imageUrl: String? = null,
    val imageSize: ImageSize = ImageSize.Large,
    val selectable: Boolean = true,
    val onClick: (() -> Unit)? = null
)
