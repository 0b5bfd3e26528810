/*
 * Polls the video feeds on a repeating schedule and tells weakly held observers whether any feed
 * is live. Polling starts 200 ms after a subscribe call or after the app comes to the foreground.
 * Each run reuses the stored feeds unless the saved timestamp is older than the expiry, then
 * schedules the next run one minute later. Going to the background or terminating discards the
 * scheduler, and onRelease also clears the observers and unregisters from AppProxy.
 */
package au.com.raltalin.mobilex.news.domain.repositories

import au.com.raltalin.mobilex.cache.Cache
import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.Scheduler
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.network.Network
import au.com.raltalin.mobilex.news.domain.interfaces.LiveFeedObserver
import au.com.raltalin.mobilex.news.extension.isLive
import au.com.raltalin.mobilex.repo.model.video.VideoFeed
import au.com.raltalin.mobilex.repo.repository.videos.VideosApi
import au.com.raltalin.mobilex.userdata.UserData

class VideosRepository(
    videosApi: VideosApi,
    private val cache: Cache?,
) : au.com.raltalin.mobilex.repo.repository.videos.VideosRepository(videosApi), AppProxy.Observer {

    private val context: String by lazy { AppProxy.shared.context }

    private val interval: Long by lazy { TimeUnit.MINUTES.toMillis(1) } // 1 minute
    private val initDelay: Long by lazy { 200L } // .2 seconds
    /**
     * Stored feeds younger than this are reused, so with one-minute polling most runs skip the
     * network.
     */
    private val expiry: Long by lazy { TimeUnit.MINUTES.toMillis(10) } // 10 minutes

    private val userData: UserData
        get() = UserData.shared
    private val observers: MutableList<WeakRetain<LiveFeedObserver>> by lazy { mutableListOf() }
    private val scheduler: Scheduler by lazy { Scheduler() }
    private val durationGap: Long by lazy { TimeUnit.HOURS.toMillis(1) }

    init {
        AppProxy.shared.addObserver(this)
    }

    override fun onRelease() {
        super.onRelease()

        observers.clear()
        scheduler.discard()
        AppProxy.shared.removeObserver(this)
    }

    fun subscribe(observer: LiveFeedObserver?) {
        observer?.let {
            // Observers are compared through their weak references, so subscribing the same
            // observer twice adds it once, but a check is still scheduled.
            val container = if (observers.any { it.get() == observer }) {
                null
            } else {
                observers
            }
            container?.add(WeakRetain(observer))
        }
        checkLiveStatus(initDelay)  // start almost immediately
    }

    fun unsubscribe(observer: LiveFeedObserver?) {
        // A null argument removes every entry whose referent has already been collected.
        observers.removeAll { it.get() == observer }
    }

    suspend fun fetchLiveFeeds(): List<VideoFeed>? {
        return getVideoFeeds().also { videoFeeds ->
            if (Network.available) {
                cachedVideoFeeds = videoFeeds
                timestamp = currentMillis
            }
        }
    }

    private suspend fun getLiveFeeds(): List<VideoFeed>? {
        // The stored timestamp defaults to 0, so the first run always fetches, since currentMillis
        // minus 0 is far above 600000.
        return if (currentMillis - timestamp >= expiry) {
            fetchLiveFeeds()
        } else {
            cachedVideoFeeds
        }
    }

    // Polls the live feeds and reschedules itself after each run
    private fun checkLiveStatus(delayMs: Long = interval) {
        scheduler.enqueue(delayMs, true) {
            JobManager.executeBackgroundJob(JobNames.CHECK_LIVE_STATUS) {
                val videoFeeds = getLiveFeeds()
                // A null list counts as not live.
                val inLive = videoFeeds?.any { it.isLive() } == true
                // A dispatch failure is only logged, and control still reaches the reschedule
                // below, so polling goes on.
                try {
                    observers.forEach { observer ->
                        JobManager.executeUIJob(JobNames.UPDATE_LIVE_FEED) {
                            observer.get()?.onLiveFeedUpdate(videoFeeds, inLive)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e("Error updating live feed update ${e.message}")
                }
                // Each run queues the next one, which keeps a one-minute loop going until
                // scheduler.discard is called.
                checkLiveStatus()
            }
        }
    }

    // Cache, Data Keys

    private var timestamp: Long
        get() = userData.getLong("schedule_timestamp", 0)
        set(value) = userData.setLong(value, "schedule_timestamp")

    /**
     * This reads null when there is no cache. Setting null leaves the previously stored feeds in
     * place.
     */
    private var cachedVideoFeeds: List<VideoFeed>?
        get() = cache?.get(KEY_VIDEO_FEEDS, VideoFeed.serializer().list)
        set(value) {
            value?.let { cache?.set(KEY_VIDEO_FEEDS, it, VideoFeed.serializer().list) }
        }

    override fun onStatusUpdate(status: AppProxy.Status) {
        super.onStatusUpdate(status)
        when (status) {
            // Returning to the foreground restarts polling quickly, and the other two states stop
            // it.
            AppProxy.Status.Foreground -> checkLiveStatus(initDelay)
            AppProxy.Status.Background -> scheduler.discard()
            AppProxy.Status.Terminate -> scheduler.discard()
            else -> {}
        }
    }

    private companion object Constants {
        @Deprecated("Merge to new VideoFeed cache structure")
        const val KEY_VIDEO_FEEDS = "key_video_feeds"
    }

    private object JobNames {
        /**
         * These names label the jobs handed to JobManager.
         */
        const val CHECK_LIVE_STATUS = "VideoRepository_CheckLiveStatus"
        const val UPDATE_LIVE_FEED = "VideoRepository_UpdateLiveFeed"
    }
}
