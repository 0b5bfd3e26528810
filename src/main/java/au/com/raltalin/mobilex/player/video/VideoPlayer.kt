/*
 * Public entry point that forwards playback calls to a VideoClient and fans its events out to
 * registered observers. In `init` it installs one internal Observer on the client. That observer
 * copies each event to every observer still retrievable, and for status updates it resolves an
 * identifier from the stored MediaData. `attachTo` must supply a PlayerView before `play`, since
 * the client creates its player from that view. `release` stops the player and then detaches the
 * internal observer.
 */
package au.com.raltalin.mobilex.player.video

import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.player.ads.AdsSource

class VideoPlayer(
    config: Config? = null
) {
    /**
     * `controllerTimeout` is in seconds; `positionUpdate` receives isPlaying, position and
     * buffered position in milliseconds.
     */
    data class Config(
        val externalPlayback: Boolean = true,
        val controllerTimeout: Int? = null,
        val positionUpdate: ((Boolean, Long, Long) -> Unit)? = null
    )

    /**
     * Fields are written inside the module by the client's callbacks; -1 marks an unknown bitrate
     * or frame rate.
     */
    class Statistics {
        var droppedFrames: Int = 0; internal set
        var startTime: Long = 0; internal set
        var timestamp: Long = 0; internal set
        var bitrate: Int = -1; internal set
        var frameRate: Float = -1f; internal set

        /**
         * Copies all five fields so a caller can read a consistent set while updates continue.
         */
        fun snapshot(to: Statistics) {
            to.timestamp = timestamp
            to.startTime = startTime
            to.bitrate = bitrate
            to.frameRate = frameRate
            to.droppedFrames = droppedFrames
        }
    }

    /**
     * Every method has an empty default body, so implementers override only what they need.
     */
    interface Observer {
        fun onTracksChange(tracks: List<VideoTrack>) {}
        fun onVideoInit(player: VideoPlayer, userAgent: String?, url: String?) {

        }
        fun onStatusUpdate(
            status: PlaybackStatus,
            mediaUrl: String? = null,
            mediaId: String? = null
        ) {

        }
        fun onVideoRelease() {

        }
        fun onVideoError(message: String?, errCode: Int? = null) {

        }
    }

    /**
     * The same instance is passed to the client, so reads see its latest writes.
     */
    val statistics: Statistics by lazy { VideoPlayer.Statistics() }

    internal val client: VideoClient by lazy { VideoClient(config, statistics, this) }

    private val observers: MutableList<au.com.raltalin.mobilex.foundation.utils.WeakRetain<Observer>> by lazy { mutableListOf() }

    private var retain: au.com.raltalin.mobilex.foundation.utils.WeakRetain<Any>? = null
    private var mediaData: MediaData? = null
    private var nativePlayer: Any? = null

    val native get() = nativePlayer

    init {
        // The client knows only this single observer, so every event passes through the dispatch
        // below.
        client.observer = object : Observer {

            // Prefers the given id, then the id of the current media when the URL matches, else the URL
            private fun getIdentifier(
                mediaUrl: String?,
                mediaId: String?
            ): String? {
                if (!mediaId.isNullOrBlank()) {  return mediaId }
                // For example, with no mediaId, a URL equal to the stored MediaData's URL
                // (ignoring case) and id "42" gives "42". A different URL gives the URL itself.
                val id = if (mediaUrl != null && mediaUrl.equals(mediaData?.mediaUrl, ignoreCase = true)) { mediaData?.id } else { null }
                return if (!id.isNullOrBlank()) { id } else { mediaUrl }
            }

            override fun onVideoInit(player: VideoPlayer, userAgent: String?, url: String?) {
                super.onVideoInit(player, userAgent, url)
                // Dispatches over a copy, so observers may add or remove themselves during the
                // call; entries whose get returns null are skipped.
                observers.toList().forEach { it.get()?.onVideoInit(this@VideoPlayer, userAgent, url) }
            }

            override fun onStatusUpdate(
                status: PlaybackStatus,
                mediaUrl: String?,
                mediaId: String?
            ) {
                super.onStatusUpdate(status, mediaUrl, mediaId)
                val identifier = getIdentifier(mediaUrl, mediaId)
                observers.toList().forEach { it.get()?.onStatusUpdate(status, mediaUrl, identifier) }
            }

            override fun onVideoRelease() {
                super.onVideoRelease()
                observers.toList().forEach { it.get()?.onVideoRelease() }
            }

            override fun onVideoError(message: String?, errCode: Int?) {
                super.onVideoError(message, errCode)
                observers.toList().forEach { it.get()?.onVideoError(message, errCode) }
            }
        }
    }

    fun addObserver(observer: Observer?) {
        // Null and already-registered observers (compared by equality) are ignored.
        if (observer == null || observers.any { it.get() == observer }) { return }
        observers.add(au.com.raltalin.mobilex.foundation.utils.WeakRetain(observer))
    }

    fun removeObserver(observer: Observer?) {
        if (observer == null) { return }
        observers.removeAll { it.get() == observer }
    }

    fun attachTo(
        container: Any?,
        url: String? = null
    ) {
        retain?.clear()
        // The container is kept here for any type, while the client keeps it only if it is a
        // PlayerView.
        retain = container?.let { au.com.raltalin.mobilex.foundation.utils.WeakRetain(it) }
        nativePlayer = client.init(container, url)
    }

    val mediaUrl: String? get() = client.url

    val duration: Long get() = client.duration

    val playhead: Long get() = client.playhead

    fun getEnableControls(): Boolean = client.enableControls

    fun setEnableControls(value: Boolean) { client.enableControls = value }

    fun getMuted(): Boolean = client.muted

    fun setMuted(value: Boolean) { client.muted = value }

    fun play(
        mediaData: MediaData?,
        adsSource: AdsSource? = null,
        quality: VideoQuality = VideoQuality.AUTO,
    ): Boolean {
        // Returns false without touching the client when MediaData is null or its URL is blank.
        // The MediaData is stored before playing so status updates can resolve its id.
        val mediaUrl = mediaData?.mediaUrl?.takeIf { it.isNotBlank() } ?: return false
        this.mediaData = mediaData
        client.play(mediaUrl, adsSource, quality)
        return true
    }

    fun play(
        mediaUrl: String? = null,
        adsSource: AdsSource? = null,
        quality: VideoQuality = VideoQuality.AUTO,
    ): Boolean {
        // With no URL given, the current one is replayed; the client keeps its player for the same
        // URL, so playback resumes from its position. The URL also serves as the id.
        val url = (mediaUrl ?: this.mediaUrl)?.takeIf { it.isNotBlank() } ?: return false
        return play(
            MediaData.Builder(url, url).build(),
            adsSource,
            quality
        )
    }

    fun stop() { client.stop() }

    fun pause() { client.pause() }

    fun resume() { client.resume() }

    val playing: Boolean get() = client.playing

    fun seek(toMillis: Long) { client.seek(toMillis) }

    fun release() {
        // The client is released first so observers still receive `onVideoRelease` before the
        // observer is detached.
        client.release()
        client.observer = null
    }
}
