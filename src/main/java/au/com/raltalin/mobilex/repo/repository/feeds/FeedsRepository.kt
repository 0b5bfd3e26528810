package au.com.raltalin.mobilex.repo.repository.feeds

import au.com.raltalin.mobilex.cache.Cache
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.foundation.utils.formatDate
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.seconds
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Song
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.repo.repository.Repository
import au.com.raltalin.mobilex.userdata.UserData
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Shared paging and chunk-size constants for feed requests.
 */
const val OFFSET_START = 0
const val CATCHUP_SUBSET_CHUNK_LIMIT = 13

/**
 * Repository for feed data — catchup entries, EPG schedules and song history.
 *
 * **Catchup**: cached by path, with paging via ``offset`` and ``subsetLimit``.
 *
 * **EPG**: schedules are cached per channel, date and day count; song lists per channel,
 * date (or day count), limit and status.
 *
 * @param epgApi Endpoint provider for EPG and song history requests.
 * @param catchupApi Endpoint provider for catchup requests.
 * @param cache Disk store for catchup, schedule and song lists.
 */
class FeedsRepository(
    private val epgApi: EpgApi,
    private val catchupApi: CatchupApi,
    private val cache: Cache? = null
) : Repository() {

    /**
     * Read on every access, so the current shared instance is always used.
     */
    private val userData: UserData get() = UserData.shared

    /**
     * Fetch song history for a single channel.
     *
     * A cached list is used only while one of its songs is still playing; otherwise the
     * list is fetched from the network.
     *
     * @param channelId The channel whose song history is fetched.
     * @param days Number of past days to include in the song history. Default `1`.
     * @param date An optional start date of the song history.
     * @param limit Limit for the number of songs.
     * @param status An optional status filter.
     * @param mapper An optional transform of the result before [function] is called.
     * @param function Called with the mapped (or raw) song history.
     * @return A [Job] tracking the song-history fetch.
     */
    private fun <T : Any?> getSongs(
        channelId: String,
        days: Int = 1,
        date: String? = null,
        limit: Int = 0,
        status: String? = null,
        mapper: ((List<Song>) -> T?)?,
        function: (T?) -> Unit
    ): Job? {
        // The same key is used for the cache lookup and for the write in `fetchSongs`.
        val uniqueKey = songsCacheKey(channelId, days, date, limit, status)

        return execute(
            uniqueKey,
            function,
            mapper = mapper,
            block = {
                cache?.get(uniqueKey, Song.serializer().list)?.let {
                    // A cached list is reused only if some song is marked "playing" (any case),
                    // has a positive duration, and `isPlaying()` still holds. Otherwise the
                    // network is queried and the cache is overwritten.
                    val song = it.firstOrNull { it.status?.equals(other = "playing", ignoreCase = true) == true && (it.duration.seconds ?: 0) > 0 }
                    if (song?.isPlaying() == true) return@execute it
                }

                fetchSongs(
                    channelId = channelId,
                    days = days,
                    date = date,
                    limit = limit,
                    status = status,
                    cacheKey = uniqueKey
                ).orEmpty()
            }
        )
    }

    /**
     * Fetch song history for a single channel.
     *
     * A cached list is used only while one of its songs is still playing; otherwise the
     * list is fetched from the network.
     *
     * @param channelId The channel whose song history is fetched.
     * @param days Number of past days to include in the song history. Default `1`.
     * @param date An optional start date of the song history.
     * @param limit Limit for the number of songs.
     * @param status An optional status filter.
     */
    suspend
    fun getSongs(
        channelId: String,
        days: Int = 1,
        date: String? = null,
        limit: Int = 0,
        status: String? = null
    ): List<Song>? {
        // The key is built the same way as in the callback variant, so both share cached entries.
        val uniqueKey = songsCacheKey(channelId, days, date, limit, status)
        cache?.get(uniqueKey, Song.serializer().list)?.let {
            // Same reuse rule as the callback variant. The first matching song decides, even if a
            // later one would also qualify.
            val song = it.firstOrNull {
                it.status?.equals(other = "playing", ignoreCase = true) == true && (it.duration.seconds ?: 0) > 0
            }
            if (song?.isPlaying() == true) return it
        }
        return fetchSongs(
            channelId = channelId,
            days = days,
            date = date,
            limit = limit,
            status = status,
            cacheKey = uniqueKey
        )
    }

    /**
     * Fetch song history for a single channel.
     *
     * @param channelId The channel whose song history is fetched.
     * @param days Number of past days to include in the song history. Default `1`.
     * @param date An optional start date of the song history.
     * @param limit Limit for the number of songs.
     * @param status An optional status filter.
     * @param completion Called with the song history.
     * @return A [Job] tracking the song-history fetch.
     */
    @Deprecated(
        message = "Use suspend fun getSongs( channelId: String, days: Int = 1, limit: Int = 0, status: String? = null): List<Song>?",
        replaceWith = ReplaceWith("suspend fun getSongs( channelId: String, days: Int = 1, limit: Int = 0, status: String? = null): List<Song>?")
    )
    fun getSongs(
        channelId: String,
        days: Int = 1,
        date: String? = null,
        limit: Int = 0,
        status: String? = null,
        completion: (List<Song>?) -> Unit
    ): Job? {
        // Passes no mapper, so `completion` receives the raw song list.
        return getSongs(
            channelId = channelId,
            days = days,
            date = date,
            limit = limit,
            status = status,
            mapper = null,
            function = completion
        )
    }

    /**
     * Fetch song history for several channels in a single request.
     *
     * Returns `null` when [channels] is empty.
     *
     * @param channels Channel ids whose song history is fetched in one request.
     * @param days Number of past days to include in the song history. Default `1`.
     * @param limit Limit for the number of songs per channel. Default `5`.
     * @return The song history keyed by channel ID.
     */
    suspend fun getSongs(
        channels: List<String>,
        days: Int = 1,
        limit: Int = 5
    ): Map<String, List<Song>?>? {
        // An empty list returns `null` without a request.
        val channels = channels
            .takeIf { it.isNotEmpty() } ?: return null
        return epgApi?.getSongs(channels = channels, days = days, limit = limit)
    }

    /**
     * Fetch song history for several channels in a single request.
     *
     * @param channels Channel ids whose song history is fetched in one request.
     * @param days Number of past days to include in the song history. Default `1`.
     * @param limit Limit for the number of songs per channel. Default `5`.
     * @param completion Called with the song history keyed by channel ID, or `null` when
     * [channels] is empty or no fetch was started.
     */
    @Deprecated(
        message = "Use suspend fun getSongs( channelId: String, days: Int = 1, limit: Int = 0, status: String? = null): List<Song>?",
        replaceWith = ReplaceWith("suspend fun getSongs( channelId: String, days: Int = 1, limit: Int = 0, status: String? = null): List<Song>?")
    )
    fun getSongs(
        channels: List<String>,
        days: Int = 1,
        limit: Int = 5,
        completion: (Map<String, List<Song>?>?) -> Unit
    ) {
        val channels = channels.takeIf { it.isNotEmpty() }
        // `completion(null)` is called when there is no channel or when `execute` started nothing.
        // Otherwise `execute` delivers the result.
        if (channels == null || execute(null, completion) { epgApi?.getSongs(channels, days, limit) } == null) {
            completion(null)
        }
    }
    /**
     * Fetch the programme schedule for a single channel.
     *
     * @param channelId The channel whose schedule is fetched.
     * @param days Number of days in the schedule window. Default `7`.
     * @param expiryMs Maximum age of the cached schedule. If value is `0L` the cache does not expire.
     * @param status An optional status filter.
     * @param mapper Not applied to the result.
     * @return The channel's list of [Program] items.
     */
    suspend fun <T : Any?> getSchedule(
        channelId: String,
        days: Int = 7,
        expiryMs: Long = 0L,
        status: String? = null,
        mapper: ((List<Program>) -> T)?
    ): List<Program>? {
        // `mapper` is not applied. The single channel's entry is taken from the multi-channel
        // result and may be `null` if the response lacks it.
        return getSchedule(
            channels = listOf(channelId),
            days = days,
            expiryMs = expiryMs,
            status = status
        )[channelId]
    }

    /**
     * Fetch the programme schedule for a single channel.
     *
     * @param channelId The channel whose schedule is fetched.
     * @param days Number of days in the schedule window. Default `7`.
     * @param expiryMs Maximum age of the cached schedule. If value is `0L` the cache does not expire.
     * @param status An optional status filter.
     * @param mapper An optional transform of the result before [completion] is called.
     * @param completion Called with the mapped (or raw) schedule.
     * @return A [Job] tracking the schedule fetch.
     */
    @Deprecated(
        message = "Use the suspend fun <T> getSchedule(channelId: String, days: Int = 7, expiryMs: Long = 0L, status: String? = null, mapper: ((List<Program>?) -> T?)?)",
        replaceWith = ReplaceWith("suspend fun <T> getSchedule(channelId: String, days: Int = 7, expiryMs: Long = 0L, status: String? = null, mapper: ((List<Program>?) -> T?)?)")
    )
    fun <T : Any?> getSchedule(
        channelId: String,
        days: Int = 7,
        expiryMs: Long = 0L,
        status: String? = null,
        mapper: ((List<Program>) -> T?)?,
        completion: (T?) -> Unit
    ): Job? {
        // The action id is derived from the channel id only, so `days` and `status` do not
        // distinguish calls.
        return execute(
            channelId + "_schedule",
            completion,
            mapper = mapper,
            block = {
                getSchedule(
                    channels = listOf(channelId),
                    days = days,
                    expiryMs = expiryMs,
                    status = status
                )[channelId].orEmpty()
            }
        )
    }

    /**
     * Fetch the programme schedule for a single channel.
     *
     * @param channelId The channel whose schedule is fetched.
     * @param days Number of days in the schedule window. Default `7`.
     * @param expiryMs Maximum age of the cached schedule. If value is `0L` the cache does not expire.
     * @param status An optional status filter.
     * @param completion Called with the schedule.
     * @return A [Job] tracking the schedule fetch.
     */
    @Deprecated(
        message = "Use the suspend fun getSchedule(channelId: String, days: Int = 7, expiryMs: Long = 0L, status: String? = null)",
        replaceWith = ReplaceWith("suspend fun getSchedule(channelId: String, days: Int = 7, expiryMs: Long = 0L, status: String? = null)")
    )
    fun getSchedule(
        channelId: String,
        days: Int = 7,
        expiryMs: Long = 0L,
        status: String? = null,
        completion: (List<Program>?) -> Unit
    ): Job? {
        // Delegates with no mapper, so the raw schedule reaches `completion`.
        return getSchedule(channelId, days, expiryMs, status, null, completion)
    }

    /**
     * Fetch the programme schedule for a single channel.
     *
     * @param channelId The channel whose schedule is fetched.
     * @param days Number of days in the schedule window. Default `7`.
     * @param expiryMs Maximum age of the cached schedule. If value is `0L` the cache does not expire.
     * @param status An optional status filter.
     * @return The channel's list of [Program] items.
     */
    suspend fun getSchedule(
        channelId: String,
        days: Int = 7,
        expiryMs: Long = 0L,
        status: String? = null
    ): List<Program>? {
        // Delegates with no mapper.
        return getSchedule<Any?>(channelId, days, expiryMs, status, null)
    }

    /**
     * Fetches the programme schedule for one or more channels across a date range.
     *
     * Channels whose schedule was already cached on a previous run are loaded immediately from
     * disk. Channels that are missing or whose cache has expired are fetched from the network
     * in a single request and returned alongside the cached results.
     *
     * @param channels List of channel IDs to retrieve schedules for.
     * @param days Number of days in the schedule window to load (default `7`).
     * @param expiryMs Maximum age of the cached schedule. If value is `0L` the cache does not expire.
     * @param status An optional status filter.
     * @return Map of channel ID to its list of [Program] items.
     */
    suspend fun getSchedule(
        channels: List<String>,
        days: Int = 7,
        expiryMs: Long,
        status: String?
    ): Map<String, List<Program>> {
        // A channel counts as valid only when the cache key stored under its user key equals
        // today's cache key. Because that key embeds the current date, a schedule cached on an
        // earlier day always lands in `expired` and is reloaded, even when `expiryMs` is `0L`.
        val(valid, expired) = channels.partition { channelId ->
            val expKey = getScheduleUserKey(channelId, days, status = status)
            val userKey = userData.getString(expKey)?.takeIf { it.isNotBlank() }
            val curMs = currentMillis
            // Age is checked only when `expiryMs` is positive and a timestamp exists. A channel
            // with no timestamp is never considered expired on age alone. The timestamp key holds
            // only the channel id, so a load for any `days` or `status` refreshes it for all of
            // them.
            val isExpired = expiryMs > 0L && userData
                .takeIf { it.exists(getCacheTimestampKey(channelId)) }
                ?.let { curMs - it.getLong(getCacheTimestampKey(channelId)) > expiryMs } ?: false
            // With no cache, every channel is treated as expired and goes to the network.
            userKey != null && !isExpired && cache != null && userKey == getScheduleCacheKey(channelId, days,  status = status)
        }
        val cachedSchedules = if (valid.isNotEmpty()) {
            // The user key is read again here. A missing cache entry yields an empty list instead
            // of dropping the channel.
            valid.associateWith { channelId ->
                val userKey = userData.getString(getScheduleUserKey(channelId, days,  status = status))
                cache?.get(
                userKey, Program.serializer().list) ?: emptyList()
            }.toMap()
        } else emptyMap()
        if (expired.isNotEmpty()) {
            // Stale entries are cleared before the reload, so a failed reload leaves nothing old
            // behind for this key.
            expired.forEach { channelId ->
                userData.getString(getScheduleUserKey(channelId, days, status = status))
                    ?.takeIf { it.isNotBlank() }?.let { cache?.clear(it) }
            }
            // The expired channels are fetched in one request. A `null` result is treated as an
            // empty map, so those channels are simply absent from the returned map.
            val loaded = loadSchedule(channels = expired, days = days, status = status) ?: emptyMap()
            // On a key clash, the freshly loaded entry wins because it is on the right side of
            // `+`.
            return cachedSchedules + loaded
        }
        return cachedSchedules + emptyMap()
    }

    /**
     * Fetch the programme schedules for several channels.
     *
     * @param channels Channel ids whose schedules are fetched. If null or empty, [completion]
     * is called with `null`.
     * @param days Number of days in the schedule window. Default `7`.
     * @param expiryMs Maximum age of the cached schedule. If value is `0L` the cache does not expire.
     * @param status An optional status filter.
     * @param mapper An optional transform of the result before [completion] is called.
     * @param completion Called with the schedules keyed by channel ID.
     * @return A [Job] tracking the fetch, or `null` if none was started.
     */
    @Deprecated(
        message = "Use the suspend function <T> getSchedules(channels: List<String>?, days: Int = 7, expiryMs: Long = 0L, status: String? = null, mapper: ((Map<String, List<Program>?>?) -> T?)?)",
        replaceWith = ReplaceWith("suspend fun <T> getSchedules(channels: List<String>?, days: Int = 7, expiryMs: Long = 0L, status: String? = null, mapper: ((Map<String, List<Program>?>?) -> T?)?)")
    )
    fun <T : Any?> getSchedules(
        channels: List<String>?,
        days: Int = 7,
        expiryMs: Long = 0L,
        status: String? = null,
        mapper: ((Map<String, List<Program>>) -> T?)?,
        completion: (T?) -> Unit
    ): Job? {
        // A `null` or empty list ends here. `completion` then runs synchronously with `null` and
        // no job is returned.
        val channels = channels.takeIf { !it.isNullOrEmpty() }
        return channels?.let {
            execute(
                label = "schedules",
                completion,
                mapper = mapper,
                block = { getSchedule(channels = channels, days = days, expiryMs = expiryMs, status = status) }
            )
        } ?: run {
            completion(null)
            null
        }
    }

    /**
     * Retrieves the programme schedules for multiple channels.
     *
     * When [channels] is null or empty no fetch is made and `null` is returned.
     *
     * @param channels Channel IDs to fetch the schedule for.
     * @param days Number of days in the schedule window. Default `7`.
     * @param expiryMs Maximum age of the cached schedule. If value is `0L` the cache does not expire.
     * @param status An optional status filter.
     * @param mapper Not applied to the result.
     */
    suspend fun <T : Any?> getSchedules(
        channels: List<String>?,
        days: Int = 7,
        expiryMs: Long = 0L,
        status: String? = null,
        mapper: ((Map<String, List<Program>?>?) -> T?)?
    ): Map<String, List<Program>>? {
        // A `null` or empty list returns `null` without touching cache or network.
        val channels = channels.takeIf { !it.isNullOrEmpty() } ?: return null
        return getSchedule(channels = channels, days = days, expiryMs = expiryMs, status = status)
    }

    /**
       * @param path The complete path (slug) to a catchup fragment.
       * @param startDate An optional date to return catchup entries for.
       * @param location Returns catchup entries for a location.
       * @param suburb Returns catchup entries for a sub-location within the main location.
       * @param offset Start of the paged `subset` of catchup entries. When not `0`, cached entries are used if available.
       * @param subsetLimit Limit for paging the catchup list.
       * @param completion Invoked with a [Pair] consisting of :
       *       <item><b>catchups</b>: the paged `subset` of catchup entries.</item>
       *       <item><b>hasMore</b>: A flag thats true if more catchup entries are available.</item>
       */
    @Deprecated(
        message = "Use the suspend function suspend fun getCatchup(language: String, startDate: String? = null, location: String? = null, suburb: String? = null, offset: Int = OFFSET_START, subsetLimit: Int = CATCHUP_SUBSET_CHUNK_LIMIT): List<Catchup> = fetchCatchup(language, startDate, location, suburb, offset, subsetLimit)",
        replaceWith = ReplaceWith("suspend fun getCatchup(language: String, startDate: String? = null, location: String? = null, suburb: String? = null, offset: Int = OFFSET_START, subsetLimit: Int = CATCHUP_SUBSET_CHUNK_LIMIT): List<Catchup> = fetchCatchup(language, startDate, location, suburb, offset, subsetLimit)\n")
    )
    fun getCatchup(
        path: String,
        startDate: String? = null,
        location: String? = null,
        suburb: String? = null,
        offset: Int = OFFSET_START,
        subsetLimit: Int = CATCHUP_SUBSET_CHUNK_LIMIT,
        completion: (Pair<List<Catchup>, Boolean>?) -> Unit
    ) {
        // The result is a pair of the page and whether more entries follow it.
        execute(null, completion) {
            val cached = cache?.get(path, Catchup.serializer().list)
            // Offset `0` always refetches and rewrites the cache, so the first page is fresh.
            // Later pages reuse the cached list unless it is missing or empty, in which case it is
            // fetched again.
            val cachedCatchups = if (offset != 0 && !cached.isNullOrEmpty()) {
                Logger.i("Cache available, fetching from cache")
                cached
            } else {
                Logger.i("No cache available, fetching from MOL")
                // Invalid entries are removed before caching, so cached pages and offsets refer to
                // the filtered list.
                val catchups = getCatchup(path, startDate, location, suburb)?.filter { it.valid }
                if (catchups != null) {
                    Logger.i("Saving cache")
                    cache?.set(path,catchups,  Catchup.serializer().list)
                    catchups
                } else {
                    emptyList()
                }
            }

            // Example: offset 10, subsetLimit 13, size 20 gives limit 20, page 10..19 and hasMore
            // false. With size 30, limit is 23 and hasMore is true. `offset` must not exceed the
            // list size, or `subList` throws.
            val limit = Math.min(offset + subsetLimit, cachedCatchups.size)

            Pair(cachedCatchups.subList(offset, limit), limit < cachedCatchups.size)
        }
    }
    /**
     * @param path The complete path (slug) to a catchup fragment.
     * @param startDate An optional date to return catchup entries for.
     * @param location Returns catchup entries for a location.
     * @param suburb Returns catchup entries for a sub-location within the main location.
     * @param offset Start of the paged `subset` of catchup entries. When not `0`, cached entries are used if available.
     * @param subsetLimit Limit for paging the catchup list.
     * @return A [Pair] consisting of :
     *       <item><b>catchups</b>: the paged `subset` of catchup entries.</item>
     *       <item><b>hasMore</b>: A flag thats true if more catchup entries are available.</item>
     */
    suspend fun  getCatchup(
        path: String,
        startDate: String? = null,
        location: String? = null,
        suburb: String? = null,
        offset: Int = OFFSET_START,
        subsetLimit: Int = CATCHUP_SUBSET_CHUNK_LIMIT
    ): Pair<List<Catchup>, Boolean> {
        val cached = cache?.get(path, Catchup.serializer().list)
        // Same paging source rule as the callback variant: the cache is used only for a non-zero
        // offset with a non-empty cached list.
        val cachedCatchups = if (offset != 0 && !cached.isNullOrEmpty()) {
            Logger.i("Cache available, fetching from cache")
            cached
        } else {
            Logger.i("No cache available, fetching from MOL")
            val catchups = getCatchup(path, startDate, location, suburb)?.filter { it.valid }
            if (catchups != null) {
                Logger.i("Saving cache")
                cache?.set(path,catchups,  Catchup.serializer().list)
                catchups
            } else {
                emptyList()
            }
        }

        // Example: offset 0, subsetLimit 13, size 5 gives page 0..4 and hasMore false. `offset`
        // greater than size makes `subList` throw.
        val limit = Math.min(offset + subsetLimit, cachedCatchups.size)

        // The end index here equals `limit`.
        return Pair(cachedCatchups.subList(offset, Math.min(subsetLimit + offset, cachedCatchups.size)), limit < cachedCatchups.size)
    }

    /**
     * Merges the catchup entries of the supplied [paths] into a single list sorted by
     * [Catchup.startTime], newest first.
     *
     * `null` paths are dropped; when no path remains, `null` is returned. The paths are
     * fetched concurrently and empty results are skipped.
     *
     * @param paths The catchup paths to fetch.
     * @param limits Not applied to the result.
     * @param startDate An optional date to return catchup entries for.
     * @param location Returns catchup entries for a location.
     * @param suburb Returns catchup entries for a sub-location within the main location.
     */
    suspend fun getCatchup(
        paths: List<String>?,
        limits: Int = 20,
        startDate: String? = null,
        location: String? = null,
        suburb: String? = null
    ): List<Catchup>? {
        // `null` entries are removed. An empty remainder returns `null` without a request.
        val list = paths
            ?.filterNotNull()
            ?.takeIf { it.isNotEmpty() } ?: return null
        // Paths are fetched concurrently. `null` and empty results are dropped, and the merged
        // list is ordered newest `startTime` first. `limits` plays no part.
        return list.map { async { getCatchup(it, startDate, location, suburb) } }.awaitAll()
            .filterNotNull().filter { it.isNotEmpty() }.flatten()
            .sortedByDescending { it.startTime }
    }

    /**
     * Merges the catchup entries of the supplied [paths] into a single list sorted by
     * [Catchup.startTime], newest first.
     *
     * `null` paths are dropped before any request is made. The paths are fetched concurrently
     * and empty results are skipped.
     *
     * @param paths The catchup paths to fetch.
     * @param limits Not applied to the result.
     * @param startDate An optional date to return catchup entries for.
     * @param location Returns catchup entries for a location.
     * @param suburb Returns catchup entries for a sub-location within the main location.
     * @param completion Receives the merged, sorted list of [Catchup] objects, or `null` when
     * no path remains or no fetch was started.
     */
    @Deprecated(
        message = "Use the suspend function fun getCatchup(languages: List<String?>?, limits: Int = 20, startDate: String? = null, location: String? = null, suburb: String? = null, completion: (List<Catchup>?) -> Unit)",
        replaceWith = ReplaceWith("fun getCatchup(languages: List<String?>?, limits: Int = 20, startDate: String? = null, location: String? = null, suburb: String? = null, completion: (List<Catchup>?) -> Unit)")
    )
    fun getCatchup(
        paths: List<String>?,
        limits: Int = 20,
        startDate: String? = null,
        location: String? = null,
        suburb: String? = null,
        completion: (List<Catchup>?) -> Unit
    ) {
        val list = paths
            ?.filterNotNull()
            ?.takeIf { it.isNotEmpty() }
        // `completion(null)` runs when no path remains or when `execute` started nothing.
        if (list == null || execute(null, completion) {
                list.map { async { getCatchup(it, startDate, location, suburb) } }.awaitAll()
                    .filterNotNull().filter { it.isNotEmpty() }.flatten()
                    .sortedByDescending { it.startTime }
            } == null) {
            completion(null)
        }
    }

    /**
     * Fetches the catchup entries for a [path]
     *
     * Catchup entries are content entities (e.g. clips, segments, etc) associated with a catchup.
     *
     * @param path The complete path (slug) to a catchup fragment; it is sent in lower case.
     * @param startDate An optional date to return catchup entries for.
     * @param location Returns catchup entries for a location.
     * @param suburb Returns catchup entries for a sub-location within the main location.
     * @return A List<Catchup> for catchup entries.
     */
    internal suspend fun getCatchup(
        path: String,
        startDate: String? = null,
        location: String? = null,
        suburb: String? = null
    ): List<Catchup>? =
        catchupApi.getCatchup(path = path.lowercase(), startDate = startDate, location = location, suburb = suburb)

    private suspend fun fetchSongs(
        channelId: String,
        days: Int,
        date: String?,
        limit: Int,
        status: String?,
        cacheKey: String,
        relatedKey: String? = null
    ): List<Song>? {
        return epgApi?.getSongs(
            channelId = channelId,
            days = days,
            date = date,
            limit = limit,
            status = status
        )?.distinctBy { it.time }?.also { songs ->
            // Only a non-empty list is cached; an empty one is still returned
            songs.takeIf { it.isNotEmpty() }?.let {
                // When `relatedKey` is set, that entry is cleared only after a successful
                // non-empty write.
                cache?.set(cacheKey, it, Song.serializer().list)
                if (!relatedKey.isNullOrBlank()) {
                    cache?.clear(relatedKey)
                }
            }
        }
    }

    private suspend fun loadSchedule(
        channels: List<String>,
        days: Int,
        status: String?,
    ): Map<String, List<Program>>? {
        val schedule = epgApi?.getSchedule(channels, days, status)
        schedule?.forEach { (channel, programs) ->
            val uniqueKey = getScheduleCacheKey(channel, days, status = status)
            // Only non-empty lists are written, and only when a cache exists. A channel that
            // returned nothing therefore has no user key and is fetched again on the next call.
            programs.takeIf { it.isNotEmpty() && cache != null }?.let {
                cache?.set(uniqueKey, it,  Program.serializer().list)
                // Pairs the dated cache key with the user key and the channel timestamp. The
                // partition step reads both of these back to decide validity.
                userData.setString(uniqueKey, getScheduleUserKey(channel, days, status = status))
                userData.setLong(currentMillis, getCacheTimestampKey(channel))
            }
        }
        // The raw response is returned, including channels with empty lists that were not cached.
        return schedule
    }

    private fun getScheduleUserKey(channelId: String, days: Int , status: String?) = "schedule_key_${channelId}_${days}_day${getTag(status)}"
    private fun getCacheTimestampKey(channelId: String) = "schedule_cache_${channelId}_timestamp"
    /**
     * The key includes today's date as dd-MM-yyyy, so it changes at local midnight and yesterday's
     * entry no longer matches.
     */
    private fun getScheduleCacheKey(channelId: String, days: Int, status: String?) = "schedule_cache_${channelId}_${
        formatDate(
            "dd-MM-yyyy",
            currentMillis
        )
    }_${days}_day${getTag(status)}"
    /**
     * When `date` is given it replaces `days` in the key. Example: channel "abc", days 1, no date,
     * limit 0, no status gives "songs_cache_abc_1_day_0". With date "x" it gives
     * "songs_cache_abc_x_day_0".
     */
    private fun songsCacheKey(channelId: String, days: Int, date: String?, limit: Int, status: String?) = "$SONGS_CACHE_PREFIX${channelId}_${date ?:days}_day_$limit${getTag(status)}"
    /**
     * A blank or `null` status adds nothing, so it shares the same key as no status. Otherwise the
     * tag is "_" followed by the status.
     */
    private fun getTag(status: String?) = status?.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""

    private companion object {
        private const val SONGS_CACHE_PREFIX = "songs_cache_"
    }
}
