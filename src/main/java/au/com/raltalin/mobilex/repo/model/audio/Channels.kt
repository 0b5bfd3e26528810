/*
 * Serializable wrapper around a list of Channel; the field has no default, so decoding requires
 * it.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
data class Channels(
    val channels: List<Channel>
)
