/*
 * Serializable holder for a nullable list of songs.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
data class Nowplaying(val nowplaying: List<Song>?) {
    /**
     * Has no backing field, so it is not serialized; it returns the nowplaying list as is.
     */
    val songs: List<Song>?
        get() = nowplaying
}
