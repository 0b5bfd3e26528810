/*
 * Holds a bubble component's display state as an immutable ComponentUIModel; every field has a
 * default, so callers set only what differs.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.IconOffset
import au.com.raltalin.mobilex.repo.model.components.models.ComponentUIModel

/**
 * Lint checks that iconRes is a drawable resource id; the nullable fields default to null, and
 * being a data class it gets equality and copy.
 */
data class BubbleUIModel(
    val text: String = "",
    @DrawableRes val iconRes: Int? = null,
    val iconTint: Color? = null,
    val imageUrl: String? = null,
    val badgeText: String? = null,
    val iconButtonSize: IconButtonSize = IconButtonSize.Medium,
    val iconOffset: IconOffset = IconOffset.None,
    val isActive: Boolean? = null,
    val overrideBackground: Color? = null,
    val customTalkBack: String? = null
) : ComponentUIModel()
