/*
 * Serializable badge component data: label text, display value, padding flag, plus optional tint,
 * icon, size and boldness.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * When decoding, text, display and contentPadding are required, while the defaulted fields may be
 * omitted.
 */
@Serializable
data class BadgeModel(
    val text: String,
    val textTint: String? = null,
    val icon: BadgeIconModel? = null,
    val display: String,
    val size: String? = null,
    val contentPadding: Boolean,
    val isBold: Boolean? = false,
): ComponentUIModel()
