/*
 * Turns player, ad and exception callbacks into a heartbeat-style tracking sequence that
 * subclasses report through the abstract on* hooks. Playback and ad events first open a session
 * once, then start the content once no ad is playing, so onSessionStart precedes the first onPlay
 * and chapter 1. Ad breaks and content chapters are numbered by two counters that reset on
 * initialise and release. A non-pre-roll break closes the current chapter, and the end of that
 * break opens the next chapter.
 */
package au.com.raltalin.mobilex.news.modules.player.tracker

import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.toDateTime
import au.com.raltalin.mobilex.news.extension.availableDate
import au.com.raltalin.mobilex.news.extension.channels
import au.com.raltalin.mobilex.news.extension.contentRating
import au.com.raltalin.mobilex.news.extension.genres
import au.com.raltalin.mobilex.news.extension.live
import au.com.raltalin.mobilex.news.extension.mediaId
import au.com.raltalin.mobilex.news.extension.streamType
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.player.ads.Ads
import au.com.raltalin.mobilex.player.ads.AdsEvent
import au.com.raltalin.mobilex.player.ads.AdsType
import au.com.raltalin.mobilex.player.video.PlaybackStatus

abstract class Heartbeat : MediaTracker(MediaTracker.Type.Heartbeat) {

    /**
     * Built anew on each read from the app version, the debug flag and a colon-joined chain of
     * context, app, lowercased OS type, main and OS version.
     */
    protected val config: Config
        get() {
            val version = Manifest.version
            val processChain = listOf(
                AppProxy.shared.context, Constants.APP, Device.osType.name.lowercase(),
                "Main".lowercase(), Device.osVersion
            ).joinToString(":")
            val config = Config(
                "heartbeat-tracking.example",
                version,
                "ExampleTV",
                processChain,
                false,
                Manifest.isDebug
            )
            updateChannel(config, mediaData)
            return config
        }

    private var sessionStarted = false
    private var videoStarted = false
    /**
     * Set by either ad start path and cleared only when a break ends.
     */
    private var inAdBreak = false
    private var currentState: PlaybackStatus = PlaybackStatus.None
    /**
     * Each counter is incremented before it is reported, so the first index reported is 1.
     */
    private var breakPosition: Long = 0
    private var chapterPosition: Long = 0

    /**
     * Returns true only for the event that actually starts the video, so callers can avoid
     * reporting a second onPlay for that same event.
     */
    private fun checkVideoStart(playAds: Boolean): Boolean {
        val isStarted = !videoStarted && !playAds
        if (isStarted) {
            onPlay()
            videoStarted = true
            trackChapterStart()
        }
        return isStarted
    }

    /**
     * The media id falls back to the media URL, then to empty. Genre and network take only the
     * first list entry, and the available date is passed as both the air date and the digital
     * date.
     */
    private fun checkSession() {
        if (!sessionStarted) {
            sessionStarted = true
            onSessionStart(
                mediaData?.title.orEmpty(),
                mediaData?.mediaId ?: mediaData?.mediaUrl.orEmpty(),
                mediaData?.live ?: false,
                mediaData?.streamType,
                mediaData?.genres?.firstOrNull(),
                mediaData?.contentRating,
                "2",
                mediaData?.availableDate,
                mediaData?.availableDate,
                mediaData?.channels?.firstOrNull(),
                getDayPart()
            )
        }
    }

    // PlayerEvents
    override fun onInitialise(mediaUrl: String?) {
        super.onInitialise(mediaUrl)
        breakPosition = 0
        chapterPosition = 0
        currentState = PlaybackStatus.None
    }

    override fun onData(mediaData: MediaData?) {
        super.onData(mediaData)
        updateChannel(config, mediaData)
    }

    override fun onTerminate() {
        super.onTerminate()
        onRelease()
    }

    /**
     * Clears the session flag and both counters, so the next event opens a new session and
     * numbering restarts from 0.
     */
    override fun onRelease() {
        super.onRelease()
        onSessionEnd()
        sessionStarted = false
        breakPosition = 0
        chapterPosition = 0
    }

    // AdsEvents
    override fun onAdEvent(event: AdsEvent, type: AdsType, ads: Ads?, playAds: Boolean, error: String?) {
        super.onAdEvent(event, type, ads, playAds, error)
        // Both checks run before the event is handled, so even a first ad event opens the session.
        checkSession()
        checkVideoStart(playAds)
        when (event) {
            // Example: BreakStarted sets inAdBreak and reports break 1; a following Started sees
            // the flag and only reports the ad, so the break is not counted twice.
            AdsEvent.Started -> {
                if (!inAdBreak) {
                    inAdBreak = true
                    trackAdBreakStart(type)
                }
                onAdsStart(ads)
            }
            AdsEvent.Skipped -> onAdsSkip()
            AdsEvent.Completed -> onAdsComplete()
            AdsEvent.BreakStarted -> {
                inAdBreak = true
                trackAdBreakStart(type)
            }
            AdsEvent.BreakEnded -> trackAdBreakEnd(type)
            AdsEvent.Error -> onError(error ?: "Unknown")
            else -> {}
        }
    }

