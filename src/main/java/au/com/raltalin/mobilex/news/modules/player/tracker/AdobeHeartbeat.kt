/*
 * Forwards a player's session, playback, buffering, error, ad and chapter events to Adobe's
 * MediaHeartbeat media tracking. onSessionStart builds the heartbeat from the inherited config
 * when none is held and sends the content metadata. Later calls act on that heartbeat until
 * onSessionEnd clears it. Every call goes through execute, so all tracking work, heartbeat
 * creation included, runs on one shared background thread. As its delegate, this class is also
 * called back by the heartbeat for QoS figures and the current playhead.
 */
package au.com.raltalin.mobilex.news.modules.player.tracker

import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.player.ads.Ads
import au.com.raltalin.mobilex.player.ads.AdsType
import com.adobe.primetime.va.simple.MediaHeartbeat
import com.adobe.primetime.va.simple.MediaHeartbeatConfig
import com.adobe.primetime.va.simple.MediaObject
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors

/**
 * Each tracking call is queued on a single background thread, so calls run after the caller returns,
 * one at a time and in the order they were queued.
 */
class AdobeHeartbeat: Heartbeat(), MediaHeartbeat.MediaHeartbeatDelegate {

    /**
     * The heartbeat is held from the session start until onSessionEnd drops it; without one every
     * tracking call quietly does nothing.
     */
    private var mediaHeartbeat: MediaHeartbeat? = null

    /**
     * The heartbeat calls this as its delegate. While stats is null, no QoS object is reported;
     * otherwise bitrate, start time, frame rate and dropped frames are packed into one object.
     */
    override fun getQoSObject(): MediaObject? =
        stats?.run {
            MediaHeartbeat.createQoSObject(bitrate, startTime, frameRate, droppedFrames)
        }

    /**
     * This delegate callback gives the heartbeat the inherited playhead as a Double.
     */
    override fun getCurrentPlaybackTime(): Double =
        playhead.toDouble()

    override fun onSessionStart(
        title: String,
        mediaId: String,
        live: Boolean,
        streamType: String?,
        genre: String?,
        rating: String?,
        showType: String,
        airDate: String?,
        digitalDate: String?,
        network: String?,
        dayPart: String
    ) {
        // The heartbeat is built in the queued block whenever none is held, so a session that
        // follows onSessionEnd gets a new one.
        execute {
            if (mediaHeartbeat == null) {
                // This instance is passed as the delegate, so the heartbeat reads QoS and playhead
                // values through the two overrides above.
                mediaHeartbeat = MediaHeartbeat(this, getHeartbeatConfig(config))
            }
            // A null or blank streamType falls back to the live flag. For example, streamType null
            // with live false gives "vod", while "hls" is used as given.
            val format = (streamType ?: "").ifBlank { if (live) "live" else "vod" }
            // Duration is read from the inherited state when the queued block runs, not when
            // onSessionStart was called.
            val mediaObject = MediaHeartbeat.createMediaObject(title, mediaId, duration.toDouble(), format, MediaHeartbeat.MediaType.Video)
            // Values stay null when the caller passed no data for a field. The format sent here is
            // the same resolved value used for the media object, and mediaId is also sent as the
            // asset.
            val mediaMetadata: MutableMap<String, String?> = mutableMapOf()
            mediaMetadata["a.media.genre"] = genre
            mediaMetadata["a.media.format"] = format
            mediaMetadata["a.media.rating"] = rating
            mediaMetadata["a.media.type"] = showType
            mediaMetadata["a.media.airDate"] = airDate
            mediaMetadata["a.media.digitalDate"] = digitalDate
            mediaMetadata["a.media.network"] = network
            mediaMetadata["a.media.dayPart"] = dayPart
            mediaMetadata["a.media.asset"] = mediaId
            mediaObject.setValue("media_standard_content_metadata", mediaMetadata)
            // No extra context data is sent with the session start.
            mediaHeartbeat?.trackSessionStart(mediaObject, null)
        }
    }

    override fun onSessionEnd() {
        execute {
            // Ending clears the heartbeat, so play, pause, buffer and ad events that arrive before
            // the next onSessionStart are ignored.
            mediaHeartbeat?.trackSessionEnd()
            mediaHeartbeat = null
        }
    }

