/*
 * Fans the callbacks of the video player and the ad source out to a list of registered media
 * trackers. Each dispatch recomputes which trackers are eligible from the current media data.
 * Trackers with no filter always receive events, while live or VoD trackers receive them only when
 * the media matches. Whether ads are playing is read from the ad source seen first, held weakly,
 * and passed on with playback, ad and update events. Releasing the video notifies the trackers and
 * then drops both the trackers and the ad source.
 */
package au.com.raltalin.mobilex.news.modules.player.tracker

import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.news.extension.isActive
import au.com.raltalin.mobilex.news.extension.live
import au.com.raltalin.mobilex.news.modules.player.tracker.MediaTracker.Filter
import au.com.raltalin.mobilex.news.modules.player.tracker.MediaTracker.Type
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.player.ads.Ads
import au.com.raltalin.mobilex.player.ads.AdsEvent
import au.com.raltalin.mobilex.player.ads.AdsSource
import au.com.raltalin.mobilex.player.ads.AdsType
import au.com.raltalin.mobilex.player.video.PlaybackStatus
import au.com.raltalin.mobilex.player.video.VideoPlayer

class MediaAnalytics : VideoPlayer.Observer, AdsSource.Callback {

    /**
     * Pushed to each tracker that is registered at the moment of assignment.
     */
    var mediaData: MediaData? = null
        set(value) {
            field = value
            trackers.forEach {
                it.mediaData = value
            }
        }

    /**
     * Captured on the first ad event; while it is missing or collected, playAds is false.
     */
    private var retain: WeakRetain<AdsSource>? = null
    private val adsSource: AdsSource?
        get() = retain?.get()
    private val playAds: Boolean
        get() = adsSource?.isActive == true

    private val trackers: MutableList<MediaTracker> by lazy { mutableListOf() }

    fun add(vararg entries: MediaTracker): MediaAnalytics {
        entries.filterNotNull().takeIf { it.isNotEmpty() }?.let {
            trackers.addAll(it)
        }
        return this
    }

    fun add(entry: MediaTracker?): MediaAnalytics {
        entry?.apply {
            trackers.add(this)
        }
        return this
    }

    fun clear() {
        retain?.clear()
        retain = null
        trackers.clear()
    }

    /**
     * Gives the session id of the first tracker of that type, or null when none is registered.
     */
    fun sessionId(type: Type) = trackers.firstOrNull { it.type == type }?.sessionId

    fun terminate() {
        eligibility.forEach {
            it.onTerminate()
        }
    }

    override fun onVideoInit(player: VideoPlayer, userAgent: String?, url: String?) {
        super.onVideoInit(player, userAgent, url)
        eligibility.forEach {
            it.onInitialise(url)
        }
    }

    override fun onVideoRelease() {
        super.onVideoRelease()
        eligibility.forEach {
            it.onRelease()
        }
        // Runs after onRelease so that trackers are notified before the list is emptied.
        clear()
    }

    override fun onVideoError(message: String?, errCode: Int?) {
        super.onVideoError(message, errCode)
        // Null or blank messages become Unknown, so trackers always get text.
        val error = if (message.isNullOrBlank()) {
            "Unknown"
        }
        else {
            message
        }
        eligibility.forEach {
            it.onException(error)
        }
    }

    override fun onStatusUpdate(status: PlaybackStatus, mediaUrl: String?, mediaId: String?) {
        super.onStatusUpdate(status, mediaUrl, mediaId)
        eligibility.forEach {
            it.onPlayback(status, mediaUrl, mediaId, playAds)
        }
    }

    override fun onAdEvent(adsSource: AdsSource, event: AdsEvent, type: AdsType, ads: Ads?, error: String?) {
        // Only the first source is kept until clear; events from a later source still dispatch,
        // but playAds keeps reading the first source.
        retain ?: run {
            retain = WeakRetain(adsSource)
        }
        eligibility.forEach {
            it.onAdEvent(event, type, ads, playAds, error)
        }
    }

    fun onUpdate(position: Long, buffered: Long, playing: Boolean, stats: VideoPlayer.Statistics?) {
        eligibility.forEach {
            // Stats are assigned before onUpdate so each tracker reads the statistics for this
            // update.
            it.stats = stats
            it.onUpdate(position, buffered, playing, playAds)
        }
    }

    private val MediaData.filter: Filter
        get() {
            return if (this.live) {
                Filter.Live
            }
            else {
                Filter.VoD
            }
        }

    /**
     * Example: with mediaData null, mediaData?.filter is null, so only Filter.None trackers
     * qualify; with live media, both Live and None trackers qualify.
     */
    private val MediaTracker.eligible: Boolean
        get() {
            if (this.filter == Filter.None) {
                return true
            }
            if (this.filter == mediaData?.filter) {
                return true
            }
            return false
        }

    /**
     * Recomputed on each read, so a change to mediaData changes which trackers the next callback
     * reaches.
     */
    private val eligibility: List<MediaTracker>
        get() = trackers.filter { it.eligible }
}