    // PlaybackEvents
    override fun onPlayback(status: PlaybackStatus, mediaUrl: String?, mediaId: String?, playAds: Boolean) {
        super.onPlayback(status, mediaUrl, mediaId, playAds)
        checkSession()
        when (status) {
            PlaybackStatus.Playing -> {
                // currentState still holds the previous status here, so a change from Buffering to
                // Playing reports buffering as finished before play resumes.
                if (currentState == PlaybackStatus.Buffering) {
                    onBuffer(true)
                }

                // When this event started the video, onPlay already ran inside checkVideoStart, so
                // each Playing status yields one onPlay.
                if (!checkVideoStart(playAds)) {
                    onPlay()
                }
            }
            PlaybackStatus.Paused -> onPause()
            PlaybackStatus.Buffering -> onBuffer(false)
            PlaybackStatus.Ended -> {
                trackChapterEnd()
                onComplete()
            }
            else -> {}
        }
        currentState = status
    }

    // ExceptionEvents
    override fun onException(message: String) {
        super.onException(message)
        onError(message)
    }

    // Live streams report a fixed duration of one day
    override val duration: Long
        get() {
            return if (mediaData?.live == true) {
                86400L
            }
            else {
                super.duration
            }
        }

    // Heartbeat specific
    private fun trackAdBreakStart(type: AdsType) {
        // Example: a pre-roll gets index 1 and leaves the chapter alone; a later mid-roll gets
        // index 2 and ends the current chapter at the playhead.
        breakPosition ++
        onAdsBreakStart(if (AdsType.PreRoll == type) "pre-roll" else "mid-roll", breakPosition, playhead)
        if (AdsType.PreRoll != type) {
            trackChapterEnd()
        }
    }

    /**
     * Only a non-pre-roll end reopens a chapter, pairing with the chapter that was closed when the
     * break started.
     */
    private fun trackAdBreakEnd(type: AdsType) {
        onAdsBreakEnd(type, breakPosition)
        if (AdsType.PreRoll != type) {
            trackChapterStart()
        }
        inAdBreak = false
    }

    private fun trackChapterStart() {
        val title = mediaData?.title.orEmpty()
        chapterPosition ++
        onChapterStart(title, chapterPosition, playhead, duration.toDouble())
    }

    private fun trackChapterEnd() {
        val title = mediaData?.title.orEmpty()
        onChapterEnd(title, chapterPosition, playhead, duration.toDouble())
    }

    abstract fun onSessionStart(title: String, mediaId: String, live: Boolean, streamType: String?, genre: String?, rating: String?,
                                showType: String, airDate: String?, digitalDate: String?, network: String?, dayPart: String)
    abstract fun onSessionEnd()
    abstract fun onPlay()
    abstract fun onPause()
    abstract fun onBuffer(finished: Boolean)
    abstract fun onComplete()
    abstract fun onError(message: String)
    abstract fun onAdsStart(ads: Ads?)
    abstract fun onAdsSkip()
    abstract fun onAdsComplete()
    abstract fun onAdsBreakStart(type: String, index: Long, startTime: Double)
    abstract fun onAdsBreakEnd(type: AdsType, index: Long)
    abstract fun onChapterStart(title: String, index: Long, startTime: Double, duration: Double)
    abstract fun onChapterEnd(title: String, index: Long, startTime: Double, duration: Double)

    protected data class Config(
        val server: String,
        val appVersion: String,
        val ovp: String,
        val playerName: String,
        val isSsl: Boolean,
        val isDebug: Boolean
    ) {
        var channel = "ExampleTV"
            internal set
    }

    private fun getDayPart(): String {
        // Letters in the pattern are fields and digits are literal, so the minutes print as 00 and
        // the day part is the current hour with its AM/PM marker.
        return currentMillis.toDateTime("hh:00aa")
    }

    private fun updateChannel(config: Config, mediaData: MediaData?) {
        // Leaves the channel unchanged when there is no media data or no channel.
        mediaData?.channels?.firstOrNull()?.apply {
            config.channel = this
        }
    }

    private object Constants {
        const val APP = "app"
    }
}
