/*
 * Holds a serializable video configuration whose nested sections all default to null, plus body
 * state for a config URL and a video feed.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class VideoConfig(
    val skin: Skin? = null,
    val components: Components? = null,
    val media: Media? = null,
    val ads: Ads? = null,
    val analytics: Analytics? = null,
    val sessionDataUrl: String? = null,
    val streamId: String? = null,
    val videoId: String? = null,
    val adsTag: String? = null
) {
    /**
     * Declared in the class body, so data-class equals, hashCode and copy ignore it; it stays null
     * until assigned.
     */
    var configUrl: String? = null
    /**
     * Null whenever media is null.
     */
    val renditions: List<Rendition>?
        get() = media?.renditions

    /**
     * Writable only inside the module; videoFeed exposes it read-only elsewhere.
     */
    internal var _videoFeed: VideoFeed? = null
    val videoFeed: VideoFeed?
        get() = _videoFeed
}
