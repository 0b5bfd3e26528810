/*
 * Callback receiving a nullable list of video feeds and a live-now flag.
 */
package au.com.raltalin.mobilex.news.domain.interfaces

import au.com.raltalin.mobilex.repo.model.video.VideoFeed

interface LiveFeedObserver {
    fun onLiveFeedUpdate(feeds: List<VideoFeed>?, liveNow: Boolean)
}
