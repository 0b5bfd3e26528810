/*
 * Plays one news video at a time through a video player, with ads, casting and analytics.
 * loadVideo finds a stream in the background, decrypts its HLS URL and builds media data. That
 * media data is cast at once, held until a connecting cast device connects, or left uncast.
 * playVideo then attaches the player and either requests ads (DAI or an ad tag) or plays the
 * decrypted URL directly. Player, cast and ad callbacks come back through the observer overrides
 * and feed the public dispatches. loadVideo sets mediaUrl, isLive, mpxId and videoStream, and
 * playVideo reads them, so loading must finish before playing.
 */
package au.com.raltalin.mobilex.news.modules.player

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.extensions.deviceId
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.Scheduler
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.news.analytics.model.AppTrackingStatus
import au.com.raltalin.mobilex.news.domain.repositories.VideosRepository
import au.com.raltalin.mobilex.news.extension.appTrackingStatus
import au.com.raltalin.mobilex.news.extension.isDev
import au.com.raltalin.mobilex.news.extension.isLive
import au.com.raltalin.mobilex.news.extension.mpxInfo
import au.com.raltalin.mobilex.news.extension.buffered
import au.com.raltalin.mobilex.news.extension.toMediaData
import au.com.raltalin.mobilex.news.helpers.AesCipherUtil
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.modules.player.tracker.MediaAnalytics
import au.com.raltalin.mobilex.news.services.AdTagURLBuilder
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.player.ads.Ads
import au.com.raltalin.mobilex.player.ads.AdsEvent
import au.com.raltalin.mobilex.player.ads.AdsSource
import au.com.raltalin.mobilex.player.ads.AdsType
import au.com.raltalin.mobilex.player.cast.CastDelegate
import au.com.raltalin.mobilex.player.cast.CastStatus
import au.com.raltalin.mobilex.player.video.PlaybackStatus
import au.com.raltalin.mobilex.player.video.VideoPlayer
import au.com.raltalin.mobilex.player.video.VideoTrack
import au.com.raltalin.mobilex.repo.model.video.VideoFeed
import au.com.raltalin.mobilex.repo.model.video.VideoStream
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.userdata.RemoteData
import au.com.raltalin.mobilex.userdata.UserData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.inject

