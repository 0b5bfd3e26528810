/*
 * Builds the watch screen's sections from two inputs: videos fetched by reload in a background
 * job, and feeds pushed through onLiveFeedUpdate. Each input is kept in its own field, and
 * loadUiModels rebuilds both sections from whatever the two fields hold, so the inputs may arrive
 * in either order. The result is published on videos as the upcoming section followed by the
 * videos section. getVideo and getFeed map a shown ui model back to its stored item and position
 * by mpxId.
 */
package au.com.raltalin.mobilex.news.modules.watch

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.utils.seconds
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.UiMode
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.domain.interfaces.LiveFeedObserver
import au.com.raltalin.mobilex.news.domain.repositories.ConfigRepository
import au.com.raltalin.mobilex.news.extension.expired
import au.com.raltalin.mobilex.news.extension.isLive
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.modules.common.model.injectAds
import au.com.raltalin.mobilex.news.modules.watch.model.UpcomingUiModel
import au.com.raltalin.mobilex.news.modules.watch.model.upcomingUiModel
import au.com.raltalin.mobilex.news.modules.watch.model.VideoUiModel
import au.com.raltalin.mobilex.news.modules.watch.model.uiModel
import au.com.raltalin.mobilex.news.modules.watch.model.VideosUiModel
import au.com.raltalin.mobilex.news.modules.watch.model.videosUiModel
import au.com.raltalin.mobilex.repo.model.article.Video
import au.com.raltalin.mobilex.repo.model.config.AppConfig
import au.com.raltalin.mobilex.repo.model.video.VideoFeed
import au.com.raltalin.mobilex.repo.repository.content.ContentRepository
import au.com.raltalin.mobilex.saw.UiModel
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.inject

class WatchWrapper : Wrapper(), LiveFeedObserver {

    private object JobName {

        const val RELOAD = "WatchWrapper_Reload"

    }

    private object Constants {

        const val AD_OFFSET_PHONE = 5
        const val AD_OFFSET_PAD = 6

    }

    private val configRepository by inject<ConfigRepository>()
    private val contentRepository by inject<ContentRepository>()

    private val section by lazy { "" }
    private val config: AppConfig? get() = configRepository?.config
    /**
     * Native ad tag with "/video" appended. It is null when the config, the native entry or its
     * text is missing or blank, and it is lazy, so it is read only once.
     */
    private val adsTag by lazy { config?.adsTag?.get("native")?.takeIf { it.isNotBlank() }?.let { "$it/video" } }

    private var entries: List<Video>? = null
    private var feeds: List<VideoFeed>? = null

    val videos by lazy { Dispatch<List<VideosUiModel>>() }

    fun reload() {
        JobManager.executeBackgroundJob(JobName.RELOAD) {

            // Keeps the first video for each mpxId and drops any without a positive duration, so
            // ids a, a, b, where b lacks a duration, leave just the first a.
            entries = contentRepository
                ?.getVideos(section, page = 0, limit = 20)
                ?.distinctBy { it.mpxId }
                ?.filter { (it.duration?.seconds ?: 0) > 0 }

            loadUiModels()

        }
    }

    fun getVideo(uiModel: VideoUiModel?): Dispatch<Pair<Video?, Int>>? {
        // Searches the same filtered list that is shown on screen. No match gives -1, which takeIf
        // turns into a null result.
        val index = entries?.indexOfFirst { it.mpxId == uiModel?.id }?.takeIf { it >= 0 }
        return index?.let { Dispatch<Pair<Video?, Int>>().apply { value = Pair(entries?.get(index), index) } }
    }

    fun getFeed(uiModel: VideoUiModel?): Dispatch<Triple<Int, VideoFeed?, UpcomingUiModel?>>? {
        val index = feeds?.indexOfFirst { it.mpxId == uiModel?.id }?.takeIf { it >= 0 }
        return index?.let {
            val feed = feeds?.get(index)
            Dispatch<Triple<Int, VideoFeed?, UpcomingUiModel?>>().apply {
                // The feed is passed only while it is live; the upcoming model is built either
                // way.
                value = Triple(
                    index,
                    feed?.takeIf { it.isLive() },
                    feed?.upcomingUiModel
                )
            }
        }
    }

    private fun loadUiModels() {

        val upcoming = (feeds ?: emptyList()).videosUiModel
        val videos = mutableListOf<UiModel>()

        // Uses ad offset 6 on pads and 5 on phones; the mapped video items and the ads are written
        // into videos.
        injectAds(
            adsTag,
            adOffset = if (Device.uiMode == UiMode.Pad) Constants.AD_OFFSET_PAD else Constants.AD_OFFSET_PHONE,
            source = entries?.map { it.uiModel },
            target = videos
        )

        val model = VideosUiModel(getLocalised("videos"), videos)

        this.videos.value = listOf(upcoming, model)

    }

    //
    //  LiveFeedObserver
    //

    override fun onLiveFeedUpdate(feeds: List<VideoFeed>?, liveNow: Boolean) {
        // Drops expired feeds and orders the rest by availableDate, earliest first, before
        // rebuilding the sections.
        this.feeds = feeds?.filter { !it.expired }?.sortedBy { it.availableDate }
        loadUiModels()
    }

}
