/*
 * Connects an ExoPlayer to a MediaSessionConnector and turns media-session prepare requests into
 * playlists built from the media source. attach must run first: it creates the player, registers
 * this object as preparer and player listener, and looks up the connectivity manager. A request
 * maps the source's items to metadata, sets them on the player, prepares it and can seek to a
 * start index. If that throws, the player is rebuilt and the request retried once. Playback errors
 * either re-prepare the current item or wait for a default network before preparing again. release
 * stops and clears the player, then drops it and the network callback.
 */
package au.com.raltalin.mobilex.player.audio

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import au.com.raltalin.mobilex.android.getParams
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.foundation.utils.getSimpleName
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.player.getUserAgent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

class PlaybackPreparer(
    private val context: Context,
    private val mediaSource: MediaSource?
) : ConnectivityManager.NetworkCallback(), MediaSessionConnector.PlaybackPreparer, Player.Listener {

    private val userAgent: String by lazy { getUserAgent(context) }
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val mediaAttributes by lazy {
        AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()
    }

    /**
     * Kept so the prepare recovery path can hand a rebuilt player back to the same connector.
     */
    private var retain: WeakRetain<MediaSessionConnector>? = null
    private var exoPlayer: ExoPlayer? = null
    private var connectivityManager: ConnectivityManager? = null

    fun attach(connector: MediaSessionConnector) {
        retain = WeakRetain(connector)
        // createPlayer also stores the new player in exoPlayer, which the listener registration
        // below depends on. If creation fails, null is passed and no listener is added.
        connector.setPlayer(createPlayer())
        connector.setPlaybackPreparer(this)
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        exoPlayer?.addListener(this)
    }


    /**
     * Only media-ID and search requests are advertised; onPrepare and onPrepareFromUri do nothing.
     */
    override fun getSupportedPrepareActions(): Long = PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
            PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
            PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
    override fun onPrepare(playWhenReady: Boolean) {}

    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
        val playlist = mediaSource?.playlist?.takeIf { it.isNotEmpty() }
        if (playlist != null) {
            // Matching ignores case, so "TRACK1" finds an item with id "track1". With duplicate
            // ids the first one wins, and its index becomes the seek target.
            val originPosition = playlist.indexOfFirst { mediaId.equals(it.id, ignoreCase = true) }

            if (originPosition >= 0) {
                prepare(playlist.map { it.toMetadata }, originPosition)
            } else {
                Logger.w("No media found: MediaID = $mediaId")
            }
        } else {
            Logger.w("Playlist is empty!")
        }
    }


    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
        // A null or empty search result prepares nothing. Results play from their first item
        // because no seek index is passed.
        mediaSource?.search(query, extras?.getParams())?.let { list ->
            list.map { it.toMetadata }
                .takeIf { it.isNotEmpty() }
                ?.let {
                    prepare(it)
                }
        }
    }

    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {}

    override fun onCommand(
        player: Player,
        command: String,
        extras: Bundle?,
        cb: ResultReceiver?
    ): Boolean = false

    override fun onPlayerError(error: PlaybackException) {
        when (error.errorCode) {
            // Fell behind the live window: prepare the current item again
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                mediaSource?.current?.run {
                    // The playWhenReady argument is not read by onPrepareFromMediaId, so the
                    // player's own flag decides whether playback resumes.
                    onPrepareFromMediaId(this, false, null)
                }
            }
            // Connection lost: wait for a network before preparing again
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> {
                registerNetworkChangeCallback()
            }
            else -> {
                Logger.e("${getSimpleName()}: ${error.localizedMessage}")
            }
        }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // The prepare call is posted to the main looper instead of running on the callback's
        // thread. Unregistering right after makes the callback fire once.
        handler.post { exoPlayer?.prepare() }
        unregisterNetworkChangeCallback()
    }

    private fun registerNetworkChangeCallback() {
        connectivityManager?.registerDefaultNetworkCallback(this)
    }

    private fun unregisterNetworkChangeCallback() {
        // Android throws when unregistering a callback that was never registered. release calls
        // this every time, so the exception is caught and logged.
        try {
            connectivityManager?.unregisterNetworkCallback(this)
        } catch (e: Exception) {
            Logger.e(e.localizedMessage ?: "")
        }
    }

    /**
     * The listener and network callback are removed before the player is released. onRelease runs
     * last, after exoPlayer has been cleared.
     */
    fun release(onRelease: () -> Unit) {
        exoPlayer?.stop()
        exoPlayer?.clearMediaItems()
        exoPlayer?.removeListener(this@PlaybackPreparer)
        unregisterNetworkChangeCallback()
        connectivityManager = null
        exoPlayer?.release()
        exoPlayer = null
        onRelease()
    }

    private fun createPlayer(): ExoPlayer? {
        return try {
            // Passing true to setAudioAttributes lets the player manage audio focus. Playback also
            // pauses when audio becomes noisy.
            ExoPlayer.Builder(context).build().apply {
                setAudioAttributes(mediaAttributes, true)
                setHandleAudioBecomingNoisy(true)
                playWhenReady = true
                exoPlayer = this
            }
        } catch (e: Exception) {
            Logger.w(e)
            null
        }
    }

    private fun prepare(entities: List<MediaMetadataCompat>, seekTo: Int? = null) {
        try {
            if (exoPlayer == null) {
                createPlayer()
            }
            // On failure, exoPlayer is cleared first so the recreated player replaces it. The
            // connector is switched before the old instance is released. The retry is not wrapped,
            // so a second failure propagates to the caller.
            exoPlayer?.run {
                prepare(this, entities, seekTo)
            }
        } catch (e: Exception) {
            Logger.w(e)
            val previous = exoPlayer
            previous?.removeListener(this@PlaybackPreparer)
            exoPlayer = null
            retain?.get()?.setPlayer(createPlayer())
            previous?.release()
            exoPlayer?.addListener(this@PlaybackPreparer)
            exoPlayer?.run {
                prepare(this, entities, seekTo)
            }
        }
    }

    private fun prepare(player: ExoPlayer, entities: List<MediaMetadataCompat>, seekTo: Int?){
        player.setMediaSource(entities.toMediaSource(userAgent))
        player.prepare()
        seekTo?.run {
            // An out-of-range index is ignored. For example, index 5 with three entries leaves
            // playback at the first item.
            this.takeIf { it in entities.indices }
                ?.let { index ->
                    exoPlayer?.seekTo(index, 0L)
                }
        }
    }
}
