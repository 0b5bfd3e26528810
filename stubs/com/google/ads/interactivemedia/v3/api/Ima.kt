// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3.api, not served here): only the
// members the app calls. There is no ad server, so a stream request gets no stream and no ads: the
// loader reports an AdErrorEvent saying so, and no StreamManager, CuePoint or Ad is ever made.
package com.google.ads.interactivemedia.v3.api

import android.content.Context
import android.view.ViewGroup
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer

interface Ad {
    val adId: String?
    val title: String?
    val adPodInfo: AdPodInfo
    val duration: Double
    val advertiserName: String?
    val adWrapperCreativeIds: Array<String>
    val creativeId: String?
}

interface AdPodInfo {
    val adPosition: Int
}

interface CuePoint {
    val startTimeMs: Long
    val endTimeMs: Long
    val isPlayed: Boolean
}

class AdError(message: String) : Exception(message)

class AdErrorEvent(val error: AdError) {
    fun interface AdErrorListener {
        fun onAdError(event: AdErrorEvent)
    }
}

interface AdEvent {
    val ad: Ad?
    val type: AdEventType

    enum class AdEventType {
        LOADED, AD_PERIOD_STARTED, AD_PERIOD_ENDED, AD_BREAK_STARTED, AD_BREAK_ENDED, STARTED,
        CONTENT_PAUSE_REQUESTED, ALL_ADS_COMPLETED, CLICKED, COMPLETED, AD_BREAK_FETCH_ERROR, SKIPPED,
        PAUSED, RESUMED, CUEPOINTS_CHANGED, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE
    }

    fun interface AdEventListener {
        fun onAdEvent(event: AdEvent)
    }
}

interface StreamManager {
    val cuePoints: List<CuePoint>
    val currentAd: Ad?
    fun addAdEventListener(listener: AdEvent.AdEventListener)
    fun init()
    fun destroy()
    fun getPreviousCuePointForStreamTimeMs(streamTimeMs: Long): CuePoint?
}

class AdsManagerLoadedEvent(val streamManager: StreamManager?)

class ImaSdkSettings {
    private var sessionId: String? = null

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }
}

/** A live stream names an asset key; a VOD stream a content source and a video id. */
class StreamRequest internal constructor(
    private val assetKey: String?,
    private val contentSourceId: String?,
    private val videoId: String?,
) {
    private var adTagParameters: Map<String, String> = emptyMap()

    fun setAdTagParameters(parameters: Map<String, String>) {
        adTagParameters = parameters
    }

    override fun toString(): String = assetKey?.let { "live stream $it" } ?: "VOD stream $contentSourceId/$videoId"
}

class StreamDisplayContainer internal constructor(private val container: ViewGroup, private val player: VideoStreamPlayer)

class AdsLoader internal constructor(val settings: ImaSdkSettings) {

    fun interface AdsLoadedListener {
        fun onAdsManagerLoaded(event: AdsManagerLoadedEvent)
    }

    private val errorListeners = mutableListOf<AdErrorEvent.AdErrorListener>()
    private val loadedListeners = mutableListOf<AdsLoadedListener>()

    fun addAdErrorListener(listener: AdErrorEvent.AdErrorListener) {
        errorListeners.add(listener)
    }

    fun addAdsLoadedListener(listener: AdsLoadedListener) {
        loadedListeners.add(listener)
    }

    /** No ad server can be reached here, so every request fails and no stream manager is loaded. */
    fun requestStream(request: StreamRequest) {
        val event = AdErrorEvent(AdError("No ad server: $request not available"))
        // The error reaches listeners at once on the calling thread, while the real SDK reports
        // the outcome later, after its network request.
        errorListeners.toList().forEach { it.onAdError(event) }
    }

    fun release() {
        errorListeners.clear()
        loadedListeners.clear()
    }
}

class ImaSdkFactory private constructor() {

    /**
     * The API key is ignored here, while the real request carries it for stream authentication.
     */
    fun createLiveStreamRequest(assetKey: String, apiKey: String?): StreamRequest =
        StreamRequest(assetKey, null, null)

    fun createVodStreamRequest(contentSourceId: String, videoId: String, apiKey: String?): StreamRequest =
        StreamRequest(null, contentSourceId, videoId)

    fun createImaSdkSettings(): ImaSdkSettings = ImaSdkSettings()

    /**
     * The context and display container are not used here, while the real loader places its ad UI
     * in the container's view group.
     */
    fun createAdsLoader(context: Context, settings: ImaSdkSettings, container: StreamDisplayContainer): AdsLoader =
        AdsLoader(settings)

    companion object {
        private val shared by lazy { ImaSdkFactory() }

        @JvmStatic
        fun getInstance(): ImaSdkFactory = shared

        @JvmStatic
        fun createStreamDisplayContainer(container: ViewGroup, player: VideoStreamPlayer): StreamDisplayContainer =
            StreamDisplayContainer(container, player)
    }
}
