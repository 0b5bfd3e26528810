/*
 * Article brand decoded by kotlinx.serialization.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * name has no default, so it must be present; JSON key color fills colors.
 */
@Serializable
data class Brand(
    val name: String,
    val url: String? = null,
    @SerialName("color") val colors: Colors? = null
)
