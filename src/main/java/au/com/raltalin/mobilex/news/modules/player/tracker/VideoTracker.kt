/*
 * Turns player lifecycle, playback, ad and position callbacks into video analytics events, sent
 * through the shared analytics instance only when it is an AppAnalytics. The actions set is a
 * per-media allowance: onData refills it, and trackVideoEvent sends a type only while it is still
 * in the set, removing one-shot types after sending. Until onData has run, actions is empty and
 * nothing is sent. Progress milestones come from playhead against duration and are checked on
 * every update, at end and at release.
 */
package au.com.raltalin.mobilex.news.modules.player.tracker

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.analytics.model.AnalyticsType.VideoChapter
import au.com.raltalin.mobilex.analytics.model.AnalyticsType.VideoClosed
import au.com.raltalin.mobilex.analytics.model.AnalyticsType.VideoCompleted
import au.com.raltalin.mobilex.analytics.model.AnalyticsType.VideoLoaded
import au.com.raltalin.mobilex.analytics.model.AnalyticsType.VideoMilestone25
import au.com.raltalin.mobilex.analytics.model.AnalyticsType.VideoMilestone50
import au.com.raltalin.mobilex.analytics.model.AnalyticsType.VideoMilestone75
import au.com.raltalin.mobilex.analytics.model.AnalyticsType.VideoMilestone95
import au.com.raltalin.mobilex.analytics.model.AnalyticsType.VideoStarted
import au.com.raltalin.mobilex.news.analytics.AppAnalytics
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsVideoAttributes
import au.com.raltalin.mobilex.news.extension.availableDate
import au.com.raltalin.mobilex.news.extension.brightspotId
import au.com.raltalin.mobilex.news.extension.channels
import au.com.raltalin.mobilex.news.extension.country
import au.com.raltalin.mobilex.news.extension.genres
import au.com.raltalin.mobilex.news.extension.live
import au.com.raltalin.mobilex.news.extension.mediaId
import au.com.raltalin.mobilex.news.extension.pilatId
import au.com.raltalin.mobilex.news.extension.programName
import au.com.raltalin.mobilex.news.extension.sections
import au.com.raltalin.mobilex.news.extension.subGenres
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.player.ads.Ads
import au.com.raltalin.mobilex.player.ads.AdsEvent
import au.com.raltalin.mobilex.player.ads.AdsType
import au.com.raltalin.mobilex.player.video.PlaybackStatus

/**
 * Tracks video events:
 * VideoLoaded, VideoStarted, VideoClosed, VideoChapter,
 * VideoMilestone25, VideoMilestone50, VideoMilestone75, VideoMilestone95,
 * and VideoCompleted when the media has a positive duration.
 */
class VideoTracker : MediaTracker(MediaTracker.Type.DataLayer) {
    private val analytics: AppAnalytics? by lazy { Analytics.shared as? AppAnalytics }
    /**
     * Types allowed once per media item; VideoCompleted is added separately by onData.
     */
    private val config by lazy {
        setOf(
            VideoLoaded, VideoStarted, VideoClosed, VideoChapter,
            VideoMilestone25, VideoMilestone50, VideoMilestone75, VideoMilestone95
        )
    }
    /**
     * Pending event types for the current media; one-shot types leave the set once sent.
     */
    private val actions = mutableSetOf<AnalyticsType>()
    /**
     * Ordered ascending so findLast picks the highest threshold reached.
     */
    private val milestones by lazy {
        listOf(
            25 to VideoMilestone25,
            50 to VideoMilestone50,
            75 to VideoMilestone75,
            95 to VideoMilestone95
        )
    }

    override fun onInitialise(mediaUrl: String?) {
        super.onInitialise(mediaUrl)
        trackVideoEvent(VideoLoaded)
    }

    /**
     * The milestone check runs before VideoClosed so a milestone reached since the last update is
     * still sent.
     */
    override fun onRelease() {
        super.onRelease()
        checkMilestone()
        trackVideoEvent(VideoClosed)
    }

