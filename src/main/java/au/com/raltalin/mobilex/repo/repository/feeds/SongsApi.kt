/*
 * Declares suspend song lookups for a single channel or for several channels. The multi-channel
 * form returns the songs keyed by channel. Limit defaults to 0 and status defaults to null.
 */
package au.com.raltalin.mobilex.repo.repository.feeds

import au.com.raltalin.mobilex.repo.model.audio.Song

interface SongsApi {
    suspend fun getSongs(channelId: String, days: Int, limit: Int = 0, status: String? = null): List<Song>?
    suspend fun getSongs(channels: List<String>, days: Int, limit: Int = 0, status: String? = null): Map<String, List<Song>>?
}