    override fun onPlay() {
        execute {
            mediaHeartbeat?.trackPlay()
        }
    }

    override fun onPause() {
        execute {
            mediaHeartbeat?.trackPause()
        }
    }

    override fun onComplete() {
        execute {
            mediaHeartbeat?.trackComplete()
        }
    }

    override fun onBuffer(finished: Boolean) {
        execute {
            // The finished flag picks the event: true reports BufferComplete and false reports
            // BufferStart.
            val event = if (finished) MediaHeartbeat.Event.BufferComplete else MediaHeartbeat.Event.BufferStart
            mediaHeartbeat?.trackEvent(event, null, null)
        }
    }

    override fun onError(message: String) {
        execute {
            mediaHeartbeat?.trackError(message)
        }
    }

    override fun onAdsBreakStart(type: String, index: Long, startTime: Double) {
        execute {
            mediaHeartbeat?.trackEvent(
                MediaHeartbeat.Event.AdBreakStart,
                MediaHeartbeat.createAdBreakObject(type, index, startTime),
                null
            )
        }
    }

    override fun onAdsBreakEnd(type: AdsType, index: Long) {
        execute {
            // The completion event carries no ad break object.
            mediaHeartbeat?.trackEvent(MediaHeartbeat.Event.AdBreakComplete, null, null)
        }
    }

    override fun onAdsStart(ads: Ads?) {
        // A null ad is dropped before anything is queued.
        ads ?: return
        execute {
            val mediaObject = MediaHeartbeat.createAdObject(
                ads.title,
                ads.adId,
                ads.adIndex.toLong(),
                ads.duration.toDouble()
            )
            // Advertiser and wrapper id are attached as the standard ad metadata, with the wrapper
            // id filling the creative field.
            mediaObject.setValue(
                "media_standard_ad_metadata",
                mapOf(
                    "a.media.ad.advertiser" to ads.advertiser,
                    "a.media.ad.creative" to ads.wrapperId
                )
            )
            // An exception thrown while tracking AdStart is logged here, and the queued block then
            // finishes normally.
            try {
                mediaHeartbeat?.trackEvent(MediaHeartbeat.Event.AdStart, mediaObject, null)
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }

    override fun onAdsComplete() {
        execute {
            mediaHeartbeat?.trackEvent(MediaHeartbeat.Event.AdComplete, null, null)
        }
    }

    override fun onAdsSkip() {
        execute {
            mediaHeartbeat?.trackEvent(MediaHeartbeat.Event.AdSkip, null, null)
        }
    }

    override fun onChapterStart(title: String, index: Long, startTime: Double, duration: Double) {
        execute {
            // createChapterObject takes the length before the start time, so duration is passed
            // ahead of startTime. Chapter start and chapter end build the same object.
            val mediaObject = MediaHeartbeat.createChapterObject(title, index, duration, startTime)
            mediaHeartbeat?.trackEvent(
                MediaHeartbeat.Event.ChapterStart,
                mediaObject,
                mapOf()
            )
        }
    }

    override fun onChapterEnd(title: String, index: Long, startTime: Double, duration: Double) {
        execute {
            val mediaObject = MediaHeartbeat.createChapterObject(title, index, duration, startTime)
            mediaHeartbeat?.trackEvent(
                MediaHeartbeat.Event.ChapterComplete,
                mediaObject,
                mapOf()
            )
        }
    }

    /**
     * Copies each field of the inherited config onto the Adobe config, mapping isSsl to ssl and
     * isDebug to debugLogging.
     */
    private fun getHeartbeatConfig(value: Heartbeat.Config) =
        MediaHeartbeatConfig().apply {
            trackingServer = value.server
            channel = value.channel
            appVersion = value.appVersion
            ovp = value.ovp
            playerName = value.playerName
            ssl = value.isSsl
            debugLogging = value.isDebug
        }

    // Tracking calls are launched from the main scope and run one at a time on a single background thread
    private fun execute(block: () -> Unit) {
        AppProxy.mainScope.launch {
            withContext(trackingDispatcher) { block.invoke() }
        }
    }

    private companion object {
        /**
         * The dispatcher lives in the companion object, so one thread is shared by every
         * AdobeHeartbeat instance. Calls from separate instances therefore also run one at a time.
         */
        val trackingDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }

}
