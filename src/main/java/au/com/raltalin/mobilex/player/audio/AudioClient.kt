/*
 * Wraps a Media3 MediaController bound to the app's own AudioService subclass. It connects on the
 * first play and reuses the controller while it stays connected. A play request goes through
 * connect, initialize and addListener, which stores the controller, attaches the player listener
 * and then runs playMedia. While playback runs, a runnable on the main looper calls updateState
 * every 500 ms, which reports progress to observer and, for live streams, swaps in the on-air
 * metadata. stop and disconnect both clear the shared controller state.
 */
package au.com.raltalin.mobilex.player.audio

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.foundation.utils.androidContext
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.player.MediaData
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors

@OptIn(UnstableApi::class)
open class AudioClient(
    private val mediaSource: MediaSource? = null,
    private var playbackSpeed: PlaybackSpeed = PlaybackSpeed.SPEED_1_0,
) {
    /**
     * Set only in addListener once the future resolves; while it is null, every getter falls back
     * to 0L or false.
     */
    private var controller: MediaController? = null
    /**
     * Rebuilt by initialize on every connect; play skips reconnecting only when this is non-null
     * and the controller reports isConnected.
     */
    private var controllerFuture: ListenableFuture<MediaController>? = null
    /**
     * updateState reports progress only while this is non-null, and replaceMediaItem reuses its
     * stream URL.
     */
    private var currentMediaData: MediaData? = null

    private val kUpdateIntervalMs = 500L

    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val retain = androidContext?.let {
        WeakRetain(it)
    }
    /**
     * Each run reports state and posts itself again with startTimer(), forming a self-repeating
     * chain that removeCallbacks breaks.
     */
    private val runnable by lazy {
        Runnable {
            updateState()
            startTimer()
        }
    }
    internal var observer: AudioPlayer.Observer? = null

    internal open val playhead: Long
        get() =
            this.controller?.let {
                it.getCurrPos()
            } ?: 0L

    internal val playing: Boolean
        get() =
            this.controller?.let {
                it.isPlayingOrBuffering()
            } ?: false

    internal val buffering: Boolean
        get() =
            this.controller?.let {
                it.isBuffering()
            } ?: false

    internal val playbackRate: Float
        get() = this.playbackSpeed.speed

    /**
     * If the controller has dropped its connection, a fresh future is built rather than reusing
     * the stored one.
     */
    internal open fun play(mediaData: MediaData?) {
        val future = controllerFuture
        val controller = controller
        if (future != null && controller?.isConnected == true) {
            playMedia(mediaData)
            return
        }
        connect {
            playMedia(mediaData)
        }
    }

    /**
     * initialize runs first so the listener attaches to the newly built future; if initialize
     * returns early, the listener goes on whatever future is still stored, and with none stored
     * nothing runs.
     */
    private fun connect(callback: () -> Unit) {
        initialize()
        // The callback runs only once the future completes; a cancelled or failed future logs and
        // drops the request, so the media is not played on that call.
        addListener { ok ->
            if (ok) {
                callback()
            } else {
                Logger.d("ControllerFuture not connected, try again. ")
            }
        }
    }

    private fun initialize() {
        val context = retain?.get() ?: return
        val services = context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_SERVICES,
        )
            ?.services

        // The app declares its own service subclassing AudioService
        val service = services?.find {
            // Only a direct subclass matches: a service extending a subclass of AudioService
            // reports a different superclass name and is skipped.
            Class.forName(it.name).superclass?.name == AudioService::class.java.name
        } ?: return

        service.name ?: return

        val token = SessionToken(context, ComponentName(context, service.name))

        // onDisconnected tears everything down through disconnect, so the next play connects
        // again.
        controllerFuture = MediaController.Builder(context, token).setListener(object : MediaController.Listener {
            override fun onDisconnected(controller: MediaController) {
                disconnect()
            }
        }).buildAsync()
    }

    /**
     * With directExecutor the block runs on the thread that completes the future, or at once if it
     * is already done.
     */
    private fun addListener(callback: (ok: Boolean) -> Unit) {
        controllerFuture?.let { future ->
            future.addListener({
                // A future that is done is also done when cancelled, so cancellation is checked
                // first; a failed connection makes future.get() throw and is reported as not ok.
                if (future.isCancelled) {
                    Logger.d("AudioClient: ListenableFuture cancelled")
                    callback(false)
                } else if (future.isDone) {
                    val connected = try {
                        future.get()
                    } catch (e: Exception) {
                        null
                    }
                    if (connected != null) {
                        Logger.d("AudioClient: ListenableFuture connected")
                        controller = connected
                        // The player listener is attached before the callback, so state changes
                        // caused by playMedia are already observed.
                        initController()
                        callback(true)
                    } else {
                        Logger.d("AudioClient: ListenableFuture failed")
                        callback(false)
                    }
                }
            }, MoreExecutors.directExecutor())
        }
    }

    /**
     * With restart, any pending tick is removed first so only one chain runs; the runnable calls
     * this without restart because its own tick has already left the queue.
     */
    private fun startTimer(restart: Boolean = false) {
        if (restart) {
            handler.removeCallbacks(runnable)
        }

        handler.postDelayed(runnable, kUpdateIntervalMs)
    }

    private fun stopTimer() {
        handler.removeCallbacks(runnable)
    }

    /**
     * currentMediaData and the speed are applied before the checks, so a null or blank-id item
     * still replaces the remembered item but starts nothing.
     */
    private fun playMedia(mediaData: MediaData?) {
        currentMediaData = mediaData
        applyPlaybackSpeed()
        mediaData ?: return
        val id = mediaData.id ?: return
        if (id.isBlank()) return
        controller?.let { controller ->
            if (controller.isSameStream(mediaData)) {
                if (controller.isReady())
                    controller.play()
                else {
                    controller.prepare()
                    controller.play()
                }
            } else {
                controller.setMediaItem(MediaItem(
                    url = mediaData.mediaUrl,
                    title = mediaData.title ?: "",
                    subtitle = mediaData.subtitle ?: "",
                    uri = mediaData.iconUrl.toUri(),
                ).build())
                controller.prepare()
                controller.play()
                // Drops any tick left from the previous item and schedules the first update 500 ms
                // after the new one loads.
                startTimer(true)
            }
        }
    }

    /**
     * Keeps the connection and the timer; updateState then sends nothing because currentMediaData
     * is null.
     */
    internal open fun stop() {
        controller?.let { controller ->
            controller.stop()
            controller.clearMediaItems()
            controller.playWhenReady = false
        }
        currentMediaData = null
    }

    internal open fun pause() {
        controller?.pause()
        stopTimer()
    }

    internal open fun resume() {
        this.controller?.let { controller ->
            controller.seekTo(playhead)
            controller.play()
        }
    }

    internal open fun seek(toMillis: Long) {
        controller?.let { controller ->
            controller.seekTo(toMillis.coerceAtLeast(0L))
            if (!controller.isPlaying) {
                controller.play()
            }
        }
        startTimer(true)
    }

    /**
     * The controller is released before its future, and both fields are nulled last so the next
     * play reconnects.
     */
    internal open fun disconnect() {
        stopTimer()
        controller?.apply {
            stop()
            playWhenReady = false
        }
        currentMediaData = null
        controller?.release()
        release()
        controllerFuture = null
        controller = null
    }

    private fun release() {
        controllerFuture?.let {
            MediaController.releaseFuture(it)
        }
    }

    private fun updateState() {
        val controller = this.controller ?: return
        // A zero duration skips both the observer update and the live metadata check for this
        // tick.
        if (controller.duration == 0L) {
            return
        }

        currentMediaData?.let { mediaData ->
            this.observer?.onAudioUpdate(
                mediaData = mediaData,
                playing = controller.isPlayingOrBuffering(),
                position = controller.getCurrPos(),
                // Live streams report no duration
                duration = if (controller.isLive()) 0L else controller.duration
            )
        }

        if (controller.isLive()) {
            replaceMediaItem()
        }
    }

    private fun replaceMediaItem() {
        // When the controller's title differs from the on-air title, item 0 is replaced with the
        // same stream URL and the on-air metadata; the subtitle joins the getLocalised("live")
        // text, " - " and the on-air subtitle.
        if (controller?.getTitle() != mediaSource?.onAirMediaData?.title) {
            currentMediaData?.mediaUrl?.let { mediaUrl ->
                controller?.replaceMediaItem(
                    0,
                    MediaItem(
                        url = mediaUrl,
                        title = mediaSource?.onAirMediaData?.title ?: "",
                        subtitle = "${getLocalised("live")} - ${mediaSource?.onAirMediaData?.subtitle}",
                        uri = mediaSource?.onAirMediaData?.iconUrl.toUri()
                    ).build()
                )
            }
        }
    }

    private fun initController() {
        this.controller?.let { controller ->
            controller.addListener(object : Player.Listener {
                override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
                    super.onMediaMetadataChanged(mediaMetadata)
                    updateState()
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                    if (isPlaying) {
                        startTimer(true)
                    }
                    updateState()
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    // A natural end reports manually = false and halts the update chain.
                    if (playbackState == Player.STATE_ENDED) {
                        observer?.onAudioFinish(false)
                        stopTimer()
                    }
                }
            })
        }
    }

    internal open fun setPlaybackSpeed(playbackSpeed: PlaybackSpeed) {
        this.playbackSpeed = playbackSpeed
        applyPlaybackSpeed()
    }

    private fun applyPlaybackSpeed() {
        // playbackSpeed is read when the post runs, so the latest value wins if several changes
        // are queued; with no controller yet the post does nothing.
        handler.post {
            controller?.setPlaybackParameters(
                PlaybackParameters(playbackSpeed.speed),
            )
        }
    }

}
