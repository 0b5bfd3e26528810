// Stand-in for Google Cast's media types (com.google.android.gms.cast, Play services Cast is not had
// here): only the members the app calls. No cast device is ever found, so these are built but never
// sent anywhere.
package com.google.android.gms.cast

import com.google.android.gms.common.images.WebImage
import java.net.InetAddress

interface CastDevice {
    val deviceId: String
    val friendlyName: String?
    val modelName: String?
    val inetAddress: InetAddress
    val deviceVersion: String?
}

class MediaError(val reason: String?)

interface MediaStatus {
    val playerState: Int

    companion object {
        const val PLAYER_STATE_IDLE = 1
        const val IDLE_REASON_FINISHED = 1
    }
}

/**
 * Stores strings and images with no way to read them back, unlike Cast's MediaMetadata, which has
 * getString and getImages.
 */
class MediaMetadata(private val mediaType: Int) {
    private val strings = mutableMapOf<String, String>()
    private val images = mutableListOf<WebImage>()

    fun putString(key: String, value: String) {
        strings[key] = value
    }

    fun addImage(image: WebImage) {
        images.add(image)
    }

    companion object {
        const val MEDIA_TYPE_MOVIE = 1
        const val MEDIA_TYPE_MUSIC_TRACK = 3
        const val KEY_TITLE = "title"
        const val KEY_SUBTITLE = "subtitle"
        const val KEY_ALBUM_TITLE = "albumTitle"
        const val KEY_ARTIST = "artist"
    }
}

/**
 * Only contentId and streamDuration can be read; Cast's MediaInfo also returns its stream type,
 * metadata and content type.
 */
class MediaInfo private constructor(
    val contentId: String,
    val streamDuration: Long,
    private val streamType: Int,
    private val metadata: MediaMetadata?,
    private val contentType: String?,
    private val hlsSegmentFormat: String?,
) {
    class Builder(private val contentId: String) {
        private var streamType = STREAM_TYPE_BUFFERED
        private var metadata: MediaMetadata? = null
        private var contentType: String? = null
        private var streamDuration = UNKNOWN_DURATION
        private var hlsSegmentFormat: String? = null

        fun setStreamType(streamType: Int): Builder = apply { this.streamType = streamType }

        fun setMetadata(metadata: MediaMetadata): Builder = apply { this.metadata = metadata }

        fun setContentType(contentType: String): Builder = apply { this.contentType = contentType }

        fun setStreamDuration(duration: Long): Builder = apply { streamDuration = duration }

        fun setHlsSegmentFormat(format: String): Builder = apply { hlsSegmentFormat = format }

        fun build(): MediaInfo = MediaInfo(contentId, streamDuration, streamType, metadata, contentType, hlsSegmentFormat)
    }

    companion object {
        const val STREAM_TYPE_BUFFERED = 1
        const val STREAM_TYPE_LIVE = 2
        const val UNKNOWN_DURATION = -1L
    }
}

class MediaLoadRequestData private constructor(
    private val mediaInfo: MediaInfo?,
    private val autoplay: Boolean,
    private val currentTime: Long,
) {
    class Builder {
        private var mediaInfo: MediaInfo? = null
        private var autoplay = true
        private var currentTime = 0L

        fun setMediaInfo(mediaInfo: MediaInfo): Builder = apply { this.mediaInfo = mediaInfo }

        fun setAutoplay(autoplay: Boolean): Builder = apply { this.autoplay = autoplay }

        fun setCurrentTime(currentTime: Long): Builder = apply { this.currentTime = currentTime }

        fun build(): MediaLoadRequestData = MediaLoadRequestData(mediaInfo, autoplay, currentTime)
    }
}
