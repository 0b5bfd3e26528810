/*
 * Runs audio playback as a media session service: onCreate builds an ExoPlayer, wraps it in a
 * MediaSession and sets up an optional caller validator, and onGetSession hands that session only
 * to allowed controllers. The service listens to its own player, and on player errors it recovers
 * by re-preparing. A lost connection waits for a network callback first, while falling behind the
 * live window re-prepares at once. All player calls from callbacks are posted to the main looper.
 * Teardown happens in release, which both task removal and destruction reach, so its null guard
 * keeps a second call from doing anything.
 */
package au.com.raltalin.mobilex.player.audio

import android.app.PendingIntent
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import au.com.raltalin.mobilex.foundation.utils.simpleName
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.player.R
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

/**
 * Subclasses supply no abstract members here, but they can swap the caller list through
 * callersXmlRes and read the media source through getMediaSource.
 */
abstract class AudioService : MediaSessionService(), MediaSession.Callback, Player.Listener {

    private var mediaSession: MediaSession? = null
    private var exoPlayer: Player? = null
    private var mediaSource: MediaSource? = null

    private var connectivityManager: ConnectivityManager? = null
    private var callerValidator: CallerValidator? = null

    private val mediaAttributes: AudioAttributes by lazy {
        AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()
    }

    /**
     * Player calls from callbacks go through this main-looper handler, because the player was
     * built on the main thread in onCreate and must be used from that thread.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    // Re-prepares the player once a network becomes available again.
    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // Network callbacks arrive off the main thread, so prepare is posted rather than
                // called directly.
                handler.post {
                    exoPlayer?.prepare()
                }
                // Unregistering makes the callback one-shot, so it only fires again after the next
                // connection-failure error registers it.
                unregisterNetworkChangeCallback()
            }
        }

    protected fun getMediaSource(): MediaSource? = mediaSource

    /**
     * A subclass can return 0 here to skip validation, which lets onGetSession give the session to
     * any caller.
     */
    protected open val callersXmlRes = R.xml.allowed_media_callers

    override fun onCreate() {
        super.onCreate()
        val pendingIntent = buildPendingIntent()
        // If buildPlayer fails, exoPlayer stays null, so no session is built and onGetSession
        // returns null to every caller.
        buildPlayer()

        mediaSession =
            exoPlayer?.let {
                MediaSession.Builder(this, it)
                    .setSessionActivity(pendingIntent)
                    .setCallback(MediaSessionCallback())
                    .build()
            }
        // The service listens to its own player so that onPlayerError below receives playback
        // failures.
        exoPlayer?.addListener(this)

        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager

        callersXmlRes.takeIf { it != 0 }?.let {
            callerValidator = CallerValidator(this, it)
        }
    }

    private fun buildPendingIntent(): PendingIntent {
        val intent = packageManager?.getLaunchIntentForPackage(packageName)
        return PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun buildPlayer() {
        try {
            exoPlayer = ExoPlayer.Builder(this)
                .build()
                .apply {
                    setAudioAttributes(mediaAttributes, true)
                    // Pauses playback when audio output becomes noisy, such as when headphones are
                    // unplugged. The true passed to setAudioAttributes lets the player manage
                    // audio focus.
                    setHandleAudioBecomingNoisy(true)
                    // With playWhenReady set, every later prepare resumes playback on its own,
                    // which the recovery paths depend on.
                    playWhenReady = true
                }
        } catch (e: Exception) {
            Logger.w(e)
        }
    }

    // A caller the validator doesn't allow gets no session; without a validator every caller does.
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession.takeIf { callerValidator?.isAllowed(controllerInfo.packageName) ?: true }
    }

    override fun onPlayerError(error: PlaybackException) {
        when (error.errorCode) {
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> {
                Logger.d("AudioService: ERROR_CODE_IO_NETWORK_CONNECTION_FAILED")
                // The network callback does the retry once a default network becomes available.
                registerNetworkChangeCallback()
            }

            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                try {
                    // This path rebuilds a player if none exists. A rebuilt player gets no
                    // listener or session.
                    if (exoPlayer == null) {
                        buildPlayer()
                    }
                    handler.post {
                        exoPlayer?.prepare()
                    }
                } catch (e: Exception) {
                    Logger.d("AudioService: ERROR_CODE_BEHIND_LIVE_WINDOW: ${e.localizedMessage}.")
                }
            }

            else -> Logger.e("${simpleName}: ${error.localizedMessage}")
        }
    }

    private fun registerNetworkChangeCallback() =
        connectivityManager?.registerDefaultNetworkCallback(networkCallback)

    private fun unregisterNetworkChangeCallback() {
        try {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            Logger.e(e.localizedMessage.orEmpty())
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Task removal releases here, and the later onDestroy calls release again. Because release
        // nulls mediaSession, that second call does nothing.
        pauseAllPlayersAndStopSelf()
        release()
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    private fun release() {
        // Nulling both fields at the end makes repeated calls no-ops.
        if (mediaSession != null) {
            mediaSession?.release()
            exoPlayer?.stop()
            exoPlayer?.clearMediaItems()
            exoPlayer?.removeListener(this)
            exoPlayer?.release()
            exoPlayer = null
            mediaSession = null
            // This runs even when no callback was registered, and the exception that can follow is
            // caught and logged inside.
            unregisterNetworkChangeCallback()
        }
    }

    private inner class MediaSessionCallback : MediaSession.Callback {

        override fun onAddMediaItems(mediaSession: MediaSession, controller: MediaSession.ControllerInfo, mediaItems: MutableList<MediaItem>): ListenableFuture<MutableList<MediaItem>> {
            // Copies each item's mediaId into its URI, so a controller can send only an ID and
            // have it played as the stream address.
            val updatedMediaItems = mediaItems.map { it.buildUpon().setUri(it.mediaId).build() }.toMutableList()
            return Futures.immediateFuture(updatedMediaItems)
        }

        // A play/pause on a live stream that is playing stops the player instead of pausing it.
        @Deprecated("Deprecated in Java")
        @Suppress("ktlint:standard:argument-list-wrapping")
        override fun onPlayerCommandRequest(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            playerCommand: Int
        ): Int {
            exoPlayer?.let {
                when (playerCommand) {
                    Player.COMMAND_PLAY_PAUSE -> {
                        if (it.isPlaying) {
                            // The condition holds only when a source exists, its active entry is
                            // non-null and isLive is true. Otherwise nothing extra happens.
                            getMediaSource()
                                ?.takeIf { source -> source.active?.isLive == true }
                                ?.run { it.stop() }
                        }
                    }

                    else -> Unit
                }
            }
            // The base result is always returned, so the command still goes through after the
            // extra stop.
            return super.onPlayerCommandRequest(session, controller, playerCommand)
        }
    }
}