    /**
     * Resets the allowance for new media; for example, duration 0 or null leaves VideoCompleted
     * out, so Ended sends nothing for it.
     */
    override fun onData(mediaData: MediaData?) {
        super.onData(mediaData)
        actions.run {
            clear()
            addAll(config)
            mediaData?.duration?.let {
                if (it > 0) add(VideoCompleted)
            }
        }
    }

    override fun onPlayback(status: PlaybackStatus, mediaUrl: String?, mediaId: String?, playAds: Boolean) {
        super.onPlayback(status, mediaUrl, mediaId, playAds)
        when (status) {
            PlaybackStatus.Playing -> if (!playAds) {
                trackVideoEvent(VideoStarted)
            }
            // The milestone check runs first so the last milestone is sent before VideoCompleted.
            PlaybackStatus.Ended -> {
                checkMilestone()
                trackVideoEvent(VideoCompleted)
            }
            else -> {}
        }
    }

    override fun onAdEvent(event: AdsEvent, type: AdsType, ads: Ads?, playAds: Boolean, error: String?) {
        super.onAdEvent(event, type, ads, playAds, error)
        // Repeated calls are harmless because VideoStarted is one-shot.
        if (!playAds) {
            // content is playing, so count the video as started
            trackVideoEvent(VideoStarted)
        }
        when (event) {
            // Chapters are tracked with onlyOnce false, so VideoChapter stays in actions and every
            // mid-roll break that ends or is skipped sends it again.
            AdsEvent.BreakEnded,
            AdsEvent.Skipped -> if (type == AdsType.MidRoll) {
                // only mid-roll breaks mark a chapter
                trackVideoEvent(VideoChapter, false)    // can track for more than once
            }
            else -> {}
        }
    }

    override fun onUpdate(position: Long, buffered: Long, playing: Boolean, playAds: Boolean) {
        super.onUpdate(position, buffered, playing, playAds)
        checkMilestone()
    }

    /**
     * Sends nothing when duration is not positive or when live is true or null; only media with
     * live explicitly false gets milestones.
     */
    private fun checkMilestone() {
        mediaData?.duration?.takeIf { it > 0 }?.let { duration ->
            if (mediaData?.live != false) return
            // For example, duration 200 and playhead 110 give 55.
            val progressPercent = (playhead * 100 / duration).toInt()
            // Only the highest milestone reached is sent per call, so 55% sends VideoMilestone50;
            // a lower milestone skipped by a jump is never sent later, since each later call picks
            // a higher threshold.
            milestones.findLast { progressPercent >= it.first }?.let { pair ->
                trackVideoEvent(pair.second)
            }
        }
    }

    /**
     * Sends nothing for a type not in actions; onlyOnce false keeps the type so it can be sent
     * again.
     */
    private fun trackVideoEvent(type: AnalyticsType, onlyOnce: Boolean = true) {
        if (!actions.contains(type)) return
        if (onlyOnce) {
            actions.remove(type)
        }
        analytics?.trackVideoEvent(type, getVideoData())
    }

    /**
     * Missing media fields become empty strings or lists; videoLength stays null when duration is
     * null.
     */
    private fun getVideoData(): AnalyticsVideoAttributes {
        return AnalyticsVideoAttributes(
            videoName = mediaData?.title ?: "",
            programName = mediaData?.programName ?: "",
            videoId = mediaData?.id ?: "",
            pilatId = mediaData?.pilatId ?: "",
            mpxId = mediaData?.mediaId ?: "",
            brightspotId = mediaData?.brightspotId ?: "",

            contentType = mediaData?.contentType ?: "",

            section = mediaData?.sections ?: listOf(),

            channel = mediaData?.channels ?: listOf(),
            genre = mediaData?.genres ?: listOf(),
            subGenre = mediaData?.subGenres ?: listOf(),
            grouping = listOf(),
            useType = "",
            availableDate = mediaData?.availableDate ?: "",

            language = listOf(),
            country = mediaData?.country ?: "",
            videoLength = mediaData?.duration?.toString(),
        )
    }
}
