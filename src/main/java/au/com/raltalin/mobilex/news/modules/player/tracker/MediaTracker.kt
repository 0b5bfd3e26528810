/*
 * Base for media trackers: subclasses override the event hooks they need, while the base keeps the
 * shared state, meaning the media data, statistics and playhead. Setting mediaData always calls
 * onData with the new value. onInitialise and onUpdate maintain the playhead, so overrides of
 * those two must call super to keep it current.
 */
package au.com.raltalin.mobilex.news.modules.player.tracker

import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.player.ads.Ads
import au.com.raltalin.mobilex.player.ads.AdsEvent
import au.com.raltalin.mobilex.player.ads.AdsType
import au.com.raltalin.mobilex.player.video.PlaybackStatus
import au.com.raltalin.mobilex.player.video.VideoPlayer

/**
 * One media tracker fed by MediaAnalytics. Playhead and duration are in milliseconds, as the
 * player reports them.
 */
abstract class MediaTracker(val type: Type) {

    enum class Type { Heartbeat, DataLayer, WeltaZo }

    enum class Filter { None, Live, VoD }

    /** Which media this tracker gets events for; None means every kind. */
    open val filter: Filter = Filter.None

    open val sessionId: String? = null

    /**
     * Any assignment runs onData, even of null or of the same value.
     */
    var mediaData: MediaData? = null
        set(value) {
            field = value
            onData(value)
        }

    var stats: VideoPlayer.Statistics? = null

    /**
     * Changed only by onInitialise, which resets it, and onUpdate; a position of 1500 gives
     * 1500.0.
     */
    var playhead: Double = 0.0
        private set

    /**
     * Zero when no media data is set.
     */
    open val duration: Long
        get() = mediaData?.duration ?: 0L

    open fun onInitialise(mediaUrl: String?) {
        playhead = 0.0
    }

    open fun onData(mediaData: MediaData?) {}

    open fun onPlayback(status: PlaybackStatus, mediaUrl: String?, mediaId: String?, playAds: Boolean) {}

    open fun onAdEvent(event: AdsEvent, type: AdsType, ads: Ads?, playAds: Boolean, error: String?) {}

    open fun onUpdate(position: Long, buffered: Long, playing: Boolean, playAds: Boolean) {
        playhead = position.toDouble()
    }

    open fun onException(message: String) {}

    open fun onTerminate() {}

    open fun onRelease() {}
}
