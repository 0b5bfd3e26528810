/*
 * Describes one audio channel for kotlinx.serialization, with mostly optional fields and an
 * optional nested ChannelLogo.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs id and name; any other absent key takes its default, and facebookUrl and iconRes
 * read the JSON keys likeUrl and icon.
 */
@Serializable
data class Channel(
    val id: String,
    val name: String,
    val adTag: String? = null,
    val description: String? = null,
    val thumbnailUrl: String? = null,
    val streamUrl: String? = null,
    val streamMimeType: String? = null,
    val isMusic: Boolean = false,
    val followable: Boolean = false,
    val joined: Boolean = false,
    val tokenize: Boolean = false,
    val expiry: Long = 0,
    @SerialName("likeUrl") val facebookUrl: String? = null,
    @SerialName("icon") val iconRes: String? = null,
    val analogueUrl: String? = null,
    val logo: ChannelLogo? = null
)
