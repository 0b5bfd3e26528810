/*
 * Declares the calls an ads backend takes: register one event callback, request ads or a stream,
 * attach to a view and player, pause, resume and release.
 */
package au.com.raltalin.mobilex.player.ads

interface AdsDelegate {

    fun setCallbacks(onAdEvent: (broken: String?, title: String?, error: String?, ads: Map<String, Any>?) -> Unit)

    fun requestAds(adTagUrl: String, timeoutMs: Long): Boolean

    fun requestVODStream(contentSourceId: String, videoId: String,
                         extra: Map<String, String>): Boolean

    fun requestLiveStream(assetKey: String, extra: Map<String, String>): Boolean

    fun attach(hostView: Any?, player: Any?)

    fun pause(): Boolean

    fun resume(): Boolean

    fun getCuePoint(atMillis: Long): Long

    fun release(detach: Boolean)
}
