/*
 * Fetches radio guide schedules and song lists over HTTP, using the EPG settings taken from the
 * endpoint. Each call builds a relative query URL with composeUrl and issues a string request
 * through the inherited HttpEngine. It then decodes the body with kotlinx.serialization. A null
 * response or a null decoding result makes the method return null.
 */
package au.com.raltalin.mobilex.repo.repository.feeds.epg

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Schedule
import au.com.raltalin.mobilex.repo.model.audio.Song
import au.com.raltalin.mobilex.repo.repository.Endpoint
import au.com.raltalin.mobilex.repo.repository.feeds.ScheduleApi
import au.com.raltalin.mobilex.repo.repository.feeds.SongsApi
import au.com.raltalin.mobilex.repo.repository.epgHttpConfig
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

class EpgServiceApi(endpoint: Endpoint, interceptor: HttpEngine.Interceptor? = null) : HttpEngine(
    endpoint.epgHttpConfig, interceptor
), ScheduleApi, SongsApi {

    private val kGuidePath = "api/v1/radio-guide.json"
    private val kSongsPath = "api/v1/song.json"

    override suspend fun getSchedule(channelId: String, days: Int): List<Program>? {
        val url = composeUrl(kGuidePath, listOf(channelId), days)
        // The body decodes as a Schedule wrapper, and only its programs list is handed back to the
        // caller.
        return request<String>(url)?.let {
            it.deserialize(Schedule.serializer())?.programs
        }
    }

    override suspend fun getSongs(channelId: String, days: Int, limit: Int, status: String?): List<Song>? {
        val url = composeUrl(kSongsPath, listOf(channelId), days, limit, status)
        return request<String>(url)?.let {
            it.deserialize(Song.serializer().list)
        }
    }

    /**
     * All channels go in one request, and the body must decode as a JSON object that maps channel
     * keys to song lists.
     */
    override suspend fun getSongs(channels: List<String>, days: Int, limit: Int, status: String?): Map<String, List<Song>>? {
        val url = composeUrl(kSongsPath, channels, days, limit, status)
        return request<String>(url)?.let {
            it.deserialize(MapSerializer(String.serializer(), Song.serializer().list))
        }
    }

    /**
     * For example, kSongsPath with channels [a, b], days 2, limit 10 and an empty status gives
     * api/v1/song.json?channel=a,b&days=2&limit=10.
     */
    private fun composeUrl(endpoint: String, channels: List<String>, days: Int, limit: Int? = null, status: String? = null): String {
        val sb = StringBuilder(endpoint)
        sb.append("?channel=${channels.joinToString(",")}&days=$days")
        // A zero or negative limit is left out, so the default of 0 adds no limit parameter.
        if (limit != null && limit > 0) sb.append("&limit=${limit}")
        // A null or empty status adds no status parameter.
        if (status != null && status.isNotEmpty()) sb.append("&status=${status}")
        return sb.toString()
    }
}
