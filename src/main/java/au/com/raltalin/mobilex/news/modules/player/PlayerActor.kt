/*
 * Drives a video player screen: it reads launch parameters, asks the wrapper to load the video,
 * and turns the wrapper's observable results into scene calls posted as named UI jobs through
 * JobManager. A spinner shows during loading, and the load result then chooses between an error
 * popup, preparing the player, or dismissing the scene. Only a non-null load result goes on to
 * attach observers for stream end, playback errors and progress updates. Gestures from the scene
 * are forwarded to the wrapper, and lifecycle hooks resume or pause playback.
 */
package au.com.raltalin.mobilex.news.modules.player

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.Orientation
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.foundation.utils.toTimeLabel
import au.com.raltalin.mobilex.news.analytics.Screen
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.ClickSource
import au.com.raltalin.mobilex.repo.model.video.VideoFeed

class PlayerActor(
    scene: PlayerScene?,
    private val wrapper: PlayerWrapper?,
) : Actor<PlayerScene>(scene, wrapper) {

    override fun onLoad(params: Map<String, Any>) {

        super.onLoad(params)

        // The video id stays nullable, while the other strings default to empty and isLive
        // defaults to false when missing or of the wrong type.
        val videoId = params["extra_video_id"] as? String
        val brightspotId = params["extra_brightspot_id"] as? String ?: ""
        val thumbnailUrl = params["extra_thumbnail_url"] as? String ?: ""
        // The feed arrives as a serialized string and is deserialized into a VideoFeed; if the key
        // is absent, the feed is null.
        val videoFeed =
            (params["extra_video"] as? String)?.deserialize(VideoFeed.serializer())
        val isLive = params["extra_is_live"] as? Boolean ?: false

        // The spinner stays visible until readiness fires or a popup is shown, and each of these
        // hides it.
        scene?.showSpinner()

        wrapper?.loadVideo(videoId, thumbnailUrl, videoFeed, isLive, brightspotId)
            ?.observe(this) {
                when (it) {
                    // No load result: report the error and skip the playback observers
                    null -> {
                        JobManager.executeUIJob(JobName.SHOW_POP_UP) {
                            scene?.hideSpinner()
                            scene?.showPopup(
                                getLocalised("stream_error_message"),
                                getLocalised("button_okay"),
                            )
                        }
                        return@observe
                    }
                    // A false result prepares the player in live or on-demand mode, and true
                    // dismisses the scene; both branches still go on to register the observers
                    // below.
                    false -> JobManager.executeUIJob(JobName.PREPARE_PLAYER) {
                        scene?.preparePlayer(isLive)
                    }
                    else -> scene?.dismiss()
                }
                // The wrapper is used without a null check here because this lambda only runs
                // after loadVideo was called on a non-null wrapper.
                wrapper.ended.observe(this) {
                    if (it) JobManager.executeUIJob(JobName.SHOW_POP_UP) {
                        scene?.hideSpinner()
                        scene?.showPopup(
                            getLocalised("live_streaming_ended"),
                            getLocalised("button_okay"),
                        )
                    }
                }
                wrapper.error.observe(this) {
                    if (it) JobManager.executeUIJob(JobName.SHOW_POP_UP) {
                        scene?.hideSpinner()
                        scene?.showPopup(
                            getLocalised("stream_error_message"),
                            getLocalised("button_okay"),
                        )
                    }
                }
                wrapper.mediaData.observe(this) {
                    it?.also { mediaData ->
                        val position = mediaData.position.toTimeLabel()
                        // A null, zero or negative duration gives an empty label, so a duration of
                        // 0 shows only the position.
                        val duration = mediaData.duration?.takeIf { it > 0 }?.toTimeLabel() ?: ""
                        JobManager.executeUIJob(JobName.SHOW_UPDATE) {
                            scene?.showUpdate(mediaData, position, duration)
                        }
                    }
                    // Tracking is tried on every media emission, null ones included, but is sent
                    // only when the feed name is non-blank and a click source is set.
                    wrapper.videoFeed?.run {
                        name?.let { name ->
                            if (name.isNotBlank() && hasClickSource)
                                JobManager.executeUIJob(JobName.TRACK_SCREEN) {
                                    trackScreen(Screen.Video, name)
                                }
                        }
                    }
                }
            }
        // Any readiness emission, whatever its value, hides the spinner and shows the player,
        // calling the scene directly rather than through a UI job.
        wrapper?.isPlayerReady?.observe(this) {
            scene?.hideSpinner()
            scene?.showPlayer()
        }
        // Control visibility is observed once, alongside readiness.
        wrapper?.isVideoPlayerControlsVisible?.observe(this) { visible ->
            JobManager.executeUIJob(JobName.UPDATE_CONTROLS_VISIBILITY) {
                scene?.updateMediaControlsVisibility(visible)
            }
        }
    }

    override fun onActivate() {
        super.onActivate()
        wrapper?.resume()
    }

    override fun onDismiss() {
        super.onDismiss()
        wrapper?.pause()
    }

    /**
     * Playback resumes once the ads are closed.
     */
    fun onAdsClose() {
        wrapper?.resume()
    }

    fun onAttach(hostView: Any?, adContainer: Any?) {
        wrapper?.playVideo(hostView, adContainer)
    }

    /**
     * When handleBack is true, playback only stops and the back handling is left to the caller;
     * otherwise the close-button click source is recorded before the scene is dismissed.
     */
    fun onExitClick(handleBack: Boolean) {
        wrapper?.stop()
        if (!handleBack) {
            setClickSource("closeX", ClickSource.Type.VIDEO_HEADER, ClickSource.Placement.VideoHeader)
            scene?.dismiss()
        }
    }

    fun onMuteToggle() {
        // Each toggle returns an observable mute state, and the scene shows each value it emits.
        wrapper?.toggleMute()?.observe(this) {
            JobManager.executeUIJob(JobName.SHOW_MUTE_STATE) {
                scene?.showMuteState(it)
            }
        }
    }

    fun onPlayToggle() {
        wrapper?.togglePlay()
    }

    fun onVideoScrub(percent: Int) {
        wrapper?.scrubVideo(percent)
    }

    fun onVideoSeek(toMillis: Long) {
        wrapper?.seekVideo(toMillis)
    }

    fun onVideoSkipBackward(byMillis: Long) {
        wrapper?.skipBackward(byMillis)
    }

    fun onVideoSkipForward(byMillis: Long) {
        wrapper?.skipForward(byMillis)
    }

    fun onResizeClick() {
        JobManager.executeUIJob(JobName.SHOW_RESIZE) {
            // Passes true while the device is in portrait orientation.
            scene?.showResize(Device.orientation == Orientation.Portrait)
        }
    }

    override fun onRelease() {
        // The base actor releases the wrapper, which runs its onRelease once.
        super.onRelease()
    }

    /**
     * Names for the posted UI jobs; the three popup paths (load failure, stream end and playback
     * error) share SHOW_POP_UP.
     */
    private object JobName {
        const val PREPARE_PLAYER = "PlayerActor_PreparePlayer"
        const val SHOW_UPDATE = "PlayerActor_ShowUpdate"
        const val SHOW_POP_UP = "PlayerActor_ShowPopUp"
        const val SHOW_MUTE_STATE = "PlayerActor_ShowMuteState"
        const val SHOW_RESIZE = "PlayerActor_ShowResize"
        const val TRACK_SCREEN = "PlayerActor_TrackScreen"
        const val UPDATE_CONTROLS_VISIBILITY = "PlayerActor_UpdateControlsVisibility"
    }
}
