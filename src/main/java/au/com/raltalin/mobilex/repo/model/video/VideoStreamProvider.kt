package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

/**
 * One way to play a stream: "HLS" carries the encrypted playlist URL with its IV and an ad
 * playlist; "GoogleDAI" carries the DAI asset key (live) or content source id (on demand) and the
 * ad tag parameters.
 */
@Serializable
data class VideoStreamProvider(
    val type: String? = null,
    val url: String? = null,
    val iv: String? = null,
    val adPlaylist: String? = null,
    val assetKey: String? = null,
    val contentSourceID: String? = null,
    val adTagParameters: VideoStreamProviderAdTagParameters? = null,
)
