/*
 * Holds a bubble's serializable display data: text defaulting to empty, plus optional icon, size,
 * offset, badge, border, tint and accessibility settings.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, a property left out of the input takes its default here, so text
 * becomes empty and the rest become null.
 */
@Serializable
data class BubbleModel(
    val text: String = "",
    val icon: IconModel? = null,
    val size: String? = null,
    val offset: String? = null,
    val badgeText: String? = null,
    val border: Boolean? = null,
    val overrideBackgroundTint: String? = null,
    val accessibilityModel: AccessibilityModel? = null
)
