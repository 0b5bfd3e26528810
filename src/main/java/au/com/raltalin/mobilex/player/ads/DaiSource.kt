/*
 * Connects a video player to IMA ads in two ways. In client-side ad tag playback, requestAds
 * stores the tag, attach builds an ImaAdsLoader, and merge wraps a content MediaSource into an
 * AdsMediaSource. In server-side stream requests, requestLiveStream or requestVODStream builds an
 * IMA AdsLoader, and its stream manager sends ad events back here. IMA ad events and errors become
 * AdsEvent notifications, and cue points are copied into the cuepoints list. StreamPlayer passes
 * the stream URL that IMA loads back through startStreaming. merge returns null until attach has
 * built the ImaAdsLoader, and release tears down the stream manager and both loaders.
 */
package au.com.raltalin.mobilex.player.ads

import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.media3.common.AdViewProvider
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ads.AdsMediaSource

import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.foundation.utils.androidContext
import au.com.raltalin.mobilex.player.video.VideoPlayer

import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.*
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.CuePoint
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.StreamManager
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

import java.util.UUID

/**
 * timeoutMs goes to DaiAds and is also used as the ImaAdsLoader media load timeout in attach.
 */
internal class DaiSource(
    timeoutMs: Long = TimeUnit.SECONDS.toMillis(5),
    delegate: Any? = null,
) : DaiAds(timeoutMs),
    AdEvent.AdEventListener,
    AdErrorEvent.AdErrorListener {

    /**
     * The context is read once, on first use; if androidContext is null at that moment, attach
     * never builds an ImaAdsLoader and buildAdsLoader always returns null.
     */
    private val retainedContext by lazy { androidContext?.let { WeakRetain(it) } }
    private val factory: ImaSdkFactory by lazy { ImaSdkFactory.getInstance() }

    private var imaLoader: ImaAdsLoader? = null
    /**
     * One random id per instance, set on the settings of both the client-side and the stream
     * loader so both report the same session id.
     */
    private val sessionId: String = UUID.randomUUID().toString()
    private var dataSpec: DataSpec? = null
    private var videoId: String? = null

    private var adsLoader: AdsLoader? = null
    private var streamManager: StreamManager? = null
    private var displayContainer: ViewGroup? = null
    /**
     * Built with this instance so IMA's stream callbacks, such as loadUrl and content progress,
     * reach this class.
     */
    private var streamPlayer: StreamPlayer = StreamPlayer(this)

    internal val videoPlayer: VideoPlayer? get() = player

    /**
     * No IMA request is made here: the tag and video id are only stored for merge to read, then
     * the player is asked to play with this as its ads source.
     */
    override fun requestAds(adTagUrl: String, videoId: String?) {
        dataSpec = DataSpec.Builder().setUri(adTagUrl).build()
        this.videoId = videoId
        videoPlayer?.play(adsSource = this)
    }

    override fun requestLiveStream(assetKey: String, extra: Map<String, String>) {
        // The earlier stream loader is released first so this instance holds at most one. If
        // buildAdsLoader returns null because there is no context, requestStream is skipped.
        adsLoader?.release()
        adsLoader = buildAdsLoader()
        val request = factory.createLiveStreamRequest(assetKey, null)
        request.setAdTagParameters(extra)
        adsLoader?.requestStream(request)
    }

    override fun requestVODStream(
        contentSourceId: String,
        videoId: String,
        extra: Map<String, String>,
    ) {
        adsLoader?.release()
        adsLoader = buildAdsLoader()
        val request = factory.createVodStreamRequest(contentSourceId, videoId, null)
        request.setAdTagParameters(extra)
        adsLoader?.requestStream(request)
    }

    override fun onUserText(value: String) {
        super.onUserText(value)
        // StreamPlayer passes the text to every IMA stream callback registered with it.
        streamPlayer.onUserText(value)
    }

    // Start of the closest earlier cue point that has not been played yet, or -1
    override fun getCuePoint(atMillis: Long): Long = streamManager
        ?.getPreviousCuePointForStreamTimeMs(atMillis)
        ?.takeUnless { it.isPlayed }
        ?.startTimeMs
        ?: -1

    override fun attach(player: VideoPlayer?, uiContainer: Any?) {
        super.attach(player, uiContainer)

        // A container that is not a ViewGroup becomes null, and buildAdsLoader then falls back to
        // a new FrameLayout.
        displayContainer = uiContainer as? ViewGroup
        // Without a live context no ImaAdsLoader is built, so merge returns null.
        retainedContext?.get()?.let { context ->
            imaLoader = ImaAdsLoader
                .Builder(context)
                .setMediaLoadTimeoutMs(timeoutMs.toInt())
                .setAdErrorListener(this)
                .setAdEventListener(this)
                .setVideoAdPlayerCallback(object : VideoAdPlayer.VideoAdPlayerCallback {
                    override fun onAdProgress(
                        adMediaInfo: AdMediaInfo,
                        videoProgressUpdate: VideoProgressUpdate,
                    ) {
                    }

                    override fun onBuffering(adMediaInfo: AdMediaInfo) {}
                    override fun onContentComplete() {}
                    // The end of the client-side ad reports BreakEnded with the base class's
                    // adsType. Because the loader is released here, merge returns null until
                    // attach runs again.
                    override fun onEnded(adMediaInfo: AdMediaInfo) {
                        onAdsEvent(AdsEvent.BreakEnded, type = adsType)
                        notifyEvent(AdsEvent.BreakEnded)
                        // The client-side loader is only needed for a single break
                        imaLoader?.release()
                        imaLoader = null
                    }

                    override fun onError(adMediaInfo: AdMediaInfo) {}
                    override fun onLoaded(adMediaInfo: AdMediaInfo) {}
                    override fun onPause(adMediaInfo: AdMediaInfo) {}
                    override fun onPlay(adMediaInfo: AdMediaInfo) {}
                    override fun onResume(adMediaInfo: AdMediaInfo) {}
                    override fun onVolumeChanged(adMediaInfo: AdMediaInfo, percentage: Int) {}
                })
                .build()
        }
    }

    // Wraps the content source into an ads source once all the pieces are supplied
    override fun merge(params: Map<String, Any?>): Any? {
        val loader = imaLoader ?: return null
        val source = params.get<MediaSource>()
        val factory = params.get<DefaultMediaSourceFactory>()
        // The factory gets this loader as its ads loader provider even when merge goes on to
        // return null.
        factory?.setAdsLoaderProvider { loader }
        val view = params.get<AdViewProvider>()
        loader.adsLoader?.settings?.setSessionId(sessionId)
        // Returns null if no ad tag was requested or if the content source, factory or view
        // provider is absent. A missing video id is passed as an empty string.
        return if (dataSpec != null && source != null && factory != null && view != null) {
            val mergedSource = AdsMediaSource(
                source,
                dataSpec!!,
                videoId.orEmpty(),
                factory,
                loader,
                view
            )
            // The Player is looked up separately and handed to the loader as found, even if
            // absent.
            val player = params.get<Player>()
            loader.setPlayer(player)
            mergedSource
        } else {
            null
        }
    }

    /**
     * The base release runs first, then the stream manager is destroyed and both loaders are
     * released. The cleared fields make this local teardown do nothing on a second call.
     */
    override fun release(detach: Boolean) {
        super.release(detach)
        streamManager?.destroy()
        streamManager = null
        imaLoader?.release()
        imaLoader = null
        adsLoader?.release()
        adsLoader = null
    }

    /**
     * Returns null without a context. The loaded listener stores the stream manager, registers
     * this instance for its ad events and calls init, so stream ad events arrive only after the
     * request has loaded.
     */
    private fun buildAdsLoader(): AdsLoader? = retainedContext?.get()?.let { context ->
        factory.createImaSdkSettings().apply { setSessionId(sessionId) }.run {
            val displayContainer = ImaSdkFactory.createStreamDisplayContainer(
                displayContainer ?: FrameLayout(context),
                streamPlayer,
            )
            val loader = factory.createAdsLoader(context, this, displayContainer)
            loader.addAdErrorListener(this@DaiSource)
            loader.addAdsLoadedListener { event ->
                val manager = event.streamManager
                streamManager = manager
                manager?.apply {
                    addAdEventListener(this@DaiSource)
                    init()
                }
            }
            loader
        }
    }

    /**
     * Called from StreamPlayer.loadUrl with the URL IMA asks it to load; Started is announced
     * before playStream receives the URL.
     */
    internal fun startStreaming(url: String) {
        notifyEvent(AdsEvent.Started)
        playStream(url)
    }

    override fun onAdEvent(event: com.google.ads.interactivemedia.v3.api.AdEvent) {
        val ad = event.ad
        // The first group reports through onAdsEvent and sets pre-roll or mid-roll types for break
        // start and end. Each type after the blank line yields an AdsEvent that the let block
        // forwards with the mapped ad, while unlisted types yield null and are dropped.
        when (event.type) {
            LOADED -> onAdsEvent(AdsEvent.Loaded)
            AD_PERIOD_STARTED -> onAdsEvent(AdsEvent.PeriodStarted)
            AD_PERIOD_ENDED -> onAdsEvent(AdsEvent.PeriodEnded)
            AD_BREAK_STARTED -> onAdsEvent(AdsEvent.BreakStarted)
            AD_BREAK_ENDED -> onAdsEvent(AdsEvent.BreakEnded, type = AdsType.MidRoll)
            STARTED -> onAdsEvent(AdsEvent.Started, ad?.toAds)
            CONTENT_PAUSE_REQUESTED -> onAdsEvent(AdsEvent.BreakStarted, type = AdsType.PreRoll)
            ALL_ADS_COMPLETED -> onAdsEvent(AdsEvent.BreakEnded, type = AdsType.PreRoll)
            CLICKED -> onAdsEvent(AdsEvent.Clicked)
            COMPLETED -> onAdsEvent(AdsEvent.Completed)

            AD_BREAK_FETCH_ERROR -> AdsEvent.Error
            SKIPPED -> AdsEvent.Skipped
            PAUSED -> AdsEvent.Paused
            RESUMED -> AdsEvent.Resumed
            CUEPOINTS_CHANGED -> AdsEvent.CuePoints
            FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE -> AdsEvent.Progress
            else -> null
        }?.let { adsEvent ->
            if (adsEvent == AdsEvent.CuePoints) {
                // The whole list is rebuilt from the stream manager before listeners are notified,
                // so they read the new cue points.
                cuepoints = streamManager?.cuePoints?.mapNotNull { it.toCuepoint }
            }
            notifyEvent(adsEvent, ad?.toAds)
        }
    }

    override fun onAdError(event: AdErrorEvent) {
        // The stack trace is logged only in debug builds, while the error is always reported with
        // the stream manager's current ad, if any, and the error message.
        if (Manifest.isDebug) log("AdError: ${Log.getStackTraceString(event.error)}")
        notifyEvent(
            AdsEvent.Error,
            streamManager?.currentAd?.toAds,
            event.error.message
        )
    }

    /**
     * adIndex is the ad's position within its pod, and the duration in seconds is truncated to a
     * Long, so 15.7 becomes 15.
     */
    private val Ad.toAds: Ads
        get() = Ads(
            adId = adId,
            title = title,
            adIndex = adPodInfo.adPosition,
            duration = duration.toLong(),
            advertiser = advertiserName,
            wrapperId = getWrapperId(adWrapperCreativeIds.toList(), creativeId)
        )

    // Cue points that do not start after zero are skipped
    private val CuePoint.toCuepoint: Cuepoint?
        get() {
            // A cue starting at 0 ms gives null and is dropped by mapNotNull in onAdEvent, while
            // one starting at 30000 ms is kept with its end time and played flag.
            val start = startTimeMs.takeIf { it > 0 }
            return start?.let {
                Cuepoint(
                    startMillis = it,
                    endMillis = endTimeMs,
                    played = isPlayed
                )
            }
        }

    /**
     * Both report false without acting on the stream.
     */
    override fun pause(): Boolean = false
    override fun resume(): Boolean = false
}
