/*
 * Contract for guide data: schedules for several channels keyed by channel, and song history for
 * one channel as a list or for several channels keyed by channel.
 */
package au.com.raltalin.mobilex.repo.repository.feeds

import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Song

interface EpgApi {
    suspend fun getSchedule(
        channels: List<String>,
        days: Int,
        status: String?
    ): Map<String, List<Program>>?

    suspend fun getSongs(
        channelId: String,
        days: Int? = null,
        date: String? = null,
        limit: Int = 0,
        status: String? = null
    ): List<Song>?

    suspend fun getSongs(
        channels: List<String>,
        days: Int,
        limit: Int = 0,
        status: String? = null
    ): Map<String, List<Song>>?
}
