/*
 * Holds a button's title, action and onboarding and settings flags, read through
 * kotlinx.serialization.
 */
package au.com.raltalin.mobilex.news.domain.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON key actionType fills type, and its null default lets input without that key still decode.
 */
@Serializable
data class Button(
    val title: String,
    val action: String,
    val onboarding: Boolean,
    val settings: Boolean,
    @SerialName("actionType") val type: String? = null
)
