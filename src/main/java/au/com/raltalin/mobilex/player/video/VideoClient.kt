/*
 * Drives a Media3 ExoPlayer shown in a PlayerView that is held through WeakRetain. It builds the
 * media source, which may be wrapped by an AdsSource, and turns player, analytics and media-source
 * callbacks into Observer calls, Statistics fields and the `positionUpdate` callback. `init`
 * stores the view and URL. `play` tears down the old player when the URL changes. The private
 * `play` then calls `initialise`, which releases any current player, returns its position and
 * creates a fresh ExoPlayer to seek to that position. `playback` is shared by the error and status
 * callbacks, and a self-reposting runnable reports positions every 500 ms while the controller is
 * hidden.
 */
package au.com.raltalin.mobilex.player.video

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.common.AdViewProvider
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.extractor.metadata.emsg.EventMessage
import androidx.media3.extractor.metadata.id3.TextInformationFrame
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import androidx.media3.ui.R
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.simpleName
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.player.buildMediaSource
import au.com.raltalin.mobilex.player.userAgent
import au.com.raltalin.mobilex.player.ads.AdsSource
import java.io.IOException
import okhttp3.OkHttpClient

internal open class VideoClient(
    private val config: VideoPlayer.Config? = null,
    private val statistics: VideoPlayer.Statistics? = null,
    private val owner: VideoPlayer? = null
) : AnalyticsListener,
    Player.Listener,
    PlayerView.ControllerVisibilityListener {

    /**
     * Source of `playerView`, `context` and `player`; when its get returns null, almost every
     * operation below does nothing.
     */
    private var retain: WeakRetain<PlayerView>? = null
    /**
     * Backing store for the `adsSource` extension property at the end of the file.
     */
    internal var adsRetain: WeakRetain<AdsSource>? = null
    private var mediaUrl: String? = null
    /**
     * Last source built, either the ads-wrapped one or the plain one. It is kept so
     * `mediaCallback` can be detached on rebuild or cleanup, and so `onPlayerError` can prepare it
     * again.
     */
    private var mediaSource: MediaSource? = null
    internal var observer: VideoPlayer.Observer? = null
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val mediaCallback by lazy { MediaSourceCallback() }
    private val timelinePeriod by lazy { Timeline.Period() }
    private val httpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }
    private val updateInterval by lazy { 500L }
    /**
     * Reports isPlaying, playhead and content buffered position, then posts itself again. It keeps
     * running until `removeCallbacks` is called in `trigger`, `onVisibilityChanged` or `cleanup`.
     */
    private val runnable: Runnable by lazy {
        Runnable {
            player?.also { p -> config?.positionUpdate?.invoke(p.isPlaying, playhead, p.contentBufferedPosition) }
            playerView?.postDelayed(runnable, updateInterval)
        }
    }
    /**
     * True only while the controller is fully visible; false when no view is attached.
     */
    internal var enableControls: Boolean
        get() = playerView?.getEnableControls() ?: false
        set(value) { playerView?.setEnableControls(value) }

    /**
     * A volume of exactly 0 counts as muted. Muting saves the current volume in `curVolume` before
     * zeroing it, and unmuting restores that saved value.
     */
    internal var muted: Boolean
        get() = (player?.volume ?: 0f) == 0f
        set(value) {
            player?.also { p ->
                when {
                    value -> {
                        curVolume = p.volume
                        p.volume = 0f
                    }
                    else -> p.volume = curVolume
                }
            }
        }

    /**
     * Only None (on init and play), Error (on the first reported player error) and null (on
     * release) are assigned; Error silences later status updates.
     */
    private var playback: PlaybackStatus? = null  // Current video playback status
    private var position: Long = 0L               // Content position for keeping last watching position
    private var curVolume: Float = 0f

    internal val url get() = mediaUrl
    internal val duration get() = player?.duration ?: 0L
    /**
     * Content position minus the current period's offset in its window, giving the position within
     * the period. For example, contentPosition 65000 with a period starting at 60000 gives 5000.
     * An empty timeline subtracts nothing, and no player gives 0.
     */
    internal val playhead: Long
        get() {
            var timelinePosition = 0L
            player?.also { p ->
                val timeline = p.currentTimeline.takeUnless { it.isEmpty }
                timeline?.also {
                    timeline.getPeriod(p.currentPeriodIndex, timelinePeriod)?.also {
                        timelinePosition = it.positionInWindowMs
                    }
                }
                timelinePosition = p.contentPosition - timelinePosition
            }
            return timelinePosition
        }
    internal val playing: Boolean get() = player?.isPlaying == true

    internal open fun init(container: Any?, url: String?): Any? {
        playback = PlaybackStatus.None

        // Only a PlayerView is kept; any other container leaves `retain` null, so playback calls
        // have no view to act on.
        retain = container.takeIf { it is PlayerView }?.let {
            it as PlayerView
            // `controllerTimeout` is in seconds: 5 becomes 5000 ms with hide-on-touch enabled, and
            // 0 disables hide-on-touch. Null or negative keeps the view's defaults.
            config?.controllerTimeout?.takeIf { t -> t >= 0 }?.also { t ->
                it.setControllerShowTimeoutMs(t * 1000)
                it.setControllerHideOnTouch(t > 0)
            }
            WeakRetain(it)
        }
        mediaUrl = url
        // The observer hears of init only when an owner exists; userAgent is null without an
        // attached view.
        owner?.let { observer?.onVideoInit(it, context?.userAgent, mediaUrl) }
        // Returns whatever player the view already holds, which can be null before the first play.
        return player
    }

    /**
     * Resetting `playback` to None lifts the Error lock. Cleanup runs here only when the URL
     * differs, so `initialise` returns 0 for a new URL but the current position when the same URL
     * is replayed.
     */
    internal open fun play(url: String, adsSource: AdsSource?, quality: VideoQuality) {
        this.adsSource = adsSource
        playback = PlaybackStatus.None
        if (url != mediaUrl) cleanup()
        mediaUrl = url
        play(quality)
    }

    /**
     * Releases and detaches the player; the returned position is discarded, so the next play
     * starts from 0.
     */
    internal open fun stop() {
        cleanup()
    }

    internal open fun pause() {
        player?.playWhenReady = false
    }

    internal open fun resume() {
        player?.playWhenReady = true
    }

    /**
     * With `releasing` true, `cleanup` sends `onVideoRelease`, but only if a player existed. The
     * view reference is then dropped, so later calls do nothing until `init` runs again.
     */
    internal open fun release() {
        adsSource?.release(true)
        cleanup(true)
        retain?.clear()
        playback = null
    }

    /**
     * A positive value from `adsSource.getCuePoint` replaces the requested time; otherwise
     * `toMillis` is used as given.
     */
    internal open fun seek(toMillis: Long) {
        position = adsSource?.getCuePoint(toMillis)?.takeIf { it > 0 } ?: toMillis
        player?.seekTo(position)
    }

    private val playerView: PlayerView? get() = retain?.get()

    private val context: Context? get() = playerView?.context

    private val player: Player? get() = playerView?.player

    private val exoPlayer: ExoPlayer? get() = player as? ExoPlayer

    /**
     * Looked up by the Media3 `exo_controller` id; null when the view's layout has no such
     * control.
     */
    private val controlsView: PlayerControlView? get() = playerView?.findViewById(R.id.exo_controller)

    /**
     * Returns the position captured by cleanup() before the old player is released, so a replay
     * resumes where it stopped; 0 when there was no player or the URL changed.
     */
    private fun initialise(): Long {
        return cleanup().also {
            context?.also { c ->
                playerView?.also {
                    // A new ExoPlayer is built for each play, with this client as analytics
                    // listener; the Player.Listener is added later in `play`.
                    it.setPlayer(ExoPlayer.Builder(c).build().apply { this.addAnalyticsListener(this@VideoClient) })
                }
            }
            // While the controller is visible, its progress ticks feed `positionUpdate` in place
            // of the runnable.
            controlsView?.setProgressUpdateListener { position, bufferedPosition ->
                config?.positionUpdate?.invoke(player?.isPlaying == true, position, bufferedPosition)
            }
            playerView?.setControllerVisibilityListener(this@VideoClient)
        }
    }

    /**
     * Prepares before seeking to the position returned by `initialise`. LOW forces the lowest
     * bitrate and AUTO leaves bitrate choice free. With a blank URL the old player is still torn
     * down and the view's player stays null.
     */
    private fun play(quality: VideoQuality) {
        val startPosition = initialise()
        mediaUrl?.takeIf { it.isNotBlank() }?.let { url ->
            log("Start playing: $url")
            val mediaSource = buildMediaSource(Uri.parse(url))
            mediaSource?.let {
                it.addEventListener(handler, mediaCallback)

                val parameters = TrackSelectionParameters.Builder().setForceLowestBitrate(quality == VideoQuality.LOW).build()

                exoPlayer?.apply {
                    setMediaSource(mediaSource)
                    prepare()
                    addListener(this@VideoClient)
                    playWhenReady = true
                    seekTo(startPosition)
                    trackSelector?.setParameters(parameters)
                    playerView?.setEnableControls(true)
                }
            }

        } ?: run {
            log("Streaming URL is null")
        }
    }

    /**
     * The position is read before release; it is 0 when either the view or the player is missing.
     * The player is always detached from the view and the runnable cancelled, even when nothing
     * was released.
     */
    private fun cleanup(releasing: Boolean = false): Long {
        mediaSource?.removeEventListener(mediaCallback)
        controlsView?.setProgressUpdateListener(null)

        val currentPosition = playerView.takeIf { it != null && player != null }?.let {
            val p = player ?: return@let 0L
            return@let p.currentPosition.also {
                if (releasing) observer?.onVideoRelease()
                exoPlayer?.removeAnalyticsListener(this)
                p.release()
            }
        } ?: 0L
        playerView?.setPlayer(null)
        playerView?.removeCallbacks(runnable)
        return currentPosition
    }

    private fun PlayerView.getEnableControls() = isControllerFullyVisible

    private fun PlayerView.setEnableControls(value: Boolean) {
        when {
            value -> showController()
            else -> hideController()
        }
    }

    private fun buildMediaSource(uri: Uri): MediaSource? {
        // The context extension returns the plain source and the OkHttp data-source factory used
        // to build it.
        val media = context?.buildMediaSource(uri, httpClient)
        val dataSource: OkHttpDataSource.Factory? = media?.second

        // The factory supplies the PlayerView as ad view provider for any ads source built from
        // it.
        val factory = dataSource?.let { DefaultMediaSourceFactory(it).apply { setAdViewProvider { playerView } } }
        val source: MediaSource = media?.first ?: return null
        // Hands source, factory, view and player to `adsSource.merge`, keyed by their simple class
        // names.
        val map = mapOf(
                MediaSource::class.simpleName.orEmpty() to source,
                DefaultMediaSourceFactory::class.simpleName.orEmpty() to factory,
                AdViewProvider::class.simpleName.orEmpty() to playerView,
                Player::class.simpleName.orEmpty() to player,
        )
        // If no ads are merged the plain media source is used
        return ((adsSource?.merge(map) as? AdsMediaSource) ?: source).also {
            // Detaches the callback from the previous source before replacing it, so only the
            // current source reports to `mediaCallback`.
            mediaSource?.removeEventListener(mediaCallback)
            mediaSource = it
        }
    }

    private fun log(message: String) {
        Logger.d("${this.simpleName}: $message")
    }

    private fun trigger() {
        playerView?.also {
            // Removing first leaves at most one pending runnable.
            it.removeCallbacks(runnable)
            it.postDelayed(runnable, updateInterval)
        }
    }

    // PlayerView.ControllerVisibilityListener
    override fun onVisibilityChanged(visibility: Int) {
        // A visible controller reports progress itself, so the runnable stops; when hidden,
        // periodic reports start.
        when {
            visibility == View.VISIBLE -> playerView?.removeCallbacks(runnable)
            else -> trigger()
        }
    }

    // Player.Listener
    override fun onMetadata(metadata: Metadata) {
        (0 until metadata.length()).forEach {
            val data = metadata.get(it)
            // ID3 text frames pass their first value, and emsg payloads are decoded as a String
            // with the platform charset; other entries are ignored.
            when (data) {
                is TextInformationFrame -> data.values?.first()?.also { it1 -> adsSource?.onUserText(it1) }
                is EventMessage -> data.messageData?.also { it1 -> adsSource?.onUserText(String(it1)) }
            }
        }
    }

    // AnalyticsListener
    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        // Stores the count from the latest report rather than a running total, and stamps the
        // time.
        statistics?.also { it.droppedFrames = droppedFrames }
        statistics?.also { it.timestamp = currentMillis }
    }

    // Player.Listener
    override fun onTracksChanged(tracks: Tracks) {
        // Nothing is reported when there are no groups; otherwise the observer receives the list
        // even when it is empty.
        tracks.groups.takeUnless { it.isEmpty() }?.also { groups ->

            val videoTracks = mutableListOf<VideoTrack>()
            // Only groups with more than one track count, so a lone rendition is skipped. Formats
            // whose MIME type contains "video", ignoring case, are collected; for example,
            // bitrates 800k, 400k and 1.2M are reported as 400k, 800k, 1.2M.
            groups.forEachIndexed { _, group ->
                group.takeIf { it.length > 1 }?.also { group ->
                    for (i in 0 until group.length) {
                        val format: Format? = group.getTrackFormat(i)
                        format?.takeIf { it.sampleMimeType?.contains("video", true) == true }?.also { videoTracks.add(VideoTrack(it.bitrate, it.codecs, it.sampleMimeType)) }
                    }
                }
            }

            if (videoTracks.size > 1) {
                videoTracks.sortBy { it.bitrate }
            }

            observer?.onTracksChange(tracks = videoTracks)
        }
    }

    // Player.Listener
    override fun onPlaybackStateChanged(@Player.State playbackState: Int) {
        // Reads the player's current state rather than the parameter. READY splits into Playing or
        // Paused by playWhenReady, and other codes are matched by `PlaybackStatus.value`.
        val status: PlaybackStatus? = when(player?.playbackState) {
            Player.STATE_IDLE -> PlaybackStatus.None
            Player.STATE_READY -> when(player?.playWhenReady) {
                true ->  PlaybackStatus.Playing // Indicates that the player is able to immediately play from the current position.
                else -> PlaybackStatus.Paused
            }
            Player.STATE_BUFFERING -> PlaybackStatus.Buffering
            Player.STATE_ENDED -> PlaybackStatus.Ended
            else -> PlaybackStatus.entries.firstOrNull { it.value == playbackState }
        }

        // Playback can't move to another state if there is an error
        status?.takeUnless { playback == PlaybackStatus.Error }?.also {
            // `mediaId` is left null here; VideoPlayer resolves the identifier before forwarding.
            observer?.onStatusUpdate(it, mediaUrl, null)
        }
    }

    // Player.Listener
    override fun onPlayerError(error: PlaybackException) {

        // When playback has fallen behind the live window the media source is prepared again
        mediaSource?.takeIf { error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW }?.let { mediaSource ->
            exoPlayer?.setMediaSource(mediaSource)
            exoPlayer?.prepare()
        } ?: run {
            // Any other PlaybackException is reported once to the observer
            observer?.takeIf { playback != PlaybackStatus.Error }?.also {
                // Set before notifying, and only when an observer exists. Later errors and status
                // updates stay silent until `play` resets the state to None.
                playback = PlaybackStatus.Error
                it.onVideoError("${error.message}, ${error.cause?.message}", error.errorCode)
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Reports at once on every play/pause transition, using the overall buffered position.
        config?.positionUpdate?.invoke(isPlaying, playhead, player?.bufferedPosition ?: 0L)
    }

    /**
     * Attached to each built source and called on the main looper through `handler`.
     */
    private inner class MediaSourceCallback : MediaSourceEventListener {
        override fun onDownstreamFormatChanged(windowIndex: Int,
                                               mediaPeriodId: MediaSource.MediaPeriodId?,
                                               mediaData: MediaLoadData) {
            statistics?.also { it.startTime = mediaData.mediaStartTimeMs }
            // -1 when the load carries no track format.
            statistics?.also { it.bitrate = mediaData.trackFormat?.bitrate ?: -1 }
            statistics?.also {
                // When the format's rate is 0 or absent, it falls back to rendered output buffers
                // divided by playhead in milliseconds. For example, 3000 buffers at 120000 ms
                // gives 0.025. It is -1 when counters are missing or either count is zero.
                it.frameRate = mediaData.trackFormat?.frameRate.takeUnless { it == 0f } ?: let {
                    exoPlayer?.videoDecoderCounters?.let {
                        it.renderedOutputBufferCount.takeIf { it > 0 && playhead > 0 }?.let { it.toFloat() / playhead } ?: -1f
                    } ?: -1f
                }
            }
            statistics?.also { it.timestamp = currentMillis }
        }
        override fun onLoadError(windowIndex: Int,
                                 mediaPeriodId: MediaSource.MediaPeriodId?,
                                 loadEventInfo: LoadEventInfo,
                                 mediaLoadData: MediaLoadData,
                                 error: IOException,
                                 wasCanceled: Boolean) {
            // Load errors are only logged; playback errors reach observers through
            // `onPlayerError`.
            log("onLoadError >>> windowIndex: $windowIndex")
        }
    }

}

/**
 * Stored through `adsRetain`; reading returns whatever that retain's get yields, possibly null.
 */
internal var VideoClient.adsSource: AdsSource?
    get() = adsRetain?.get()
    set(value) {
        // A null assignment clears the previously held source.
        adsRetain = value?.let { WeakRetain(it) }
    }
