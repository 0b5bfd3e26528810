/*
 * Keeps a cached list of live video feeds and polls it to tell registered observers whether
 * something is live. getLiveFeeds merges the server's live feeds with ad-hoc feeds read from
 * storage, writes the result to the cache and records the fetch time in user data. checkStatus
 * runs on the scheduler, reuses the cached list while it is under ten minutes old, works out the
 * live flag, notifies observers and queues itself again one minute later. Subscribing or coming to
 * the foreground starts a check after 200 ms, going to the background or terminating discards the
 * scheduler, and onRelease also drops observers and the app-status registration.
 */
package au.com.raltalin.mobilex.news.domain.repository

import au.com.raltalin.mobilex.cache.Cache
import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.getList
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.Scheduler
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.foundation.utils.getCurrentMillis
import au.com.raltalin.mobilex.network.Network
import au.com.raltalin.mobilex.news.extension.getAlpha
import au.com.raltalin.mobilex.news.extension.getTimestamp
import au.com.raltalin.mobilex.news.extension.getUtcTime
import au.com.raltalin.mobilex.news.extension.isLive
import au.com.raltalin.mobilex.repo.model.video.VideoFeed
import au.com.raltalin.mobilex.repo.model.video.VideoFeeds
import au.com.raltalin.mobilex.repo.repository.feeds.FeedsRepository as BaseFeedsRepository
import au.com.raltalin.mobilex.storage.AsyncStorage
import au.com.raltalin.mobilex.userdata.UserData
import kotlinx.serialization.KSerializer

/**
 * With a null cache, entities always reads as null, so getLiveFeeds and getSchedule hand null to
 * their callbacks even after a successful fetch.
 */
internal class FeedsRepository(endpoint: Endpoint, private val cache: Cache?, private val storage: AsyncStorage? = null): BaseFeedsRepository(endpoint), AppProxy.Observer {

    // ******************
    // Internal Types
    // ******************

    interface LiveObserver {
        fun onLiveUpdate(feeds: List<VideoFeed>?, liveNow: Boolean)
    }

    // ******************
    // Variables
    // ******************

    private val kCacheKey = "schedule_cache"
    /**
     * Default delay between polls, used when checkStatus re-queues itself.
     */
    private val interval: Long by lazy { TimeUnit.MINUTES.toMillis(1) }
    private val context: String by lazy { AppProxy.shared.context }
    private val initDelay: Long by lazy { 200 }

    /**
     * A cached list fetched at 10:00 is reused by getSchedule until 10:10, when a fresh fetch
     * starts.
     */
    private val expiry: Long by lazy { TimeUnit.MINUTES.toMillis(10) }
    /**
     * Half-width of the availability window given to ad-hoc feeds: one hour before now to one hour
     * after.
     */
    private val durationGap: Long by lazy { TimeUnit.HOURS.toMillis(1) }
    private val serializer: KSerializer<List<VideoFeed>> by lazy { getList(VideoFeed.serializer()) }
    private val userData get() = UserData.shared
    
    private val retains: MutableList<WeakRetain<LiveObserver>> by lazy { mutableListOf() }
    private val scheduler by lazy { Scheduler() }
    /**
     * Stored in user data rather than in a field, so the fetch time is shared by every instance;
     * the default of 0 makes the first getSchedule always fetch.
     */
    private var timestamp: Long
        get() = userData.getLong(key = "schedule_timestamp", default = 0)
        set(value) = userData.setLong(value, key = "schedule_timestamp")

    private var entities: List<VideoFeed>?
        get() = cache?.get(key = kCacheKey, deserializer = serializer)
        set(value) {
            // A null assignment is ignored, so a failed or offline fetch keeps the last good list
            // in the cache.
            if (value != null) {
                cache?.set(key = kCacheKey, value = value, serializer = serializer)
            }
        }

    // Internals
    private var endMillis = 0L
    /**
     * Null until the first check has run.
     */
    private var status: Boolean? = null

    // ******************
    // Init
    // ******************

    init {
        // Registers for app status changes so onStatusUpdate can start and stop polling; onRelease
        // undoes this.
        AppProxy.shared.addObserver(this)
    }

    override fun onRelease() {
        super.onRelease()
        retains.clear()
        scheduler.discard()
        AppProxy.shared.removeObserver(this)
    }

