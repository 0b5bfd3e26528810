/*
 * Helpers for the audio player code: they build session media items and read Media3 Player state.
 * The item's media id carries the stream URL, and isSameStream compares against that id. Both must
 * therefore use the same string for a loaded stream to be recognised. The file's JVM class is
 * named AudioClientKt for Java callers.
 */
@file:JvmName("AudioClientKt")

package au.com.raltalin.mobilex.player.audio

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import au.com.raltalin.mobilex.player.MediaData

/**
 * An item for the session: its media id is the stream URL, which the service turns back into the
 * URI (AudioService.onAddMediaItems), since a URI is not passed on to the session.
 */
internal fun MediaItem(url: String, title: String, subtitle: String, uri: Uri?): MediaItem.Builder =
    MediaItem.Builder()
        .setMediaId(url)
        .setMediaMetadata(
            MediaMetadata.Builder().setTitle(title).setSubtitle(subtitle).setArtworkUri(uri).build()
        )

/** Null for a missing or blank address. */
internal fun String?.toUri(): Uri? = this?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) }

/**
 * Position in milliseconds, as Media3 reports it.
 */
internal fun Player.getCurrPos(): Long = currentPosition

internal fun Player.isBuffering(): Boolean = playbackState == Player.STATE_BUFFERING

internal fun Player.isReady(): Boolean = playbackState == Player.STATE_READY

/**
 * True while playing, or while buffering with play requested, so a stall during playback still
 * counts as playing; a paused player that is buffering does not.
 */
internal fun Player.isPlayingOrBuffering(): Boolean = isPlaying || (playWhenReady && isBuffering())

internal fun Player.isLive(): Boolean = isCurrentMediaItemLive

internal fun Player.getTitle(): String? = mediaMetadata.title?.toString()

/** Whether the item loaded is this media's stream. */
internal fun Player.isSameStream(mediaData: MediaData): Boolean = currentMediaItem?.mediaId == mediaData.mediaUrl
