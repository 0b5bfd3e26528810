/*
 * Loads media onto a Cast receiver, controls its playback and forwards the receiver's status back
 * to the app. Every session property reads the shared CastContext again on each access, so results
 * always follow the current session and nothing is cached. cast() turns MediaData into Cast
 * metadata and a load request, and play() and pause() act on the current remote client. register()
 * attaches this object to the remote client as its callback and progress listener, and those
 * events go to the observer held by the callback field.
 */
package au.com.raltalin.mobilex.player.cast

import android.net.Uri

import au.com.raltalin.mobilex.foundation.utils.simpleName
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.player.MediaData

import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage

import kotlin.math.max

internal class CastClient : RemoteMediaClient.Callback(), RemoteMediaClient.ProgressListener {

    private val castContext: CastContext?
        get() = CastContext.getSharedInstance()

    private val castSession: CastSession?
        get() = castContext?.sessionManager?.currentCastSession

    private val sessionManager: SessionManager?
        get() = castContext?.sessionManager

    private val remoteClient: RemoteMediaClient?
        get() = castSession?.remoteMediaClient

    /**
     * The observer is read through the callback field, so status and error events are dropped
     * while that field is null; register() does not set it.
     */
    val observer: CastDelegate.Observer?
        get() = callback?.observer

    internal var callback: CastCallback? = null

    /**
     * Null while the session is still connecting or is disconnected, not only when there is no
     * session.
     */
    val sessionId: String?
        get() = castSession?.takeIf { it.isConnected }?.sessionId

    val connecting: Boolean
        get() = castSession?.isConnecting ?: false

    val device: CastDevice?
        get() = castSession
            ?.takeIf { it.isConnected }
            ?.getDevice()

    val status: CastStatus?
        get() = remoteClient?.castStatus

    /**
     * The request is always built, but it is only loaded if a remote client exists when the call
     * finishes; otherwise it is discarded without notice.
     */
    fun cast(mediaData: MediaData, position: Long, autoPlay: Boolean, audioOnly: Boolean) {
        val metadata =
            MediaMetadata(if (audioOnly) MediaMetadata.MEDIA_TYPE_MUSIC_TRACK else MediaMetadata.MEDIA_TYPE_MOVIE)
        mediaData.title
            .takeUnless { it.isNullOrBlank() }
            ?.let { metadata.putString(MediaMetadata.KEY_TITLE, it) }
        mediaData.subtitle
            .takeUnless { it.isNullOrBlank() }
            ?.let {
                metadata.putString(MediaMetadata.KEY_SUBTITLE, it)
                metadata.putString(MediaMetadata.KEY_ALBUM_TITLE, it)
            }
        // Metadata entries are keyed by the value type's simple name followed by the key.
        String::class.simpleName
            ?.takeUnless { it.isBlank() }
            ?.let { mediaData.metadata["${it}_key_artist"] as String? }
            ?.takeUnless { it.isBlank() }
            ?.let {
                // This runs only for a non-blank entry under "String_key_artist", because
                // String::class.simpleName is "String". A non-String value under that key throws
                // on the cast.
                metadata.putString(MediaMetadata.KEY_ARTIST, it)
            }
        String::class.simpleName
            ?.takeUnless { it.isBlank() }
            ?.let { mediaData.metadata["${it}_key_cast_img_url"] as String? }
            ?.takeUnless { it.isBlank() }
            ?.let {
                // The image URL is read from "String_key_cast_img_url" and added as an image.
                metadata.addImage(WebImage(Uri.parse(it)))
            }

        // Live media gets UNKNOWN_DURATION and the live stream type. Other media uses
        // mediaData.duration, or -1 when that is null.
        MediaInfo.Builder(mediaData.mediaUrl)
            .setStreamType(mediaData.getStreamType())
            .setMetadata(metadata)
            .apply {
                mediaData.contentType?.takeUnless { it.isBlank() }?.let {
                    setContentType(it)
                }
            }
            .setStreamDuration(if (mediaData.isLive) MediaInfo.UNKNOWN_DURATION else mediaData.duration ?: -1)
            .apply {
                mediaData.hlsSegmentFormat?.takeUnless { it.isBlank() }?.let {
                    setHlsSegmentFormat(it)
                }
            }
            .build()
            .apply {
                MediaLoadRequestData.Builder()
                    .setMediaInfo(this)
                    .setAutoplay(autoPlay)
                    .apply {
                        if (!mediaData.isLive) {
                            // The start position is clamped at zero, so -500 becomes 0. Live media
                            // sets no start time.
                            setCurrentTime(max(0, position))
                        }
                    }
                    .build()
                    .apply { remoteClient?.load(this) }
            }
    }

    fun play() {
        // Exceptions are logged and swallowed, so callers get no sign that the call failed.
        try {
            remoteClient?.play()
        } catch (e: Exception) {
            Logger.d("${simpleName}: Exception occurred while playing/resuming the stream.")
        }
    }

    fun pause() {
        try {
            remoteClient?.pause()
        } catch (e: Exception) {
            Logger.d("${simpleName}: Exception occurred while pausing the stream.")
        }
    }

    /**
     * Removing each listener before adding it keeps repeated calls from attaching it twice.
     * Progress updates come only when periodMs is positive; the default of 0 removes any earlier
     * progress listener and adds none. The hooks bind only to the session that is current at the
     * time of the call.
     */
    fun register(callback: CastCallback?, periodMs: Long = 0L) {
        callback?.let {
            sessionManager?.removeSessionManagerListener(it, CastSession::class.java)
            sessionManager?.addSessionManagerListener(it, CastSession::class.java)
        }
        remoteClient?.apply {
            unregisterCallback(this@CastClient)
            registerCallback(this@CastClient)
            removeProgressListener(this@CastClient)
            if (periodMs > 0) {
                addProgressListener(this@CastClient, periodMs)
            }
        }
    }

    fun unregister(callback: CastCallback?) {
        callback?.let {
            sessionManager?.removeSessionManagerListener(it, CastSession::class.java)
        }
        remoteClient?.apply {
            unregisterCallback(this@CastClient)
            removeProgressListener(this@CastClient)
        }
    }

    override fun onStatusUpdated() {
        super.onStatusUpdated()
        observer?.notifyStatus(remoteClient)
    }

    override fun onMediaError(error: MediaError) {
        super.onMediaError(error)
        Logger.d("CastClient: onMediaError -> ${error.reason}")
        observer?.onCastError(error.reason)
    }

    /**
     * Passes on the framework's progress and duration, not the client's values. Nothing is sent
     * while the status is null.
     */
    override fun onProgressUpdated(progress: Long, duration: Long) {
        status?.let {
            observer?.onCastUpdate(it, remoteClient?.mediaInfo?.contentId, progress, duration)
        }
    }

    /**
     * Null when the session has no device. The address is the host address string of the device's
     * network address.
     */
    private fun CastSession.getDevice() =
        castDevice?.let {
            CastDevice(
                id = it.deviceId,
                name = it.friendlyName,
                model = it.modelName,
                address = it.inetAddress.hostAddress,
                version = it.deviceVersion
            )
        }

    private fun MediaData.getStreamType(): Int = if (isLive) {
        MediaInfo.STREAM_TYPE_LIVE
    } else {
        MediaInfo.STREAM_TYPE_BUFFERED
    }

}