    // ******************
    // Lifecycle
    // ******************

    fun subscribe(observer: LiveObserver?) {
        // Guards against adding the same observer twice; a null observer is not stored but still
        // triggers a status check.
        if (observer != null && retains.none { it.get() == observer }) {
            retains.add(WeakRetain(observer))
        }
        checkStatus(delay = initDelay)
    }

    fun unsubscribe(observer: LiveObserver?) {
        // Passing null also removes entries whose get() already returns null.
        retains.removeAll { it.get() == observer }
    }

    // ******************
    // Feeds
    // ******************

    fun getLiveFeeds(completion: (List<VideoFeed>?) -> Unit) {
        // Ad-hoc feeds are fetched first, then merged after the server feeds, skipping any whose
        // mpxId the server already returned: server A,B plus ad-hoc B,C gives A,B,C.
        getAdHoc { adhoc ->
            getLiveFeeds(context = context) { feeds ->
                // Build live feeds while ignoring duplicates from adhoc
                var output: List<VideoFeed>? = (feeds ?: listOf()) + (adhoc?.filter { feed ->
                    feeds == null || feeds.none { it.mpxId == feed.mpxId }
                } ?: listOf())
                // Offline, the merged list is dropped, so neither the cache nor the timestamp
                // changes.
                if (!Network.available) output = null
                // Update cache
                if (output != null) {
                    entities = output
                    timestamp = getCurrentMillis()
                }
                // The callback gets the list read back from the cache, not the merged list itself.
                completion(entities)
            }
        }
    }

    // ******************
    // Live
    // ******************

    private fun checkStatus(delay: Long = interval) {
        scheduler.enqueue(delay, true) {
            // A non-empty schedule sets the status to whether any feed isLive; a null or empty one
            // falls back to now < endMillis, so a feed last seen live with an end of 10:30 still
            // counts as live at 10:20. Observers receive the cached list, not the schedule
            // argument.
            getSchedule { entities ->
                // Determine new end millis if applicable
                entities?.firstOrNull { it.isLive }?.let { live ->
                    live.endDate.getTimestamp().let { timestamp ->
                        if (timestamp > 0) endMillis = timestamp
                    }
                }
                // Calculate status
                status = entities?.takeIf { it.isNotEmpty() }?.any { it.isLive } ?: (getCurrentMillis() < endMillis)
                // Notify on emit
                retains.forEach { it.get()?.onLiveUpdate(this.entities, status == true) }
                // Re-queue scheduler
                checkStatus()
            }
        }
    }

    private fun getSchedule(completion: (List<VideoFeed>?) -> Unit) {
        // Fetches only when the cache is at least expiry old; otherwise it answers from the cache
        // at once.
        if (getCurrentMillis() - timestamp >= expiry) {
            getLiveFeeds(completion)
        } else {
            completion(entities)
        }
    }

    // ******************
    // Ad-Hoc
    // ******************

    // Fetch ad-hoc content from storage and replace dates with current time.
    private fun getAdHoc(completion: (List<VideoFeed>?) -> Unit) {
        // Storage is read only when getAlpha(userData) is true; otherwise, or with no storage, the
        // callback gets an empty list.
        val uiData = if (getAlpha(userData)) storage else null
        uiData?.getString(key = "sbs-news/config/ad-hoc.json") { value ->
            val output = value?.getSubstitute()?.deserialize(VideoFeeds.serializer())
            completion(output?.videos)
        } ?: completion(listOf())
    }

    /**
     * At 12:00 the start becomes 11:00 and the finish 13:00, both in getUtcTime format.
     */
    private fun String.getSubstitute(): String {
        val start = (getCurrentMillis() - durationGap).getUtcTime()
        val finish = (getCurrentMillis() + durationGap).getUtcTime()
        return this
            .replace("{availabilityStarts}", start)
            .replace("{availabilityEnds}", finish)
    }

    // ******************
    // Observer
    // ******************

    override fun onStatusUpdate(status: AppProxy.Status) {
        super.onStatusUpdate(status)
        // Other statuses leave polling as it is.
        when (status) {
            AppProxy.Status.Foreground -> checkStatus(delay = initDelay)
            AppProxy.Status.Background,
            AppProxy.Status.Terminate -> scheduler.discard()
            else -> { }
        }
    }
}
