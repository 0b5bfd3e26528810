/*
 * Implements the EPG contract over the shared data engine. Each method builds a query map, turns
 * it into a V1 path under the guide or song directory, requests the body as a string and decodes
 * it through a Response wrapper, returning its data field. A null body from the engine yields null
 * before any decoding. Both song calls use the same song directory and channel key; they differ in
 * the decoded shape, a flat list for one channel versus a map keyed by channel for several.
 */
package au.com.raltalin.mobilex.repo.repository.feeds.mol

import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.map
import au.com.raltalin.mobilex.network.DataEngine
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Song
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import au.com.raltalin.mobilex.repo.repository.feeds.EpgApi

import io.ktor.http.HttpMethod

internal class EpgServiceApi(dataEngine: DataEngine) : MolApi(dataEngine), EpgApi {

    override suspend fun getSchedule(
        channels: List<String>,
        days: Int,
        status: String?
    ): Map<String, List<Program>>? {
        // Channel ids go out as one comma-joined value, so listOf("a", "b") becomes "a,b", and
        // days is sent as text.
        val params: Map<String, Any?> =
            mapOf(Params.CHANNELS to channels.joinToString(","), Params.DAYS to days.toString())
        // The data field is decoded as a map from channel id to that channel's program list.
        val exec = Response.serializer(Program.serializer().list.map)
        // A null body returns null here, so callers cannot tell an empty schedule from a failed
        // request.
        val response =
            dataEngine.request(
                String::class,
                buildPath(Version.V1, listOf(DirectoryNames.RADIO_GUIDE), params),
                HttpMethod.Get,
                null,
                null,
                null
            ) ?: return null
        // Malformed JSON makes decodeFromString throw rather than return null.
        return HttpConfig.json.decodeFromString(exec, response).data
    }

    override suspend fun getSongs(
        channelId: String,
        days: Int?,
        date: String?,
        limit: Int,
        status: String?
    ): List<Song>? {
        // Days is stringified only when given, so a null days stays null in the map; limit is
        // always stringified, including 0.
        val params: Map<String, Any?> =
            mapOf(
                Params.CHANNEL to channelId,
                Params.DAYS to days?.toString(),
                Params.DATE to date,
                Params.LIMIT to limit.toString(),
                Params.STATUS to status
            )
        // The data field is decoded as a flat song list for the one channel.
        val exec = Response.serializer(Song.serializer().list)
        val response =
            dataEngine.request(
                String::class,
                buildPath(Version.V1, listOf(DirectoryNames.SONG), params),
                HttpMethod.Get,
                null,
                null,
                null
            ) ?: return null
        // Malformed JSON makes decodeFromString throw rather than return null.
        return HttpConfig.json.decodeFromString(exec, response).data
    }

    override suspend fun getSongs(
        channels: List<String>,
        days: Int,
        limit: Int,
        status: String?
    ): Map<String, List<Song>>? {
        // Uses the same channel key as the single-channel call, with the ids comma-joined.
        val params: Map<String, Any?> =
            mapOf(
                Params.CHANNEL to channels.joinToString(","),
                Params.DAYS to days.toString(),
                Params.LIMIT to limit.toString(),
                Params.STATUS to status
            )
        // Here the data field is decoded as a map from channel id to its song list.
        val exec = Response.serializer(Song.serializer().list.map)
        val response =
            dataEngine.request(
                String::class,
                buildPath(Version.V1, listOf(DirectoryNames.SONG), params),
                HttpMethod.Get,
                null,
                null,
                null
            ) ?: return null
        return HttpConfig.json.decodeFromString(exec, response).data
    }

    /**
     * Query parameter names shared by the requests above.
     */
    private object Params {
        const val LIMIT = "limit"
        const val CHANNEL = "channel"
        const val CHANNELS = "channels"
        const val DAYS = "days"
        const val DATE = "date"
        const val STATUS = "status"
    }

    /**
     * Directory segments passed to buildPath.
     */
    private object DirectoryNames {
        const val SONG = "song"
        const val RADIO_GUIDE = "radio-guide"
    }
}
