/*
 * Drives the watch tab. It loads video sections, passes them to the scene, and turns taps into
 * live playback, an upcoming-stream sheet or navigation to the player. onLoad subscribes to the
 * wrapper's videos stream before the first reload, so every reload's result reaches the scene
 * through that one observer. A tap first asks the wrapper for a live feed, and only when none is
 * returned does it look up an on-demand video. Both paths record a click source before acting.
 */
package au.com.raltalin.mobilex.news.modules.watch

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.data.capitalise
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.analytics.Screen
import au.com.raltalin.mobilex.news.extension.showLive
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.ClickSource
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.watch.model.VideoUiModel

class WatchActor @JvmOverloads constructor(
    scene: WatchScene,
    private val wrapper: WatchWrapper = WatchWrapper()
) : Actor<WatchScene>(scene, wrapper) {

    private object Constants {
        const val LIVE_CLICK_SOURCE_ROW_NUMBER = "1"
        const val VIDEO_CLICK_SOURCE_ROW_NUMBER = "2"
    }

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)

        wrapper?.videos?.observe(this@WatchActor) { videos ->
            JobManager.executeUIJob(JobName.SHOW_VIDEOS) {
                scene?.hideSpinner()
                // An empty list only hides the spinner and leaves the rows already shown in place.
                videos.takeIf { it.isNotEmpty() }?.apply { scene?.showVideos(this) }
            }
        }

        onRefresh()
    }

    override fun onActivate() {
        super.onActivate()

        trackScreen(Screen.Watch)
    }

    fun onRefresh() {
        loadVideos()
    }

    fun onVideoClick(uiModel: VideoUiModel?) {
        // A non-null feed dispatch claims the click for the live path; the early return stops
        // getVideo from also being queried and observed.
        wrapper?.getFeed(uiModel)?.let { feedDispatch ->
            feedDispatch.observe(this@WatchActor) { (index, feed, upcomingUiModel) ->
                setClickSource(
                    title = getLocalised("live_label").lowercase().capitalise(),
                    type = ClickSource.Type.LIVE,
                    placement = ClickSource.Placement.Live,
                    rowNumber = Constants.LIVE_CLICK_SOURCE_ROW_NUMBER,
                    tileNumber = (index.toInt() + 1).toString()
                )

                // A live feed takes precedence. An upcoming model opens the schedule sheet and is
                // tracked as the Schedule screen. If both are null, only the click source is
                // recorded.
                if (feed != null) {
                    scene?.showLive(Component.Watch, feed)
                } else if (upcomingUiModel != null) {
                    trackScreen(Screen.Schedule)
                    scene?.showUpcoming(upcomingUiModel)
                }
            }
            return
        }

        wrapper?.getVideo(uiModel)?.observe(this@WatchActor) { (video, index) ->
            video?.apply {
                // Tile numbers are one-based: a video at index 2 is recorded as tile "3" in row
                // "2".
                setClickSource(
                    title = getLocalised("videos"),
                    type = ClickSource.Type.VIDEOS,
                    placement = ClickSource.Placement.Videos,
                    rowNumber = Constants.VIDEO_CLICK_SOURCE_ROW_NUMBER,
                    tileNumber = (index.toInt() + 1).toString()
                )

                // The player receives the video's ids and thumbnail URL as extras under these
                // keys.
                scene?.navigate(
                    Component.Player,
                    Component.Watch,
                    mapOf(
                        "extra_video_id" to mpxId,
                        "extra_brightspot_id" to uuid,
                        "extra_thumbnail_url" to thumbnailUrl
                    )
                )
            }
        }
    }

    private fun loadVideos() {
        // The spinner shown here is hidden by the videos observer set up in onLoad once data
        // arrives.
        scene?.showSpinner(true)
        wrapper?.reload()
    }

    private object JobName {
        /**
         * The unique name of the UI job (coroutine launched on the main thread) which shows videos
         */
        const val SHOW_VIDEOS = "WatchActor_ShowVideos"
    }
}
