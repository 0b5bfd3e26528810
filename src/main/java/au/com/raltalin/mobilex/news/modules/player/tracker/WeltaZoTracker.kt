/*
 * Reports content playback to a WeltaZoService meter, driven by the MediaTracker callbacks the
 * player makes. The first Playing status for content opens a session through begin. Later Playing
 * statuses resume the meter, Paused halts it, and ad breaks are passed on as ad begin and
 * complete. The begun flag is the state every path shares: begin sets it, and end clears it before
 * calling the service. So complete or stop is sent once per session, however many of Ended, error,
 * terminate or release follow.
 */
package au.com.raltalin.mobilex.news.modules.player.tracker

import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.androidContext
import au.com.raltalin.mobilex.news.extension.channels
import au.com.raltalin.mobilex.news.extension.contentRating
import au.com.raltalin.mobilex.news.extension.genres
import au.com.raltalin.mobilex.news.extension.live
import au.com.raltalin.mobilex.news.extension.mediaId
import au.com.raltalin.mobilex.news.extension.programName
import au.com.raltalin.mobilex.player.ads.Ads
import au.com.raltalin.mobilex.player.ads.AdsEvent
import au.com.raltalin.mobilex.player.ads.AdsType
import au.com.raltalin.mobilex.player.video.PlaybackStatus
import au.com.weltazo.oztamservice.WeltaZoService

/**
 * Audience meter for live and VoD content: the session begins on the first content play, ad
 * breaks pause the meter, and it stops on error, end or release. Positions go to the meter in
 * seconds.
 */
class WeltaZoTracker : MediaTracker(Type.WeltaZo) {

    /**
     * Built on first use, and the result is kept even when it is null. If no Android context
     * exists at that moment, every meter call below is skipped for good. The last two flags follow
     * the build's debug setting.
     */
    private val service: WeltaZoService? by lazy {
        androidContext?.let {
            WeltaZoService(it, publisherId, Manifest.version, !Manifest.isDebug, Manifest.isDebug)
        }
    }

    /**
     * Read from resources on every access: once when the service is built and again in
     * beginPlayback.
     */
    private val publisherId: String
        get() = Resource.getString("weltazo_publisher_id")

    /**
     * True between a begin and the next end; it decides whether Playing starts a session or
     * resumes one.
     */
    private var begun = false

    override val sessionId: String?
        get() = service?.sessionID

    override fun onPlayback(status: PlaybackStatus, mediaUrl: String?, mediaId: String?, playAds: Boolean) {
        super.onPlayback(status, mediaUrl, mediaId, playAds)
        // Status changes while ads play are left to onAdEvent, so ad playback never opens, halts
        // or ends the content session.
        if (playAds) return
        when (status) {
            PlaybackStatus.Playing -> if (begun) service?.resumeProgress() else begin(mediaUrl, mediaId)
            PlaybackStatus.Paused -> service?.haltProgress()
            PlaybackStatus.Ended -> end { complete() }
            else -> {}
        }
    }

    override fun onAdEvent(event: AdsEvent, type: AdsType, ads: Ads?, playAds: Boolean, error: String?) {
        super.onAdEvent(event, type, ads, playAds, error)
        when (event) {
            // Break events are passed on whatever playAds is, and also before a session has begun.
            AdsEvent.BreakStarted -> service?.adBegin()
            AdsEvent.BreakEnded -> service?.adComplete()
            else -> {}
        }
    }

    override fun onException(message: String) {
        super.onException(message)
        end { stop() }
    }

    override fun onTerminate() {
        super.onTerminate()
        end { stop() }
    }

    override fun onRelease() {
        super.onRelease()
        end { stop() }
    }

    private fun begin(mediaUrl: String?, mediaId: String?) {
        // Without a service nothing is sent and begun stays false, so each later Playing status
        // tries begin again.
        val service = service ?: return
        // The media data's id wins over the callback's, while for the URL the callback's wins;
        // with neither, an empty string is sent.
        val id = mediaData?.mediaId ?: mediaId.orEmpty()
        val url = mediaUrl ?: mediaData?.mediaUrl.orEmpty()
        val kind = if (mediaData?.live == true) "live" else "vod"
        // duration is in milliseconds here and the meter takes seconds, e.g. 95500 becomes 95.5.
        val seconds = duration / 1000f
        // Optional labels: absent values and blank program names or ratings are left out, and only
        // the first channel and first genre are sent.
        val properties = hashMapOf<String, String>()
        mediaData?.title?.let { properties[WeltaZoService.PROP_EPISODE_NAME] = it }
        mediaData?.programName?.takeIf { it.isNotBlank() }?.let { properties[WeltaZoService.PROP_PROGRAM_NAME] = it }
        mediaData?.channels?.firstOrNull()?.let { properties[WeltaZoService.PROP_CHANNEL] = it }
        mediaData?.genres?.firstOrNull()?.let { properties[WeltaZoService.PROP_GENRE] = it }
        mediaData?.contentRating?.takeIf { it.isNotBlank() }?.let { properties[WeltaZoService.PROP_CLASSIFICATION] = it }
        // The session is started before playback begins, and begun is set only after both calls.
        service.startSession(id, url, seconds, kind)
        service.beginPlayback(publisherId, id, url, seconds, { playhead / 1000 }, properties, kind)
        begun = true
    }

    /**
     * Runs the given service call only for a begun session, clearing the flag first so that
     * repeated end signals send one stop or complete.
     */
    private fun end(block: WeltaZoService.() -> Unit) {
        if (!begun) return
        begun = false
        service?.block()
    }
}