class PlayerWrapper(
    analytics: MediaAnalytics? = null
): Wrapper(), VideoPlayer.Observer, CastDelegate.Observer, AdsSource.Callback {
    private object Constants {
        const val AVAILABILITY = "availability"
    }

    private object JobName {
        const val CAST_MEDIA = "PlayerWrapper_CastMedia"
        const val CHECK_VIDEO_AVAILABILITY = "PlayerWrapper_CheckVideoAvailability"
        const val LOAD_VIDEO = "PlayerWrapper_LoadVideo"
        const val PAUSE_VIDEO_PLAYER = "PlayerWrapper_PauseVideoPlayer"
        const val PLAY_VIDEO_PLAYER = "PlayerWrapper_PlayVideoPlayer"
        const val RESUME_VIDEO_PLAYER = "PlayerWrapper_ResumeVideoPlayer"
        const val SET_CONTROLS_VISIBILITY = "PlayerWrapper_SetControlsVisibility"
    }

    /**
     * Seek range for scrubbing. It is 0 for live streams, so scrubbing a live stream always seeks
     * to 0.
     */
    private val videoDuration
        get() = videoPlayer.takeIf { !isLive }?.duration ?: 0L

    /**
     * Read from the current media data, so it stays null until a player callback has published
     * media data.
     */
    val videoFeed: VideoFeed?
        get() {
            return mediaData.value?.get<VideoFeed>()
        }

    private val castDelegate: CastDelegate? by inject()

    internal val videosRepository: VideosRepository? by inject()

    private val remoteData: RemoteData? by inject()

    private val adsSource: AdsSource? by inject()

    /**
     * Analytics is held until stop() drops it, so every later analytics access is null.
     */
    private var analytics: MediaAnalytics? = analytics

    /**
     * Shared user data; it supplies the override mpx id, the device id and the tracking status
     * used for ad requests.
     */
    private val userData: UserData by lazy { UserData.shared }

    /**
     * Built on first use. The config callback passes analytics the playing flag, position,
     * buffered amount and player statistics. It then republishes the analytics media data with
     * those values and the current duration; if analytics has no media data, null is published.
     */
    private val videoPlayer: VideoPlayer by lazy {
        VideoPlayer(
            VideoPlayer.Config { playing, position, buffered ->
                analytics?.onUpdate(position, buffered, playing, videoPlayer.statistics)
                mediaData.value = analytics?.mediaData?.apply {
                    this.playing = playing
                    this.position = position
                    this.buffered = buffered
                    duration = videoPlayer.duration
                }
            }
        )
    }

    /**
     * Runs the repeating availability check for live streams. onRelease discards it.
     */
    private val scheduler: Scheduler by lazy { Scheduler() }

    /**
     * URL of the stream the player last reported as Playing. pause, resume and ad error handling
     * use it to tell whether content has started.
     */
    private var activeUrl: String? = null

    /**
     * Media waiting for a cast device that was still connecting. onCastConnect sends it, and
     * castMedia clears it at the start of each call.
     */
    private var castData: MediaData? = null

    /**
     * Both ads fields are refreshed from the device ads info on each load; adsLimit is true when
     * tracking is not allowed.
     */
    private var adsLimit: Boolean = false

    private var adsToken: String? = null

    private var isLive: Boolean = false

    /**
     * Decrypted stream URL. onVideoError sets it to null once a retry has been started.
     */
    private var mediaUrl: String? = null

    private var mpxId: String? = null

    /**
     * Expiry time of the live feed, in the same units as currentMillis. playVideo resets it to 0,
     * and the availability check uses it only when the live feed list is empty.
     */
    internal var endMillis: Long = 0

    private var videoStream: VideoStream? = null

    /**
     * Set to true when the availability check finds the live stream over and stops playback.
     */
    val ended by lazy { obtain<Boolean>("ended") }

    /**
     * Set to true when a video error cannot be retried with the decrypted URL.
     */
    val error by lazy { obtain<Boolean>("error") }

    val mediaData: Dispatch<MediaData?> by lazy { Dispatch() }

    val isPlayerReady: Dispatch<Boolean> by lazy {
        Dispatch()
    }

    /**
     * Starts as false. onVideoInit sets it to false and the Playing status sets it to true.
     */
    val isVideoPlayerControlsVisible: Dispatch<Boolean> by lazy {
        Dispatch<Boolean>().apply { value = false }
    }

    /**
     * Both observers must be added before any playback so that status and error callbacks reach
     * this wrapper and analytics.
     */
    init {
        videoPlayer.addObserver(this)
        videoPlayer.addObserver(analytics)
        castDelegate?.addObserver(this)
    }

    override fun onCastDisconnect() {
        super<CastDelegate.Observer>.onCastDisconnect()
    }

    override fun onCastError(error: String?) {
        super<CastDelegate.Observer>.onCastError(error)
    }

    override fun onCastResume(sessionId: String?) {
        super<CastDelegate.Observer>.onCastResume(sessionId)
    }

    override fun onCastUpdate(
        status: CastStatus,
        sessionId: String?,
        position: Long,
        duration: Long,
    ) {
        super<CastDelegate.Observer>.onCastUpdate(status, sessionId, position, duration)
    }

    override fun onTracksChange(tracks: List<VideoTrack>) {
        super<VideoPlayer.Observer>.onTracksChange(tracks)
    }

    override fun onVideoRelease() {
        super<VideoPlayer.Observer>.onVideoRelease()
    }

    /**
     * activeUrl is cleared first, then the player is released and this wrapper detaches from the
     * cast delegate before the scheduler is discarded.
     */
    override fun onRelease() {
        activeUrl = null
        super.onRelease()
        videoPlayer.release()
        castDelegate?.removeObserver(this)
        castDelegate?.release()
        scheduler.discard()
    }

    fun stop() {
        // Closing releases the trackers, so the close is tracked, and then drops them.
        analytics?.onVideoRelease()
        // After this, analytics is null for the rest of this wrapper's life.
        analytics = null
        // The player is only stopped here; it is released only in onRelease.
        castDelegate?.release()
        adsSource?.release()
        videoPlayer.stop()
    }

    /**
     * If adsSource is null, the condition is false, so the player resumes only when an ads source
     * reports that no ad took the call and a content URL is active.
     */
    fun resume() {
        JobManager.executeUIJob(JobName.RESUME_VIDEO_PLAYER) {
            // if Ad is playing, resume Ad; resume player only if the playing stream is player
            if (adsSource?.resume() == false && !activeUrl.isNullOrBlank()) {
                videoPlayer.resume()
            }
        }
    }

    fun pause() {
        JobManager.executeUIJob(JobName.PAUSE_VIDEO_PLAYER) {
            // if Ad is playing, pause Ad; pause player only if the playing stream is player
            if (adsSource?.pause() == false && !activeUrl.isNullOrBlank()) {
                videoPlayer.pause()
            }
        }
    }

    /**
     * Returns the dispatch at once and fills it later. It holds null when the id is blank, no
     * stream is found, or the key, URL or iv is missing. Otherwise it holds castMedia's result:
     * true if the media was cast or held for a connecting device, false if not.
     */
    fun loadVideo(
        videoId: String?,
        thumbnailUrl: String?,
        videoFeed: VideoFeed?,
        forLive: Boolean,
        brightspotId: String
    ) = Dispatch<Boolean?>().also { dispatch ->
        mpxId = videoId
        // mpxId and isLive are stored even for a blank id, so a later playVideo uses them.
        isLive = forLive
        if (videoId.isNullOrBlank()) {
            dispatch.value = null
            return@also
        }
        JobManager.executeBackgroundJob(JobName.LOAD_VIDEO) {
            // get device ads info
            val adsInfo = Device.getAdsInfo()
            adsLimit = !adsInfo.allowTracking
            adsToken = adsInfo.id

            // get video stream to play
            val videoStream = getVideoStream(videoId)
            // The stream is stored only when found, so a failed load leaves any earlier
            // videoStream in place.
            if (videoStream == null) {
                dispatch.value = null
                return@executeBackgroundJob
            }
            this.videoStream = videoStream
            // extract video stream url from encrypted form
            val key = remoteData?.getString("video_stream_url_decryption_key")
            val streamProvider = videoStream.getHlsStreamProvider()
            val url = streamProvider?.url
            val iv = streamProvider?.iv
            // All three values are needed to decrypt; if any is missing, mediaUrl keeps its
            // earlier value.
            if (key.isNullOrBlank() || url.isNullOrBlank() || iv.isNullOrBlank()) {
                dispatch.value = null
                return@executeBackgroundJob
            }
            mediaUrl = AesCipherUtil(key).aes256cbcDecrypt(url, iv)
            // cast media to connected cast device
            JobManager.executeUIJob(JobName.CAST_MEDIA) {
                // Without a feed the stream is treated as VOD; with a feed it is built as live
                // data using the stream's type.
                dispatch.value = if (videoFeed == null) {
                    setVodData(
                        videoId = videoId,
                        videoStream = videoStream,
                        thumbnailUrl = thumbnailUrl,
                        brightspotId = brightspotId
                    )
                } else {
                    setLiveData(
                        videoId = videoId,
                        liveFeed = videoFeed,
                        brightspotId = brightspotId,
                        streamType = videoStream.streamType
                    )
                }
            }
        }
    }

    /**
     * The player is attached with the decrypted URL and the ads source is bound to the player and
     * ad container before any ad request or play.
     */
    fun playVideo(hostView: Any?, adContainer: Any?) {
        videoPlayer.attachTo(hostView, mediaUrl)
        adsSource?.attach(videoPlayer, adContainer)
        endMillis = 0
        if (isLive) playLive() else playVod()
    }

    /**
     * The playing flag is changed in place, and then the same object is written back to mediaData
     * so its setter runs again with the new value.
     */
    fun togglePlay() {
        if (videoPlayer.playing) videoPlayer.pause() else videoPlayer.resume()
        mediaData.value?.playing = videoPlayer.playing
        mediaData.value = mediaData.value
    }

    fun scrubVideo(percent: Int) {
        // Example: percent 25 with a duration of 200000 ms seeks to 50000 ms. Multiplying before
        // dividing keeps precision for small percentages.
        videoPlayer.seek(toMillis = (percent * videoDuration) / 100)
    }

    fun seekVideo(toMillis: Long) {
        videoPlayer.seek(toMillis)
    }

    fun skipBackward(byMillis: Long) {
        // Example: a playhead of 3000 minus 10000 gives -7000, which is clamped to 0.
        val millis = (videoPlayer.playhead - byMillis).coerceAtLeast(0)
        videoPlayer.seek(millis)
    }

    fun skipForward(byMillis: Long) {
        // Example: a playhead of 95000 plus 10000 with a duration of 100000 is clamped to 100000.
        val millis = (videoPlayer.playhead + byMillis).coerceAtMost(videoPlayer.duration)
        videoPlayer.seek(millis)
    }

    /**
     * The returned dispatch already holds the muted state read back after the toggle.
     */
    fun toggleMute() = Dispatch<Boolean>().also { dispatch ->
        videoPlayer.setMuted(!videoPlayer.getMuted())
        dispatch.value = videoPlayer.getMuted()
    }

    /**
     * A non-blank mpx id in user data takes priority over videoId. If it is null or blank, videoId
     * is used, and a null videoId gives a null stream.
     */
    private suspend fun getVideoStream(videoId: String?) = (userData.mpxInfo?.mpxId?.takeIf { it.isNotBlank() } ?: videoId)?.let {
        videosRepository?.getVideoStream(mpxId = it)
    }

    /**
     * Builds live media data with the stored decrypted URL and blank fallbacks for missing ids,
     * then stores and casts it.
     */
    internal suspend fun setLiveData(
        videoId: String?,
        liveFeed: VideoFeed,
        brightspotId: String?,
        streamType: String?
    ) = setMediaData(
        mediaData = liveFeed.toMediaData(
            mpxId = videoId.orEmpty(),
            mediaUrl = mediaUrl,
            brightspotId = brightspotId.orEmpty(),
            isLive = true,
            streamType = streamType
        )
    )

    internal suspend fun setVodData(
        videoId: String?,
        videoStream: VideoStream,
        thumbnailUrl: String?,
        brightspotId: String?
    ) = setMediaData(
        mediaData = videoStream.toMediaData(
            mpxId = videoId.orEmpty(),
            mediaUrl = mediaUrl,
            thumbnailUrl = thumbnailUrl,
            brightspotId = brightspotId.orEmpty(),
            isLive = false
        )
    )

    /**
     * Analytics gets the media data before casting, so later player updates start from it.
     */
    private suspend fun setMediaData(mediaData: MediaData): Boolean {
        analytics?.mediaData = mediaData
        return castMedia(mediaData)
    }

    private fun playLive() {
        // In dev builds a fixed asset key is used; otherwise the key comes from the stream's DAI
        // provider.
        var assetKey = if (Manifest.isDev) {
            "sN_IYUG8STe1ZzhIIE_ksA"
        } else {
            videoStream?.getDaiStreamProvider()?.assetKey
        }
        // With an asset key, readiness waits for an ad event in onAdEvent. Without one, the
        // decrypted URL plays directly and the player is marked ready at once.
        if (!assetKey.isNullOrBlank()) {
            adsSource?.requestAdsForLiveStream(
                assetKey = assetKey,
                callbacks = listOfNotNull(this, analytics))
        } else {
            JobManager.executeUIJob(JobName.PLAY_VIDEO_PLAYER) {
                videoPlayer.play(mediaUrl)
                isPlayerReady.value = true
            }
        }
        // The first availability check runs after 5 seconds; later checks use the 60 second
        // default.
        checkAvailability(5)
    }

    /**
     * Tries DAI first, which needs both a content source id and an mpx id. Next it tries an ad tag
     * URL, which in dev builds is a fixed sample. If neither exists, it plays the content
     * directly.
     */
    private fun playVod() {
        var daiAssetKey = videoStream?.getDaiStreamProvider()?.contentSourceID
        var daiAdTagUrl = if (Manifest.isDev) {
            // google's sample vast url for testing
            "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dlinear&correlator="
        } else {
            videoStream?.getHlsStreamProvider()?.adPlaylist
        }
        // check for DAI content source id, then for an ad tag url
        if (!daiAssetKey.isNullOrBlank() && !mpxId.isNullOrBlank()) {
            // Missing ad tag parameters become an empty map.
            val params = videoStream?.getDaiStreamProvider()?.adTagParameters?.toMap() ?: mapOf()
            adsSource?.requestAdsForVodStream(
                contentSourceId = daiAssetKey,
                videoId = mpxId,
                extra = params,
                callbacks = listOfNotNull(this, analytics)
            )
        } else if (!daiAdTagUrl.isNullOrBlank()) {
            // append latest ads parameters to url
            val adTagUrl = AdTagURLBuilder(daiAdTagUrl)
                .build(
                    deviceId = userData.deviceId, isTracking =
                    userData.appTrackingStatus == AppTrackingStatus.OptIn
                )
            // The ad tag URL is rebuilt with the current device id and whether tracking is opted
            // in.
            adsSource?.requestAds(
                adTagUrl = adTagUrl,
                videoId = mpxId,
                callbacks = listOfNotNull(this, analytics)
            )
        } else {
            JobManager.executeUIJob(JobName.PLAY_VIDEO_PLAYER) {
                videoPlayer.play(mediaUrl)
                isPlayerReady.value = true
            }
        }
    }

    /**
     * Keeps the player's controls and the visibility dispatch in step.
     */
    private fun setPlayerControl(isEnabled: Boolean) {
        videoPlayer.setEnableControls(isEnabled)
        isVideoPlayerControlsVisible.value = isEnabled
    }

    override fun onStatusUpdate(status: PlaybackStatus, mediaUrl: String?, mediaId: String?) {
        super<VideoPlayer.Observer>.onStatusUpdate(status = status, mediaUrl = mediaUrl, mediaId = mediaId)
        // Buffering counts as playing, so the UI does not show paused while the player stalls.
        mediaData.value?.playing = getPlaying(status)
        when (status) {
            PlaybackStatus.Playing ->  {
                if (!mediaUrl.isNullOrBlank()) {
                    // A blank URL leaves the last active URL unchanged.
                    activeUrl = mediaUrl
                }
                isVideoPlayerControlsVisible.value = true
            }
            PlaybackStatus.Ended -> {
                // Analytics is terminated when the content ends.
                analytics?.terminate()
            }
            else -> {}
        }
    }

    override fun onVideoInit(player: VideoPlayer, userAgent: String?, url: String?) {
        super<VideoPlayer.Observer>.onVideoInit(player = player, userAgent = userAgent, url = url)
        // Controls are hidden when a player starts up, until the Playing status shows them.
        JobManager.executeUIJob(JobName.SET_CONTROLS_VISIBILITY) {
            setPlayerControl(false)
        }
    }

    /**
     * One retry is allowed. The retry job sets mediaUrl to null, so a second error finds no URL
     * and falls through to stop and the error flag. The retry also runs only when the failing URL
     * differs from the decrypted one, compared without case.
     */
    override fun onVideoError(message: String?, errCode: Int?) {
        super<VideoPlayer.Observer>.onVideoError(message = message, errCode = errCode)
        // retry with the decrypted stream url if the player failed on a different url
        mediaUrl?.takeIf {
            it.isNotBlank() && !videoPlayer.mediaUrl.equals(it, true)
        }?.let { videoUrl ->
            if (JobManager.executeUIJob(JobName.PLAY_VIDEO_PLAYER) {
                    videoPlayer.play(videoUrl)
                    mediaUrl = null
            } != null) {
                // return once the retry has been scheduled
                return
            }
        }
        // no retry left, the media is treated as unavailable
        stop()
        error.value = true
    }

    override fun onAdEvent(
        adsSource: AdsSource,
        event: AdsEvent,
        type: AdsType,
        ads: Ads?,
        error: String?
    ) {
        // Ad callbacks may arrive off the main thread, so readiness is set on Main. A start, no
        // ads or an ad error all let the player UI proceed; after an ad error before any stream
        // plays (no ad stream came), the content stream plays.
        CoroutineScope(Dispatchers.Main).launch {
            when (event) {
                AdsEvent.Started, AdsEvent.None -> isPlayerReady.value = true
                AdsEvent.Error -> {
                    if (activeUrl.isNullOrBlank()) videoPlayer.play(mediaUrl)
                    isPlayerReady.value = true
                }
                else -> {}
            }
        }
    }

    /**
     * Sends media held while the device was connecting, then clears it so it is not cast again.
     */
    override fun onCastConnect(sessionId: String?) {
        castData?.let {
            JobManager.executeUIJob(JobName.CAST_MEDIA) {
                castMedia(it)
            }
        }
        castData = null
    }

    /**
     * Runs on Main. It returns true when the media was cast to a connected device or held for one
     * that is connecting. It returns false when there is no cast delegate or nothing is connected.
     */
    private suspend fun castMedia(media: MediaData) = withContext(Dispatchers.Main) {
        // Cleared first so that media from an earlier call cannot be cast later.
        castData = null
        if (castDelegate?.getConnected() == true) {
            castDelegate?.cast(media)
            return@withContext true
        }
        // if castDelegate is in the process of connecting to a cast device,
        // store the media for casting later when the castDelegate is connected
        if (castDelegate?.getConnecting() == true) {
            castData = media
            return@withContext true
        }
        return@withContext false
    }

    /**
     * Each run fetches live feeds in the background. A positive expiry date on the first live feed
     * becomes endMillis.
     */
    private fun checkAvailability(delay: Long = 60) {
        scheduler.enqueue(
            identifier = Constants.AVAILABILITY,
            timeMillis = TimeUnit.SECONDS.toMillis(delay),
            repeat = true
        ) {
            JobManager.executeBackgroundJob(JobName.CHECK_VIDEO_AVAILABILITY) {
                val liveFeeds = videosRepository?.fetchLiveFeeds()
                liveFeeds?.firstOrNull { video -> video.isLive() }?.let {
                    it.expirationDate?.takeIf { millis -> millis > 0 }?.let { millis ->
                        endMillis = millis
                    }
                }
                // Any live feed, or an empty or null result before endMillis, schedules another
                // check. A non-empty list with no live feed ends playback right away. Example:
                // with endMillis at 0 and an empty result, playback stops and ended becomes true.
                if (!liveFeeds.isNullOrEmpty()) {
                    if (liveFeeds.any { it.isLive() }) {
                        checkAvailability()
                        return@executeBackgroundJob
                    }
                } else if (currentMillis < endMillis) {
                    checkAvailability()
                    return@executeBackgroundJob
                }
                // stop touches the player, so it runs on Main before ended is published.
                withContext(Dispatchers.Main) {
                    stop()
                }
                ended.value = true
            }
        }
    }

    private fun getPlaying(playbackStatus: PlaybackStatus): Boolean {
        return playbackStatus == PlaybackStatus.Buffering || playbackStatus == PlaybackStatus.Playing
    }
}
