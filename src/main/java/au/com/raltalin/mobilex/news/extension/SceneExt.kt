/*
 * Opens the player component for a live video, passing the serialized feed, its mpx id and a live
 * flag as navigation extras to the scene's navigate.
 */
package au.com.raltalin.mobilex.news.extension

import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.repo.model.video.VideoFeed

fun Scene.showLive(from: Component, videoFeed: VideoFeed) {
    val extras = mapOf<String, Any?>(
        "extra_video" to videoFeed.serialize(VideoFeed.serializer()),
        "extra_video_id" to (videoFeed.mpxId),
        "extra_is_live" to true
    )

    navigate(Component.Player, from, extras)
}
