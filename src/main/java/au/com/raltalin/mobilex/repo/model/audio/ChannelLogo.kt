/*
 * Serializable pair of optional logo URLs; defaults let either field be missing and decode as
 * null.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
data class ChannelLogo(
    val lightUrl: String? = null,
    val darkUrl: String? = null
)
