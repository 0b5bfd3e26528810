/*
 * Holds one screen's serializable content, including two required buttons and an optional action
 * button.
 */
package au.com.raltalin.mobilex.news.domain.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized keys description and icon map to desc and asset; a missing action decodes as null.
 */
@Serializable
data class Screen(
    val title: String,
    @SerialName("description")
    val desc: String,
    @SerialName("icon")
    val asset: String,
    val id: String,
    val button1: Button,
    val button2: Button,
    val action: Button? = null
)
